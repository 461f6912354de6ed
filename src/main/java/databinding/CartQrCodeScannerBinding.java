/*
 * Holds the scanner screen's views, all passed in by the caller and kept in final fields: the
 * manual entry field, back button, design and barcode buttons, the live barcode scanner, the
 * scanned-items list, the scan-mode switch, the toolbar with its title, and the containers around
 * them. Nothing is looked up or checked here.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/** Views of the cart QR-code scanner (layout activity_cart_qr_code_scanner). */
public final class CartQrCodeScannerBinding {
    public final RelativeLayout root;
    public final MaterialEditText manualInput;
    public final ImageButton backButton;
    public final LinearLayout listContainer;
    public final LinearLayout segmentLayout;
    public final LinearLayout actionButtonLayout;
    public final Button designButton;
    public final Button barcodeButton;
    public final DecoratedBarcodeView barcodeScanner;
    public final RecyclerView scannedList;
    public final SwitchMaterial scanModeSwitch;
    public final LinearLayout toolbar;
    public final TextView titleText;

    /**
     * Parameters are matched by position. Four LinearLayouts and two Buttons share types, so
     * swapping any two of them still compiles and binds the wrong view.
     */
    public CartQrCodeScannerBinding(RelativeLayout root, MaterialEditText manualInput, ImageButton backButton, LinearLayout listContainer, LinearLayout segmentLayout, LinearLayout actionButtonLayout, Button designButton, Button barcodeButton, DecoratedBarcodeView barcodeScanner, RecyclerView scannedList, SwitchMaterial scanModeSwitch, LinearLayout toolbar, TextView titleText) {
        this.root = root;
        this.manualInput = manualInput;
        this.backButton = backButton;
        this.listContainer = listContainer;
        this.segmentLayout = segmentLayout;
        this.actionButtonLayout = actionButtonLayout;
        this.designButton = designButton;
        this.barcodeButton = barcodeButton;
        this.barcodeScanner = barcodeScanner;
        this.scannedList = scannedList;
        this.scanModeSwitch = scanModeSwitch;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

    /**
     * Returns the same root field, for callers that set the content view from the binding.
     */
    public RelativeLayout getRoot() {
        return root;
    }
}
