// Stand-in for Sunmi's inner-printer library (not served by any registry). The built-in printer
// exists only on Sunmi terminals; on this device there is no printer service to bind, so
// bindService answers false, as it does on any device without one.
package com.sunmi.peripheral.printer;

import android.content.Context;

public final class InnerPrinterManager {
    private static final InnerPrinterManager INSTANCE = new InnerPrinterManager();

    private InnerPrinterManager() {
    }

    public static InnerPrinterManager getInstance() {
        return INSTANCE;
    }

    public boolean bindService(Context context, InnerPrinterCallback callback) throws InnerPrinterException {
        if (context == null || callback == null) {
            throw new InnerPrinterException("parameter must not be null");
        }
        return false;
    }

    public void unBindService(Context context, InnerPrinterCallback callback) throws InnerPrinterException {
        if (context == null || callback == null) {
            throw new InnerPrinterException("parameter must not be null");
        }
    }
}
