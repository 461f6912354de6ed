/*
 * Handles GATT events for BleBluetoothManager: connection changes become connect or disconnect
 * reports, discovery switches on notifications, and notified values go to readValue as text.
 * Descriptor writes are serialized through descriptorQueue: onServicesDiscovered fills it and
 * starts the first write, and each onDescriptorWrite drops the finished head and starts the next.
 */
package app.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import app.util3.AppLogger
import java.nio.charset.StandardCharsets
import java.util.UUID

class GattCallback(val manager: BleBluetoothManager) : BluetoothGattCallback() {

    // Client Characteristic Configuration descriptor, the one that switches notifications on.
    private val clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    // Descriptor writes waiting to be sent; only one GATT write may be outstanding at a time.
    private val descriptorQueue = ArrayDeque<BluetoothGattDescriptor>()

    private fun writeNextDescriptor(gatt: BluetoothGatt) {
        // A write the stack refuses at once is dropped and the next tried; an accepted one stays
        // at the head until onDescriptorWrite confirms it.
        while (descriptorQueue.isNotEmpty()) {
            if (gatt.writeDescriptor(descriptorQueue.first())) return
            descriptorQueue.removeFirst()
        }
    }

    override fun onDescriptorWrite(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int
    ) {
        super.onDescriptorWrite(gatt, descriptor, status)
        // The head is removed whatever the status, so a failed write does not stall the rest.
        descriptorQueue.removeFirstOrNull()
        writeNextDescriptor(gatt)
    }

    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic
    ) {
        super.onCharacteristicChanged(gatt, characteristic)
        // Each notification's bytes are decoded as UTF-8 on their own; joining across
        // notifications happens in readValue.
        val newValue = String(characteristic.value, StandardCharsets.UTF_8)
        manager.readValue(newValue)
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        AppLogger.logDebug(
            "BluetoothManager",
            "onConnectionStateChange status: $status newState: $newState"
        )

        // Checked first, so status 133 is reported through onBluetoothDisconnectWithActivity even
        // when newState says connected.
        if (status == 133) { // GATT_ERROR (0x85), which the public SDK hides
            manager.onBluetoothDisconnectWithActivity(manager.findOrCreateDevice(gatt.device))
        } else if (newState == BluetoothProfile.STATE_CONNECTED) {

            // Discovery leads to onServicesDiscovered; the address is stored so BleScanCallback
            // can reconnect to this device later.
            manager.bluetoothGatt?.discoverServices()

            manager.lastConnectedAddress = gatt.device.address

            manager.onBluetoothConnect(manager.findOrCreateDevice(gatt.device))
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

            manager.onBluetoothDisconnect(manager.findOrCreateDevice(gatt.device))
        }
    }


    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Descriptors left from an earlier discovery are dropped before refilling.
            descriptorQueue.clear()
            for (i in 0 until gatt.services.size) {
                val service = gatt.services[i]
                if (manager.notifiedServices.value.get(service.uuid.toString()) != null) continue

                for (characteristic in service.characteristics) {
                    // Enables notification locally and queues ENABLE_NOTIFICATION_VALUE for the
                    // configuration descriptor of every characteristic.
                    gatt.setCharacteristicNotification(characteristic, true)
                    for (descriptor in characteristic.descriptors) {
                        if (descriptor.uuid != clientConfigUuid) continue
                        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        descriptorQueue.add(descriptor)
                    }
                }
            }
            // Only the first write starts here; the rest are chained by onDescriptorWrite.
            writeNextDescriptor(gatt)
        }
    }
}
