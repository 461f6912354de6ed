/*
 * Holds references to views a caller has already found, one final field per view, so the set is
 * fixed for the binding's lifetime. No lookup or check happens here; each field is exactly the
 * argument passed.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the add-invitation screen: the name and mark-up inputs (text fields the screen casts
 * to their class), the price-type and invite-to pickers with their labels, and submit.
 */
public final class AddInvitationBinding {
    public final LinearLayout root;
    public final Button submitButton;
    public final View nameField;
    public final View diaMarkUpField;
    public final View labourMarkUpField;
    public final View mrpMarkUpField;
    public final View typePickerContainer;
    public final View channelPickerContainer;
    public final View markUpContainer;
    public final TextView typeLabel;
    public final TextView channelLabel;

    /**
     * Arguments are stored by position. With seven plain View parameters in a row, swapping two
     * still compiles, so each call must follow this order.
     */
    public AddInvitationBinding(LinearLayout root, Button submitButton, View nameField, View diaMarkUpField,
            View labourMarkUpField, View mrpMarkUpField, View typePickerContainer, View channelPickerContainer,
            View markUpContainer, TextView typeLabel, TextView channelLabel) {
        this.root = root;
        this.submitButton = submitButton;
        this.nameField = nameField;
        this.diaMarkUpField = diaMarkUpField;
        this.labourMarkUpField = labourMarkUpField;
        this.mrpMarkUpField = mrpMarkUpField;
        this.typePickerContainer = typePickerContainer;
        this.channelPickerContainer = channelPickerContainer;
        this.markUpContainer = markUpContainer;
        this.typeLabel = typeLabel;
        this.channelLabel = channelLabel;
    }
}
