package com.evravan.jewelflowpro.feature_bluetooth;

import android.content.DialogInterface;

/**
 * Opens this app's settings page. openAppSettings sets the flag that makes onResume re-check
 * permissions.
 */
public final class SettingsClickListener implements DialogInterface.OnClickListener {

    public final BluetoothScannerActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BluetoothScannerActivity scannerActivity = this.activity;
        scannerActivity.openAppSettings(scannerActivity);
    }

    public SettingsClickListener(BluetoothScannerActivity activity) {
        this.activity = activity;
    }
}
