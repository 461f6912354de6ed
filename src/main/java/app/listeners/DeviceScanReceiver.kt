/*
 * Broadcast receiver with two roles chosen by mode: mode 0 treats target as a PosScannerActivity
 * and forwards text read over Bluetooth to its scan handler, and any other mode treats target as
 * an SppBluetoothManager and records discovered Bluetooth devices. Each cast of target happens
 * only inside its branch, after the action check, so a mismatched target fails there with
 * ClassCastException. A found device whose address matches the manager's receivedData while it is
 * marked disconnected triggers a reconnect attempt, and unseen name-address pairs are appended to
 * scannedDevices and shown on the manager's activity.
 */
package app.listeners

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import app.ble.SppBluetoothManager
import app.dispatch.IntentBundleExtras
import app.util3.AppLogger
import app.util3.AppSession
import devices.BluetoothDeviceInfo
import com.evravan.jewelflowpro.feature_pos_scanner.PosScannerActivity

class DeviceScanReceiver(
    @JvmField val target: Any, @JvmField val mode: Int
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (mode) {
            0 -> {
                // Handle BluetoothReadData
                if (intent.action == "BluetoothReadData") {
                    val appSession = AppSession.getInstance()
                    // Scanner input is accepted only when show_pos_scanner_in_cart equals "show",
                    // ignoring case; a missing key gives null, which compares false.
                    if (appSession.settings["show_pos_scanner_in_cart"].equals("show", ignoreCase = true)) {
                        val activity = target as PosScannerActivity
                        if (activity.duplicateAlertDialog != null) return

                        // These are the same gates the camera callback applies: no duplicate
                        // dialog, and outside the tablet layout the product detail panel must not
                        // be visible.
                        if (!activity.isTabletLayout && activity.binding.llProductDetail.visibility == View.VISIBLE) return

                        val readValue = intent.getStringExtra("readValue")
                        if (readValue != null) {
                            // Example: " 12345\r\n" becomes "12345"; input made only of whitespace
                            // is ignored. pendingScanCode keeps the raw string, while the handler
                            // gets the cleaned one.
                            val cleanValue =
                                readValue.trim().replace("\r", "")
                            if (cleanValue.length > 0) {
                                activity.pendingScanCode = readValue
                                activity.lastScanTime = System.currentTimeMillis()
                                activity.handleScannedCode(cleanValue)
                            }
                        }
                    }
                }
            }
            else -> {
                // Handle DeviceFound
                if (BluetoothDevice.ACTION_FOUND == intent.action) {
                    val device: BluetoothDevice? =
                        if (Build.VERSION.SDK_INT >= 33)
                            // From API 33 the device is read through IntentBundleExtras; older
                            // releases use the untyped getParcelableExtra.
                            IntentBundleExtras.getBluetoothDevice(intent) as BluetoothDevice?
                        else
                            intent.getParcelableExtra(
                                BluetoothDevice.EXTRA_DEVICE
                            )

                    if (device != null) {
                        val deviceName = device.name
                        val address = device.address
                        if (deviceName != null && deviceName.isNotEmpty() &&
                            address != null && address.isNotEmpty()
                        ) {
                            val manager = target as SppBluetoothManager
                            AppLogger.logDebug(
                                "BluetoothManager-spp",
                                "Name : " + deviceName + " previousDeviceName: " + manager.receivedData + " Address : " + address
                            )
                            if (manager.receivedData.equals(
                                    address, ignoreCase = true
                                ) && manager.disconnected
                            ) {
                                // Clearing disconnected before reconnectIfDue means later
                                // discovery broadcasts for the same address do not trigger it
                                // again until the flag is set once more.
                                manager.disconnected = false
                                manager.reconnectIfDue(device)
                            }
                            // containsDevice keeps duplicates out, so each name-address pair is
                            // added and shown once; if activity is null, the list still grows but
                            // nothing is displayed.
                            if (!manager.containsDevice(deviceName, address)) {
                                val deviceInfo = BluetoothDeviceInfo(deviceName, address, device)
                                manager.scannedDevices.add(deviceInfo)
                                val act = manager.activity
                                act?.showDevices(
                                    manager.scannedDevices
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
