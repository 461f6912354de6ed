/*
 * OTP callback that stores the code from the SMS receiver on the LoginActivity reached through its
 * owning LoginSmsListener, then asks that activity to prefill the OTP.
 */
package app.account.listeners;

import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.utils.helper_classes.OtpReceiver;

public final class LoginOtpCallback implements OtpReceiver.OtpCodeListener {
    public final LoginSmsListener owner;

    public LoginOtpCallback(LoginSmsListener owner) {
        this.owner = owner;
    }

    @Override
    public void onOtpReceived(String otp) {
        LoginActivity activity = owner.activity;
        activity.receivedOtp = otp;
        activity.prefillOtpIfAvailable();
    }
}
