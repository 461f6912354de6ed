/*
 * Handles a click that prints the slip in the estimate activity's current page fragment. It opens
 * a printer discovery dialog carrying a HeadingBinding built from the activity and that fragment's
 * display slip, or shows a long toast when there is nothing to print.
 */
package app.printer.listeners;

import android.view.View;
import android.widget.Toast;

import heading.HeadingBinding;

import app.printer2.PrinterDiscoveryDialog;
import app.slip.PrintSlipFragment;

import com.evravan.jewelflowpro.feature_printer.PrintEstimateActivity;

public final class PrintEstimateClickListener implements View.OnClickListener {
    public final PrintEstimateActivity activity;

    public PrintEstimateClickListener(PrintEstimateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrintSlipFragment printSlipFragment = PrintEstimateActivity.getCurrentFragment(activity);
        // Both the fragment and its displaySlip must be non-null; if either is missing the code
        // falls to the toast.
        if (printSlipFragment != null && printSlipFragment.displaySlip != null) {
            new PrinterDiscoveryDialog(activity, new HeadingBinding(activity, printSlipFragment.displaySlip));
        }else{
            Toast.makeText(activity, "No data found to print", Toast.LENGTH_LONG).show();
        }
    }
}
