/*
 * Verifies the mobile PIN typed in the registration dialog against the mobileKey kept in the
 * session. On a match it records "mobile_key" and the PIN in the activity's parallel submitKeys
 * and submitValues lists. If an e-mail key is also pending, it opens the e-mail OTP dialog.
 * Otherwise it closes this dialog and uploads images and registers. A wrong PIN shows an error
 * toast, and an empty PIN does nothing.
 */
package app.account.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.RegistrationActivity;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;

import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;

/**
 * Handles click on the mobile PIN verify button. Validates the PIN
 * and continues registration.
 */
public final class OtpVerifyClickListener implements View.OnClickListener {

    private final RegistrationActivity activity;
    private final JfPinView pinView;
    private final int requestCode;
    private final AlertDialog dialog;

    public OtpVerifyClickListener(
            RegistrationActivity activity,
            JfPinView pinView,
            int requestCode,
            AlertDialog dialog) {
        this.activity = activity;
        this.pinView = pinView;
        this.requestCode = requestCode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String sKey = pinView.getValue();

        // Hiding the keyboard is best effort. Any failure, such as a null input manager, is
        // swallowed so that verification still runs.
        try {
            InputMethodManager imm = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        } catch (Exception ignored) {
        }

        if (!sKey.isEmpty()) {
            if (sKey.equals(AppSession.getInstance().mobileKey)) {
                // Keys and values are appended in pairs, which keeps their indexes aligned.
                activity.submitKeys.add("mobile_key");
                activity.submitValues.add(sKey);
                if (AppSession.getInstance().emailKey != null
                        && !AppSession.getInstance().emailKey.isEmpty()) {
                    RegistrationActivity.showOtpDialog(activity, requestCode);
                } else {
                    dialog.dismiss();
                    RegistrationActivity.uploadImagesAndRegister(activity);
                }
            } else {
                ToastHelper.show(activity, 0, activity.getString(R.string.invalid_pin));
            }
        }
    }
}
