package com.evravan.jewelflowpro.feature_other;

import android.view.View;

public final class DismissOtpClickListener implements View.OnClickListener {
    public final EnquireFromActivity activity;
    public final androidx.appcompat.app.b_2 dialog;

    public DismissOtpClickListener(EnquireFromActivity activity, androidx.appcompat.app.b_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        EnquireFromActivity.submitEnquiry(this.activity);
    }
}
