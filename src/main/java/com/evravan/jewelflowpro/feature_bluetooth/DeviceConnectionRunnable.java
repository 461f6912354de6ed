package com.evravan.jewelflowpro.feature_bluetooth;

import app.ui.dialogs.ToastHelper;

/**
 * Shows a toast saying whether the named device connected or disconnected. It is a Runnable so it
 * can be posted to run later.
 */
public final class DeviceConnectionRunnable implements Runnable {

    public final boolean connected;

    public final String deviceName;

    public final BluetoothScannerActivity activity;

    @Override
    public final void run() {
        if (this.connected) {
            ToastHelper.show(this.activity, 1, this.deviceName + " is connected");
            return;
        }
        ToastHelper.show(this.activity, 1, this.deviceName + " is disconnected");
    }

    public DeviceConnectionRunnable(BluetoothScannerActivity activity, boolean connected, String deviceName) {
        this.activity = activity;
        this.connected = connected;
        this.deviceName = deviceName;
    }
}
