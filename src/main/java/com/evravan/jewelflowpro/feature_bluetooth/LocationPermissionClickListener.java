package com.evravan.jewelflowpro.feature_bluetooth;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public final class LocationPermissionClickListener implements DialogInterface.OnClickListener {

    public final BluetoothScannerActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BluetoothScannerActivity scannerActivity = this.activity;
        // If the user declined before, this sends them to app settings. Otherwise it requests fine
        // and coarse location with code 102, which onRequestPermissionsResult handles.
        if (scannerActivity.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
            scannerActivity.openAppSettings(scannerActivity);
            return;
        }
        ActivityCompat.requestPermissions(scannerActivity, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 102);
    }

    public LocationPermissionClickListener(BluetoothScannerActivity activity) {
        this.activity = activity;
    }
}
