package com.evravan.jewelflowpro.feature_bluetooth;

import app.config2.ThemeConfig;
import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.LoaderDialog;
import app.util3.SessionManager;
import devices.BluetoothDeviceInfo;
import network.ApiClient;
import urls.UrlBuilder;

import java.util.HashMap;

/**
 * Handles the name typed for a device: sends it to the server and routes the reply to the success
 * or error callback.
 */
public final class DeviceNameInputCallback implements AlertDialogBuilder.TextInputListener {
    public final BluetoothScannerActivity activity;

    public final BluetoothDeviceInfo item;

    public final int position;

    public final AlertDialogBuilder callback;

    public DeviceNameInputCallback(BluetoothScannerActivity activity, BluetoothDeviceInfo item, int position, AlertDialogBuilder callback) {
        this.activity = activity;
        this.item = item;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public final void onPositive(String enteredName) {
        AlertDialogBuilder dialogBuilder = callback;
        // An empty name is rejected in the dialog without a request. A name of only spaces is
        // still sent.
        if (!enteredName.isEmpty()) {
            LoaderDialog.getInstance().showLoading(activity);
            ApiClient.RequestCallback addDeviceResponseListener = new AddDeviceResponseListener(this
                    .activity, new AddDeviceSuccessCallback(this, enteredName, item, position, dialogBuilder),
                    new AddDeviceErrorCallback(this, dialogBuilder));
            BluetoothScannerActivity scannerActivity = this.activity;
            StringBuilder sb = new StringBuilder();
            sb.append(scannerActivity.apiConfig.baseUrl);
            String url = UrlBuilder.build(scannerActivity.apiConfig, sb, "online_api/v3/BleScanner/add_ble_scanner");
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("company_code", ThemeConfig.getBrandToken());
            hashMap.put("device_name", enteredName);
            // The device's Bluetooth address is sent as the Android id. The iOS id is always empty
            // from here.
            hashMap.put("android_udid", item.address);
            hashMap.put("ios_udid", "");
            // user_id is read from the saved session settings.
            hashMap.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
            ApiClient.postTimed(scannerActivity, url, hashMap, false, "BluetoothScannerActivity", "add_ble_scanner", addDeviceResponseListener);
            return;
        }
        dialogBuilder.showError("Device name cannot be blank");
    }

    @Override
    public final void onNegative(String str) {
        this.callback.dismiss();
    }
}
