/*
 * Turns BLE scan results into the manager's device list and reconnects to the last connected
 * address after a disconnect. Results lacking a name or address are dropped; each new name and
 * address pair is added to scannedDevices and the activity's list is refreshed.
 */
package app.ble

import android.annotation.SuppressLint
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import app.util3.AppLogger
import devices.BluetoothDeviceInfo

class BleScanCallback(val manager: BleBluetoothManager) : ScanCallback() {

    @SuppressLint("MissingPermission")
    override fun onScanResult(callbackType: Int, result: ScanResult) {
        val device = result.device
        val deviceName = device.name
        val deviceAddress = device.address
        if (deviceName.isNullOrEmpty() || deviceAddress.isNullOrEmpty()) return

        AppLogger.logDebug(
            "BluetoothManager-Ble",
            "Name : $deviceName previousDeviceName: ${manager.lastConnectedAddress} Address : $deviceAddress"
        )

        if ((manager.lastConnectedAddress == deviceAddress) && manager.disconnected) {
            // Cleared before the throttled reconnect, so later results for this address skip this
            // branch until the next disconnect report.
            manager.disconnected = false
            manager.reconnectIfDue(device)
        }

        if (!manager.containsDevice(deviceName, deviceAddress)) {
            manager.scannedDevices.add(BluetoothDeviceInfo(deviceName, deviceAddress, device))
            manager.activity?.showDevices(manager.scannedDevices)
        }
    }
}
