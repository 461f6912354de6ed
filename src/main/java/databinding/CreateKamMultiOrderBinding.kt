package databinding

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

/** Views of the KAM multi-item order screen. */
class CreateKamMultiOrderBinding(
    val root: LinearLayout,
    val addByImageButton: Button,
    val addByDesignNoButton: Button,
    val addButton: Button,
    val bottomToolbar: CardView,
    val actionBarLayout: LinearLayout,
    val fieldsContainer: LinearLayout,
    val secondaryContainer: LinearLayout,
    val itemsRecycler: RecyclerView,
    val scrollView: NestedScrollView,
    val captionLabel: TextView,
    val sampleText: TextView,
    val subtitleText: TextView,
    val totalWeightText: TextView
)
