package app.feedback;

import android.widget.TextView;

import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import app.util3.AppSession;
import com.evravan.jewelflowpro.R;

// Feedback password-visibility toggle handler. Flips the toggle label
// and swaps the password field between numeric/plain and hidden/visible input
// types depending on the configured register_password_style.
public final class PasswordVisibilityToggleListener implements android.view.View.OnClickListener {

    public final FeedbackActivity activity;
    public final TextView toggleView;
    public final MaterialEditText passwordField;

    public PasswordVisibilityToggleListener(FeedbackActivity activity, TextView toggleView, MaterialEditText passwordField) {
        this.activity = activity;
        this.toggleView = toggleView;
        this.passwordField = passwordField;
    }

    // Input type changes reset the typeface, so the font of the reference view is
    // applied again afterwards.
    @Override
    public final void onClick(android.view.View view) {
        TextView textview = this.toggleView;
        // The label text itself holds the state: "show" (any case) means the password is hidden
        // now and is about to be revealed.
        if(textview.getText().toString().equalsIgnoreCase("show"))
        {
            FeedbackActivity activity = this.activity;
            textview.setText(activity.getString(R.string.hide));
            if(AppSession.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin"))
            {
                // InputType 2 is TYPE_CLASS_NUMBER and 1 is TYPE_CLASS_TEXT, both visible.
                passwordField.setInputType(2);
            } else
            {
                passwordField.setInputType(1);
            }
        } else
        {
            FeedbackActivity activity2 = this.activity;
            textview.setText(activity2.getString(R.string.show));
            if(AppSession.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin"))
            {
                // 18 = 2 | 16, number with NUMBER_VARIATION_PASSWORD, so digits are masked.
                passwordField.setInputType(18);
            } else
            {
                // 129 = 1 | 128, text with TEXT_VARIATION_PASSWORD.
                passwordField.setInputType(129);
            }
        }
        passwordField.setTypeface(this.activity.fontReferenceView.getTypeface());
    }

}
