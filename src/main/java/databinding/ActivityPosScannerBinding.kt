package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText
import com.google.android.material.switchmaterial.SwitchMaterial
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/** Views of the POS scanner screen. */
class ActivityPosScannerBinding(
    val root: RelativeLayout,
    val viewProduct: Button,
    val dataInputField: MaterialEditText,
    val sessionChevron: ImageView,
    val segmentContainer: LinearLayout,
    val llProductDetail: LinearLayout,
    val sessionInfoHeader: LinearLayout,
    val tabDesign: Button,
    val tabInventory: Button,
    val barcodeAutoscan: DecoratedBarcodeView,
    val posRecyclerView: RecyclerView,
    val cameraView: RelativeLayout,
    val manualAddSwitch: SwitchMaterial,
    val turnOnCamera: SwitchMaterial,
    val sessionName: TextView,
    val separatorView: View
)
