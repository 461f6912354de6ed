/*
 * Holds the scan list, connection state and incoming-text buffer shared by Bluetooth transports,
 * while subclasses supply scanning and connecting. Transport callbacks report through
 * onBluetoothConnect, onBluetoothDisconnect or onBluetoothDisconnectWithActivity, which update
 * AppSession's connected flag, send a local "BluetoothConnectionStatus" broadcast and, when an
 * activity is attached, update its UI. Received text goes to readValue, which either forwards each
 * chunk or buffers until the end mark and broadcasts each completed value on "BluetoothReadData".
 * reconnectIfDue throttles repeated connect calls.
 */
package app.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ui.dialogs.LoaderDialog
import app.util3.AppLogger
import app.util3.AppSession
import devices.BluetoothDeviceInfo
import com.evravan.jewelflowpro.feature_bluetooth.BluetoothScannerActivity
import com.evravan.jewelflowpro.feature_bluetooth.DeviceConnectionRunnable
import tasks.DisconnectTask

abstract class BaseBluetoothManager(val context: Context) {

    val localBroadcastManager: LocalBroadcastManager =
        LocalBroadcastManager.getInstance(context)
    /**
     * When null, connect and disconnect reports still broadcast but touch no UI.
     */
    @JvmField var activity: BluetoothScannerActivity? = null
    val readBuffer = StringBuilder()
    /**
     * Read once at construction, so a later settings change is not seen by an existing manager.
     */
    val endMark: String = AppSession.getInstance().settings["offline_scan_endmark_string"] ?: ""
    /**
     * Resolved on first access; null when the device has no Bluetooth adapter.
     */
    val bluetoothAdapter: BluetoothAdapter? by lazy {
        val bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothManager.adapter
    }
    /**
     * Set true by every disconnect report and false on connect; BleScanCallback reads it to decide
     * whether to reconnect.
     */
    var disconnected = false
    /**
     * Starts at 0, so the first reconnectIfDue call always connects.
     */
    var lastReconnectTime: Long = 0
    val scannedDevices = ArrayList<BluetoothDeviceInfo>()


    @SuppressLint("MissingPermission")
    fun findOrCreateDevice(device: BluetoothDevice): BluetoothDeviceInfo {
        // Matches on address ignoring case; an unknown device gets a fresh BluetoothDeviceInfo
        // that is not added to scannedDevices.
        return scannedDevices.find { it.address.equals(device.address, ignoreCase = true) }
            ?: BluetoothDeviceInfo(device.name, device.address, device)
    }

    fun containsDevice(name: String, address: String): Boolean {
        // Both name and address must match exactly, case included.
        for (device in scannedDevices) {
            if (device.name == name && device.address == address) {
                return true
            }
        }
        return false
    }

    @SuppressLint("MissingPermission")
    fun onBluetoothConnect(deviceInfo: BluetoothDeviceInfo) {

        val deviceName = deviceInfo.name
        AppLogger.logDebug(
            "BluetoothManager",
            "onBluetoothConnect: device name:$deviceName address: ${deviceInfo.address}"
        )
        disconnected = false
        AppSession.getInstance().isBluetoothConnectedFlag = true
        sendConnectionBroadcast(deviceName, true)
        // The runnable is posted to the main looper, while the loader dismissal and finish run at
        // once on the calling thread.
        activity?.let { activity ->
            Handler(Looper.getMainLooper()).post(
                DeviceConnectionRunnable(
                    activity,
                    true,
                    deviceInfo.displayName()
                )
            )

            LoaderDialog.getInstance().dismiss(activity)

            activity.finish()

        }
    }

    @SuppressLint("MissingPermission")
    fun onBluetoothDisconnect(deviceInfo: BluetoothDeviceInfo) {

        val deviceName = deviceInfo.name
        AppLogger.logDebug(
            "BluetoothManager",
            "onBluetoothDisconnect: device name:$deviceName address: ${deviceInfo.address}"
        )

        disconnected = true
        AppSession.getInstance().isBluetoothConnectedFlag = false
        sendConnectionBroadcast(deviceName, false)

        activity?.let { activity ->
            Handler(Looper.getMainLooper()).post(
                DeviceConnectionRunnable(
                    activity,
                    false,
                    deviceInfo.displayName()
                )
            )

            LoaderDialog.getInstance().dismiss(activity)
        }
    }

