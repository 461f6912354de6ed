/*
 * Handles Bluetooth discovery and one device connection for the scanner activity. startScanning
 * registers deviceReceiver for found-device broadcasts and starts discovery, and stopScanning
 * undoes both. connect passes the device to ConnectDeviceTask on a new thread. disconnect closes
 * the shared socket through closeSocket and empties receivedData.
 */
package app.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.IntentFilter
import app.listeners.DeviceScanReceiver
import app.util3.AppLogger
import com.evravan.jewelflowpro.feature_bluetooth.BluetoothScannerActivity
import devices.BluetoothDeviceInfo
import tasks.ConnectDeviceTask
import java.io.IOException
import java.io.InputStream

internal class SppBluetoothManager(activity: BluetoothScannerActivity) : BaseBluetoothManager(activity.applicationContext) {
    var socket: BluetoothSocket? = null
    var inputStream: InputStream? = null
    var device: BluetoothDevice ? = null
    var receivedData = ""

    @SuppressLint("MissingPermission")
    override fun connect(device: BluetoothDevice) {
        // The connection work runs on its own thread, so the caller returns at once; nothing in
        // this method waits for or reports the outcome.
        Thread(ConnectDeviceTask(12,this,device)).start()
    }

    override fun disconnect() {
        closeSocket()
        receivedData = ""
    }

    @SuppressLint("MissingPermission")
    override fun startScanning() {
        AppLogger.logDebug("BluetoothManager","startScanning-spp: "+hashCode())
        val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
        // The receiver is registered even when the adapter is off, so stopScanning still has a
        // registration to remove.
        context.registerReceiver(deviceReceiver, filter)
        if (bluetoothAdapter?.isEnabled == true)
            bluetoothAdapter?.startDiscovery()
    }

    @SuppressLint("MissingPermission")
    override fun stopScanning() {
        try {
            AppLogger.logDebug("BluetoothManager","stopScanning-spp: "+hashCode())
            // Unregistering a receiver that is not registered throws. The catch swallows that, and
            // the cancelDiscovery step after it is then skipped.
            context.unregisterReceiver(deviceReceiver)
            if (bluetoothAdapter?.isEnabled == true)
                bluetoothAdapter?.cancelDiscovery()
        } catch ( e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("MissingPermission")
    fun closeSocket() {
        socket?.let {
            try {
                it.close()
                it.inputStream?.close()
                // socket and device are cleared, and the disconnect callback fires, only when
                // closing succeeds; an IOException leaves both fields set.
                socket = null
                device?.let { connectedDevice ->
                    onBluetoothDisconnect(BluetoothDeviceInfo(connectedDevice.name, connectedDevice.address, connectedDevice))
                    device = null
                }
            } catch (e: IOException) {
                AppLogger.logException("BluetoothManager",e)
            }
        }
    }

    @SuppressLint("MissingPermission")
    val deviceReceiver = DeviceScanReceiver(this, 1)

}
