package tasks

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import app.ble.SppBluetoothManager
import app.util3.AppLogger
import java.io.IOException
import java.util.UUID

/**
 * Opens the serial (SPP) link to a scanner off the main thread, then reads its values until the
 * link closes. A link that can't be opened reports as a failed connection.
 */
internal class ConnectDeviceTask(val type: Int, val manager: SppBluetoothManager, val device: BluetoothDevice) : Runnable {

    @SuppressLint("MissingPermission")
    override fun run() {
        manager.closeSocket()
        val socket = try {
            manager.bluetoothAdapter?.cancelDiscovery()
            device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID).also { s ->
                try {
                    s.connect()
                } catch (e: IOException) {
                    runCatching { s.close() }
                    throw e
                }
            }
        } catch (e: IOException) {
            AppLogger.logException("BluetoothManager", e)
            manager.onBluetoothDisconnectWithActivity(manager.findOrCreateDevice(device))
            return
        }
        manager.socket = socket
        manager.inputStream = socket.inputStream
        manager.device = device
        manager.onBluetoothConnect(manager.findOrCreateDevice(device))
        val buffer = ByteArray(1024)
        try {
            while (true) {
                val count = manager.inputStream?.read(buffer) ?: -1
                if (count < 0) break
                manager.readValue(String(buffer, 0, count, Charsets.UTF_8))
            }
        } catch (e: IOException) {
            AppLogger.logException("BluetoothManager", e)
        }
        manager.closeSocket()
    }

    companion object {
        /** The standard Serial Port Profile service. */
        val SERIAL_PORT_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
