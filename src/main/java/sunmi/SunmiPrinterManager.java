package sunmi;

import android.content.Context;

import com.sunmi.peripheral.printer.InnerPrinterCallback;

/** Holds the binding to the Sunmi built-in printer while a slip prints. state counts the commands sent. */
public final class SunmiPrinterManager {
    public int state;
    public InnerPrinterCallback callback;
    public Context context;
}
