package com.evravan.jewelflowpro.feature_bluetooth;

import com.evravan.jewelflowpro.utils.jfview.JfSegmentControl;

public final class TabSwitchListener implements JfSegmentControl.TabChangeListener {
    public final BluetoothScannerActivity activity;

    public TabSwitchListener(BluetoothScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabChanged(int index) {
        BluetoothScannerActivity scannerActivity = activity;

        // Tab 0 is BLE, and any other index selects SPP. The scan restarts at once in the new
        // mode.
        if (index == 0) {
            scannerActivity.scanMode = "BLE";
        } else {
            scannerActivity.scanMode = "SPP";
        }

        scannerActivity.startScan();
    }
}
