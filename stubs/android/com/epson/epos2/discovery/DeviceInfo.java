// Stand-in for Epson's ePOS2 SDK (not served by any registry): a printer found by discovery.
package com.epson.epos2.discovery;

public class DeviceInfo {
    private final String deviceName;
    private final String target;

    public DeviceInfo(String deviceName, String target) {
        this.deviceName = deviceName;
        this.target = target;
    }

    public String getDeviceName() { return deviceName; }
    public String getTarget() { return target; }
}
