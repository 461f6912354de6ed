/*
 * Click handler that closes the OTP dialog and then hands control to the activity's static
 * submitEnquiry. Dismissing first means the dialog is gone before submission starts.
 */
package com.evravan.jewelflowpro.feature_other;

import android.view.View;

public final class DismissOtpClickListener implements View.OnClickListener {
    public final EnquireFromActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public DismissOtpClickListener(EnquireFromActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        EnquireFromActivity.submitEnquiry(this.activity);
    }
}
