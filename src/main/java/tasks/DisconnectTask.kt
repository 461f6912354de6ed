package tasks

import app.ui.dialogs.ToastHelper
import com.evravan.jewelflowpro.feature_bluetooth.BluetoothScannerActivity
import devices.BluetoothDeviceInfo

/** Tells the user that the link to a scanner failed; posted to the main thread. */
class DisconnectTask(val type: Int, val activity: BluetoothScannerActivity, val deviceInfo: BluetoothDeviceInfo) : Runnable {
    override fun run() {
        ToastHelper.show(activity, 1, "Could not connect to " + deviceInfo.displayName())
    }
}
