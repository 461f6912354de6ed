package model;

import com.google.gson.annotations.SerializedName;

/** A scanner registered on the server, under the fields that add_ble_scanner sends. */
public class ScannedDevice {
    @SerializedName("device_name")
    private final String name;
    @SerializedName("android_udid")
    private final String address;

    public ScannedDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
