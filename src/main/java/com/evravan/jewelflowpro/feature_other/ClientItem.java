package com.evravan.jewelflowpro.feature_other;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/** "Cancel" on the web screen's untrusted-certificate dialog: the page load stops. */
public final class ClientItem implements DialogInterface.OnClickListener {
    public final SslErrorHandler handler;

    public ClientItem(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
