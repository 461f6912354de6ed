package app.printer2;

import android.content.DialogInterface;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.Discovery;

/**
 * Stops the Epson discovery scan and releases the filter when the dialog is dismissed.
 */
public final class StopDiscoveryOnDismiss implements DialogInterface.OnDismissListener {

    public final PrinterDiscoveryDialog owner;

    public StopDiscoveryOnDismiss(PrinterDiscoveryDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Only status 6 repeats the stop. Any other stop error is ignored and filter is still
        // cleared.
        while (true) {
            try {
                Discovery.stop();
            } catch (Epos2Exception e) {
                // Status 6 means the stop is still in progress; retry until done.
                if (e.getErrorStatus() == 6) {
                    continue;
                }
            }

            // Reached after a successful stop or after any error other than status 6.
            this.owner.filter = null;
            return;
        }
    }
}
