package com.evravan.jewelflowpro.feature_bluetooth;

import android.content.DialogInterface;

/** "Close" on the nearby-devices permission notice: without the permission the screen closes. */
public final class DataCacheHolder implements DialogInterface.OnClickListener {

    public final BluetoothScannerActivity activity;

    public DataCacheHolder(BluetoothScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.finish();
    }
}
