// Stand-in for Epson's ePOS2 SDK (com.epson.epos2), which no registry serves. A receipt printer is
// a device: this stand-in reports what an unreachable printer reports, and prints nothing.
package com.epson.epos2;

public class Epos2Exception extends Exception {
    public static final int ERR_CONNECT = 2;
    public static final int ERR_ILLEGAL = 5;

    private final int errorStatus;

    public Epos2Exception(int errorStatus) {
        super("Epos2Exception: errorStatus " + errorStatus);
        this.errorStatus = errorStatus;
    }

    public int getErrorStatus() {
        return errorStatus;
    }
}
