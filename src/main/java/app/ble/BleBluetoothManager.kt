/*
 * Runs the base manager over Bluetooth Low Energy: scanning feeds BleScanCallback, and one GATT
 * client driven by GattCallback carries the connection. connect and disconnect replace or drop
 * that client, and lastConnectedAddress links the two callbacks so a scan result can trigger a
 * reconnect.
 */
package app.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.le.BluetoothLeScanner
import app.util3.AppLogger
import com.evravan.jewelflowpro.feature_bluetooth.BluetoothScannerActivity

class BleBluetoothManager(activity: BluetoothScannerActivity) : BaseBluetoothManager(activity.applicationContext) {

    val bleScanner: BluetoothLeScanner? by lazy {
        bluetoothAdapter?.bluetoothLeScanner
    }
    var bluetoothGatt: BluetoothGatt? = null
    /**
     * A Lazy holding an empty map; GattCallback skips services whose UUID string has an entry.
     */
    val notifiedServices = lazy<Map<String, String>> { hashMapOf() }
    val scanCallback = BleScanCallback(this)
    /**
     * Set by GattCallback on connect and cleared by disconnect, so a requested disconnect stops
     * scan-driven reconnection.
     */
    var lastConnectedAddress = ""
    @SuppressLint("MissingPermission")
    val gattCallback = GattCallback(this)

    @SuppressLint("MissingPermission")
    override fun connect(device: BluetoothDevice) {
        // Scanning stops and any earlier client is disconnected and closed first, so one client
        // exists; autoConnect true lets the stack connect once the device is available.
        stopScanning()
        bluetoothGatt?.disconnect()
        bluetoothGatt?.close()
        bluetoothGatt = null
        bluetoothGatt = device.connectGatt(context, true, gattCallback)
    }

    @SuppressLint("MissingPermission")
    override fun disconnect() {
        lastConnectedAddress = ""
        bluetoothGatt?.disconnect()
        bluetoothGatt?.close()
        // A closed client gets no disconnect callback, so the disconnect is reported here.
        bluetoothGatt?.let { onBluetoothDisconnect(findOrCreateDevice(it.device)) }
        bluetoothGatt = null
    }

    @SuppressLint("MissingPermission")
    override fun startScanning() {

        // Returns quietly when there is no adapter, no LE scanner, or Bluetooth is off.
        if (bluetoothAdapter == null || bleScanner == null || bluetoothAdapter?.isEnabled == false) {
           return
        }

        AppLogger.logDebug("BluetoothManager",  "startScanning-ble: ${this.hashCode()}")
        bleScanner?.startScan(scanCallback)
    }

    @SuppressLint("MissingPermission")
    override fun stopScanning() {

        if (bluetoothAdapter == null || bleScanner == null || bluetoothAdapter?.isEnabled == false) {
            return
        }

        AppLogger.logDebug("BluetoothManager",  "stopScanning-ble: ${this.hashCode()}")
        bleScanner?.stopScan(scanCallback)
    }
}
