package com.evravan.jewelflowpro.feature_bluetooth;

import app.ui.dialogs.AlertDialogBuilder;
import devices.BluetoothDeviceInfo;
import model.ScannedDevice;
import androidx.core.util.Consumer;

/**
 * Runs after the server accepts a new device. It records the device locally, relabels its row,
 * connects to it and closes the name dialog.
 */
public final class AddDeviceSuccessCallback implements Consumer {
    public final DeviceNameInputCallback owner;

    public final String deviceName;

    public final BluetoothDeviceInfo deviceInfo;

    public final int position;

    public final AlertDialogBuilder dialogBuilder;

    public AddDeviceSuccessCallback(DeviceNameInputCallback owner, String deviceName, BluetoothDeviceInfo deviceInfo, int position, AlertDialogBuilder dialogBuilder) {
        this.owner = owner;
        this.deviceName = deviceName;
        this.deviceInfo = deviceInfo;
        this.position = position;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public final void accept(Object obj) {
        String message = (String) obj;
        BluetoothScannerActivity activity = owner.activity;
        // Adding the device here keeps it marked registered on later scans, because the list is
        // not fetched again.
        activity.registeredDevices.add(new ScannedDevice(this.deviceName, this.deviceInfo.address));
        BluetoothDeviceInfo info = this.deviceInfo;
        info.name = this.deviceName;
        info.registered = true;
        activity.deviceAdapter.notifyItemChanged(this.position);
        // Requires a live manager. onPause sets bluetoothManager to null.
        activity.bluetoothManager.connect(this.deviceInfo.bluetoothDevice);
        this.dialogBuilder.dismiss();
    }
}
