/*
 * OTP callback for registration: it puts the code from the SMS receiver into pinValue on the
 * RegistrationActivity reached through the owning RegistrationSmsListener, then asks that activity
 * to fill the PIN.
 */
package app.account.listeners;

import com.evravan.jewelflowpro.feature_account.RegistrationActivity;
import com.evravan.jewelflowpro.utils.helper_classes.OtpReceiver;

public final class RegistrationOtpCallback implements OtpReceiver.OtpCodeListener {
    public final RegistrationSmsListener owner;

    public RegistrationOtpCallback(RegistrationSmsListener owner) {
        this.owner = owner;
    }

    @Override
    public void onOtpReceived(String otpCode) {
        RegistrationActivity activity = owner.activity;
        activity.pinValue = otpCode;
        activity.fillPinIfReady();
    }
}
