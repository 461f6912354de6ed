/*
 * Toggles a password field between shown and hidden when its label is tapped, using the label's
 * own text as the state. The input class follows the register_password_style setting: numeric for
 * "mpin", text otherwise. The password variation is added only when hiding.
 */
package app.kam.listeners;

import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import app.util3.AppSession;

import com.evravan.jewelflowpro.feature_kam.generalorder.AddDropdownItemGeneralActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

public final class PasswordVisibilityToggle implements View.OnClickListener {

    public final TextView toggleView;
    public final MaterialEditText passwordField;
    public final AddDropdownItemGeneralActivity activity;

    public PasswordVisibilityToggle(
            AddDropdownItemGeneralActivity activity,
            TextView toggleView,
            MaterialEditText passwordField) {

        this.activity = activity;
        this.toggleView = toggleView;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(View view) {
        // The label "show" means the field is hidden, so the tap reveals it and flips the label to
        // "hide". Any other label text is treated as visible and hides the field.
        if (toggleView.getText().toString().equalsIgnoreCase("show")) {
            toggleView.setText("hide");
            if (AppSession.getInstance().config.get("register_password_style").equalsIgnoreCase("mpin"))
                passwordField.setInputType(InputType.TYPE_CLASS_NUMBER);
            else
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            toggleView.setText("show");
            if (AppSession.getInstance().config.get("register_password_style").equalsIgnoreCase("mpin"))
                passwordField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            else
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can reset the typeface. It is copied back from the activity's
        // password view so the font looks the same in both states.
        passwordField.setTypeface(activity.passwordView.getTypeface());
    }
}
