package app.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import app.util3.AppLogger
import java.nio.charset.StandardCharsets

class GattCallback(val manager: BleBluetoothManager) : BluetoothGattCallback() {

    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic
    ) {
        super.onCharacteristicChanged(gatt, characteristic)
        // Each notification is decoded as UTF-8 and passed to readValue, which may join several
        // chunks into one value.
        val newValue = String(characteristic.value, StandardCharsets.UTF_8)
        manager.readValue(newValue)
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        AppLogger.logDebug(
            "BluetoothManager",
            "onConnectionStateChange status: $status newState: $newState"
        )

        // GATT_ERROR is checked before newState, so an error with any state goes through the
        // disconnect-with-activity path.
        if (status == 133) { // GATT_ERROR (0x85), which the public SDK hides
            manager.onBluetoothDisconnectWithActivity(manager.findOrCreateDevice(gatt.device))
        } else if (newState == BluetoothProfile.STATE_CONNECTED) {

            // Uses the manager's stored gatt rather than the gatt parameter.
            manager.bluetoothGatt?.discoverServices()

            // Stored so that BleScanCallback can recognise this device in later scans and
            // reconnect.
            manager.lastConnectedAddress = gatt.device.address

            manager.onBluetoothConnect(manager.findOrCreateDevice(gatt.device))
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

            manager.onBluetoothDisconnect(manager.findOrCreateDevice(gatt.device))
        }
    }


    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            for (i in 0 until manager.bluetoothGatt!!.services.size) {
                val service = manager.bluetoothGatt!!.services[i]
                // Skips services whose UUID is already a key in notifiedServices.
                if (manager.notifiedServices.value.get(service.uuid.toString()) != null) continue

                for (characteristic in service.characteristics) {
                    // Enables notification locally and writes ENABLE_NOTIFICATION_VALUE to every
                    // descriptor of every characteristic.
                    manager.bluetoothGatt!!.setCharacteristicNotification(characteristic, true)
                    for (descriptor in characteristic.descriptors) {
                        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        manager.bluetoothGatt!!.writeDescriptor(descriptor)
                    }
                }
            }
        }
    }
}
