// Stand-in for Epson's ePOS2 SDK (not served by any registry): the print-result listener.
package com.epson.epos2.printer;

public interface ReceiveListener {
    void onPtrReceive(Printer printer, int code, PrinterStatusInfo status, String printJobId);
}
