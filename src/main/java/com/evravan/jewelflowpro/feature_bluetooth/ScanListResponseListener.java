package com.evravan.jewelflowpro.feature_bluetooth;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import model.ScannedDevice;
import network.ApiClient;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Handles the registered-scanner list request. Every outcome ends in startScan, which then scans
 * because onStart has set the loaded flag.
 */
public final class ScanListResponseListener implements ApiClient.RequestCallback {

    public final BluetoothScannerActivity activity;

    @Override
    public final void onStart() {
        // Once set, startScan scans instead of requesting the list again.
        this.activity.scannerListLoaded = true;
    }

    @Override
    public final void onSuccess(String str) {
        BluetoothScannerActivity scannerActivity = this.activity;

        try {
            Type type = new TypeToken<ArrayList<ScannedDevice>>() {
            }.getType();
            // If parsing fails the previous list is kept, empty at first. The finally block still
            // starts the scan.
            scannerActivity.registeredDevices = (ArrayList) new Gson().fromJson(str, type);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            scannerActivity.startScan();
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
        this.activity.startScan();
    }

    public ScanListResponseListener(BluetoothScannerActivity activity) {
        this.activity = activity;
    }
}
