/*
 * Binds the Sunmi inner printer service for one estimate slip and hands the printing to a
 * SlipPrintCallback. That callback calls back into this object for the shared command counter, the
 * per-command result callbacks, amount parsing and the final unbind. connect must run first, since
 * it creates the connection and resets the counter; disconnect acts only once a connection exists.
 */
package app.printer;

import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.LoaderDialog;
import app.util3.AppUtils;

import android.content.Context;
import android.widget.Toast;

import com.sunmi.peripheral.printer.InnerPrinterException;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.evravan.jewelflowpro.common.models.SlipData;
import com.evravan.jewelflowpro.feature_fsv.PrintSessionHost;

public final class SlipPrinter {

    public SlipPrintCallback connection;
    public Context context;
    public PrintSessionHost callback;

    /**
     * Running command number, reset to 0 by connect and incremented before each service command,
     * so error dialogs can name the failing one.
     */
    public int counter;

    /** Connection state (0 before connect) and the device printed to; the slip screen resets them before connect. */
    public int state;
    public Object target;

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void connect(Context context, SlipData data, PrintSessionHost callback) {
        this.context = context;
        this.callback = callback;
        // Each connect builds a new callback that captures this slip's data; disconnect unbinds
        // whichever callback was created last.
        connection = new SlipPrintCallback(this, data.visibleSettings, data, callback, context);
        counter = 0;
        try {
            // A true result only means binding has started; the printing happens later in
            // onConnected. On false, the loader is dismissed when a host is set and a toast
            // reports that no printer was found.
            if (InnerPrinterManager.getInstance().bindService(this.context, connection)) {
            } else {
                if (this.callback != null) {
                    LoaderDialog.getInstance().dismiss(this.callback.owner.activity);
                }
                Toast.makeText(this.context, "SUNMI PRINTER NOT FOUND", Toast.LENGTH_LONG).show();
            }
        } catch (InnerPrinterException e) {
            AlertDialogBuilder dialog = AlertDialogBuilder.create(this.context);
            dialog.iconType = 2;
            dialog.setTitle("ERROR IN CONNECT", true);
            dialog.setMessage(e.getLocalizedMessage(), true);
            dialog.setPositiveButton("dismiss", true);
            dialog.show();
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before the first connect.
     */
    public void disconnect() {
        if (connection != null) {
            try {
                InnerPrinterManager.getInstance().unBindService(this.context, connection);
            } catch (InnerPrinterException e) {
                AlertDialogBuilder dialog = AlertDialogBuilder.create(this.context);
                dialog.iconType = 2;
                dialog.setTitle("ERROR IN DISCONNECT", true);
                dialog.setMessage(e.getLocalizedMessage(), true);
                dialog.setPositiveButton("dismiss", true);
                dialog.show();
                e.printStackTrace();
            }
        }
    }

    public PrintResultCallback newResultCallback(int line) {
        return new PrintResultCallback(this, line);
    }

    /**
     * Parses the string returned by AppUtils.toDecimalString as a double; Double.parseDouble
     * throws NumberFormatException if that string is not numeric.
     */
    public Double parseAmount(String str) {
        return Double.parseDouble(AppUtils.toDecimalString(str));
    }

}
