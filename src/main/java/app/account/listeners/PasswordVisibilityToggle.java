/*
 * Click listener that switches a password field on ForgotPasswordActivity between plain and masked
 * text, using toggleView's label as the current state.
 */
package app.account.listeners;

import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.ForgotPasswordActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

public final class PasswordVisibilityToggle implements View.OnClickListener {
    public final ForgotPasswordActivity activity;
    public final TextView toggleView;
    public final MaterialEditText passwordField;
    public final TextView referenceView;

    public PasswordVisibilityToggle(ForgotPasswordActivity activity, TextView toggleView, MaterialEditText passwordField, TextView referenceView) {
        this.activity = activity;
        this.toggleView = toggleView;
        this.passwordField = passwordField;
        this.referenceView = referenceView;
    }

    @Override
    public void onClick(View view) {
        // The label is the state: "show" in any letter case means the field is masked now, so it
        // is unmasked and the label becomes the hide string. Any other label text, including the
        // hide string, takes the masking branch.
        if (toggleView.getText().toString().equalsIgnoreCase("show")) {
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
            toggleView.setText(activity.getString(R.string.please_hide));
        } else {
            // The password variation must be combined with TYPE_CLASS_TEXT for the field to mask
            // its characters.
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            toggleView.setText(activity.getString(R.string.please_show));
        }
        // Changing the input type can change the field's typeface, so after either switch it is
        // reset to referenceView's typeface.
        passwordField.setTypeface(referenceView.getTypeface());
    }
}
