/*
 * Holds the views of one inflated dialog as final references, set once by the constructor. The
 * class has no behaviour, so callers read and wire the fields directly.
 */
package app.remarks;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;
import com.hbb20.CountryCodePicker;

/**
 * Views of the video-call details dialog: cancel and submit buttons, the country picker, the
 * room code, name and mobile fields, the guest-details block and the title.
 */
public final class RemarksDialogBinding {
    public final LinearLayout root;
    public final Button cancelButton;
    public final Button submitButton;
    public final CountryCodePicker countryPicker;
    public final MaterialEditText countryCodeView;
    public final MaterialEditText phoneInput;
    public final MaterialEditText emailInput;
    public final LinearLayout detailsLayout;
    public final TextView titleView;

    /**
     * The arguments follow the field order. Four of them share the MaterialEditText type, so
     * passing two of them in swapped order still compiles but binds the wrong views.
     */
    public RemarksDialogBinding(LinearLayout root, Button cancelButton, Button submitButton, CountryCodePicker countryPicker,
                                MaterialEditText countryCodeView, MaterialEditText phoneInput, MaterialEditText emailInput,
                                LinearLayout detailsLayout, TextView titleView) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.submitButton = submitButton;
        this.countryPicker = countryPicker;
        this.countryCodeView = countryCodeView;
        this.phoneInput = phoneInput;
        this.emailInput = emailInput;
        this.detailsLayout = detailsLayout;
        this.titleView = titleView;
    }
}
