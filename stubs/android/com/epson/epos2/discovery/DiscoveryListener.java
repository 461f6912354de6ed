// Stand-in for Epson's ePOS2 SDK (not served by any registry).
package com.epson.epos2.discovery;

public interface DiscoveryListener {
    void onDiscovery(DeviceInfo deviceInfo);
}
