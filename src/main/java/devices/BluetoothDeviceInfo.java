package devices;

import android.bluetooth.BluetoothDevice;

/** A Bluetooth scanner found by a scan; name becomes the registered name once it is known. */
public class BluetoothDeviceInfo {
    public String name;
    public final String address;
    public final BluetoothDevice bluetoothDevice;
    public boolean registered;

    public BluetoothDeviceInfo(String name, String address, BluetoothDevice bluetoothDevice) {
        this.name = name;
        this.address = address;
        this.bluetoothDevice = bluetoothDevice;
    }

    /** The name, or the address when the device has no name. */
    public String displayName() {
        return name == null || name.isEmpty() ? address : name;
    }
}