    /**
     * Reports like onBluetoothDisconnect, but posts a DisconnectTask instead of the status
     * runnable; GattCallback uses this for status 133.
     */
    fun onBluetoothDisconnectWithActivity(deviceInfo: BluetoothDeviceInfo) {
        val deviceName = deviceInfo.name
        AppLogger.logDebug(
            "BluetoothManager",
            "onBluetoothDisconnect: device name:$deviceName address: ${deviceInfo.address}"
        )
        disconnected = true
        AppSession.getInstance().isBluetoothConnectedFlag = false
        sendConnectionBroadcast(deviceName, false)
        activity?.let { activity ->
            LoaderDialog.getInstance().dismiss(activity)
            Handler(Looper.getMainLooper()).post(
                DisconnectTask(
                    1,
                    activity,
                    deviceInfo
                )
            )
        }
    }

    fun readValue(newValue: String) {
        AppLogger.logDebug("BluetoothManager", "readValue(half): $newValue")

        // Rechecked on every chunk, so changing the setting switches between buffering and
        // pass-through at once.
        val ESensor =
            AppSession.getInstance().settings["offline_scan_endmark"].equals("Yes", true)
        if (ESensor){
            // With mark "#", chunk "12" only buffers; chunk "3#" makes "123#", which ends with the
            // mark, so "123" is broadcast and the buffer empties.
            readBuffer.append(newValue)
            if (endMark.length <= readBuffer.length) {
                // check whether the buffer ends with the end mark
                var rbPtr = readBuffer.length - 1
                var deltaPtr = endMark.length - 1
                var foundAll = true
                // Walks backward from the last characters of both strings, stopping at the first
                // mismatch.
                while (deltaPtr >= 0) {
                    if (readBuffer[rbPtr] != endMark[deltaPtr]) {
                        foundAll = false
                        break
                    }
                    --rbPtr
                    --deltaPtr
                }
                if (foundAll) {
                    // indexOf finds the first mark. For buffer "A#B#", "A" and then "B" are sent,
                    // in order, while a mark is left.
                    do {
                        val endmarkPosition = readBuffer.indexOf(endMark)
                        val readValue = readBuffer.substring( 0, endmarkPosition)

                        // Deleting through the end of the mark keeps any text after it buffered
                        // for the next pass or chunk.
                        readBuffer.delete(0, endmarkPosition + endMark.length)
                        AppLogger.logDebug("BluetoothManager", "scannedValue: $readValue")

                        sendReadDataBroadcast(readValue)
                    } while (endMark.isNotEmpty() && readBuffer.contains(endMark))
                }
            }

        }else{
            AppLogger.logDebug("BluetoothManager", "scannedValue: $newValue")
            sendReadDataBroadcast(newValue)
        }
    }

    fun sendConnectionBroadcast(deviceName: String, isConnected: Boolean) {
        AppLogger.logDebug("BluetoothManager", "sendConnectionBroadcast")

        val intent = Intent("BluetoothConnectionStatus").apply {
            putExtra("device", deviceName)
            putExtra("isConnected", isConnected)
        }
        localBroadcastManager.sendBroadcast(intent)
    }

    fun sendReadDataBroadcast(scannedValue: String) {
        AppLogger.logDebug("BluetoothManager", "sendReadDataBroadCast scannedValue: $scannedValue")

        val intent = Intent("BluetoothReadData").apply {
            putExtra("readValue", scannedValue)
        }
        localBroadcastManager.sendBroadcast(intent)
    }

    abstract fun startScanning()

    abstract fun stopScanning()

    abstract fun connect(device: BluetoothDevice)
    abstract fun disconnect()

    fun reconnectIfDue(device: BluetoothDevice) {
        val now = System.currentTimeMillis()
        val timeDiff = now - lastReconnectTime
        // Ignores calls within 5000 ms of the last attempt: with a last attempt at t=0, a call at
        // 3000 does nothing and one at 5001 connects.
        if (timeDiff > 5_000) {
            AppLogger.logDebug("BluetoothManager", "tryReconnect")

            lastReconnectTime = now
            connect(device)
        }

    }
}
