/*
 * Success listener for starting SMS retrieval on LoginActivity: it clears any earlier received OTP
 * and installs a LoginOtpCallback.
 */
package app.account.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.utils.helper_classes.OtpReceiver;

public final class LoginSmsListener implements OnSuccessListener {
    public final LoginActivity activity;

    public LoginSmsListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object aVoid) {
        activity.receivedOtp = "";
        new OtpReceiver();
        // otpListener is static, so this replaces any listener set before, including one installed
        // by the registration flow.
        OtpReceiver.otpListener = new LoginOtpCallback(LoginSmsListener.this);
    }
}
