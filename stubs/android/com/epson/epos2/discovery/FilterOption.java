// Stand-in for Epson's ePOS2 SDK (not served by any registry): what a discovery looks for.
package com.epson.epos2.discovery;

public class FilterOption {
    public int deviceType, portType, epsonFilter;

    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }
    public void setPortType(int portType) { this.portType = portType; }
    public void setEpsonFilter(int epsonFilter) { this.epsonFilter = epsonFilter; }
}
