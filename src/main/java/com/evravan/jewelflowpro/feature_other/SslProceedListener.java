package com.evravan.jewelflowpro.feature_other;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/** "Proceed" on the web screen's untrusted-certificate dialog: the page load goes on. */
public final class SslProceedListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler handler;

    public SslProceedListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}
