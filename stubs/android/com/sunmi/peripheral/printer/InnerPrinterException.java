// Stand-in for Sunmi's inner-printer library (com.sunmi.peripheral.printer), which no registry
// serves. The built-in printer is a device found only on Sunmi terminals.
package com.sunmi.peripheral.printer;

public class InnerPrinterException extends Exception {
    public InnerPrinterException(String message) {
        super(message);
    }
}
