/*
 * Click handler that dismisses the given appcompat dialog and then calls AddLead.resendOtp with
 * 1000 * 60, which is 60,000, as its second argument.
 */
package drarorix.listeners;

import android.view.View;

import com.evravan.jewelflowpro.drarorix.AddLead;

public final class ResendOtpClickListener implements View.OnClickListener {

    private final AddLead activity;
    private final androidx.appcompat.app.AlertDialog dialog;

    public ResendOtpClickListener(AddLead activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AddLead.resendOtp(activity, 1000 * 60);
    }
}
