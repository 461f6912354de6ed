/*
 * Stops the running Epson discovery scan, empties the owner's device list and starts a new scan
 * with the owner's stored filter and listener. Errors from either step are shown in an alert and
 * logged.
 */
package app.printer2;

import app.ui.dialogs.AlertDialogBuilder;

import android.app.Activity;
import android.view.View;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.Discovery;

/**
 * Restarts the Epson printer discovery scan when the refresh button is tapped.
 */
public final class RestartDiscoveryListener implements View.OnClickListener {

    public final PrinterDiscoveryDialog owner;

    public RestartDiscoveryListener(PrinterDiscoveryDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.owner.activity;

        // The loop repeats only to retry a stop that reports status 6; the final break means start
        // is attempted just once.
        while (true) {
            try {
                Discovery.stop();
            } catch (Epos2Exception stopError) {
                // Status 6 means the stop is still in progress; retry until done.
                if (stopError.getErrorStatus() != 6) {
                    AlertDialogBuilder builder = AlertDialogBuilder.create(activity);
                    builder.iconType = 2;
                    builder.setTitle("stopDiscovery", true);
                    builder.setMessage(stopError.toString() + " errorStatus: " + stopError.getErrorStatus(), true);
                    builder.setPositiveButton("dismiss", true);
                    builder.show();
                    stopError.printStackTrace();
                    // Any other stop error ends the click here and leaves the old list untouched.
                    return;
                }
                continue;
            }
            // Old rows are cleared before restarting, so devices found again are not listed twice.
            this.owner.devices.clear();
            this.owner.adapter.notifyDataSetChanged();

            try {
                Discovery.start(activity, this.owner.filter, this.owner.listener);
                // This shows the searching indicator again; the discovery listener hides it when
                // the next device arrives.
                this.owner.searchingView.setVisibility(0);
            } catch (Epos2Exception startError) {
                // A failed start leaves the list empty and the indicator in its previous state.
                AlertDialogBuilder builder = AlertDialogBuilder.create(activity);
                builder.iconType = 2;
                builder.setTitle("startDiscovery", true);
                builder.setMessage(startError.toString() + " errorStatus: " + startError.getErrorStatus(), true);
                builder.setPositiveButton("dismiss", true);
                builder.show();
                startError.printStackTrace();
            }
            break;
        }
    }
}
