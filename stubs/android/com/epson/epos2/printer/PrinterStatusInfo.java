// Stand-in for Epson's ePOS2 SDK (not served by any registry): a printer's status as reported
// with a print result. The stand-in printer never reports one, since it never connects.
package com.epson.epos2.printer;

public class PrinterStatusInfo {
    public int online, connection, coverOpen, paper, paperFeed, panelSwitch, errorStatus, autoRecoverError, batteryLevel;

    public int getOnline() { return online; }
    public int getConnection() { return connection; }
    public int getCoverOpen() { return coverOpen; }
    public int getPaper() { return paper; }
    public int getPaperFeed() { return paperFeed; }
    public int getPanelSwitch() { return panelSwitch; }
    public int getErrorStatus() { return errorStatus; }
    public int getAutoRecoverError() { return autoRecoverError; }
    public int getBatteryLevel() { return batteryLevel; }
}
