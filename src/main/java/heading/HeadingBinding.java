/*
 * Receives the discovery dialog's pick through onIntString and runs one print job for the slip.
 * EstimatePrinter reports completion back through onPrintFinished, which shows a "Printed" toast.
 */
package heading;

import android.widget.Toast;

import app.callbacks.AlignmentHolder;
import app.callbacks.IntStringCallback;
import app.printing.EstimatePrinter;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.evravan.jewelflowpro.common.models.SlipData;
import com.evravan.jewelflowpro.feature_printer.PrintEstimateActivity;

/**
 * Prints the shown estimate on the printer picked in the discovery dialog: the picked model and
 * target make the printer, the estimate is queued and sent, and the printer's answer comes back
 * through EstimatePrinter.
 */
public final class HeadingBinding implements IntStringCallback, AlignmentHolder {
    public final PrintEstimateActivity activity;
    public final SlipData slip;

    public HeadingBinding(PrintEstimateActivity activity, SlipData slip) {
        this.activity = activity;
        this.slip = slip;
    }

    @Override
    public void onIntString(int series, String target) {
        EstimatePrinter estimatePrinter = new EstimatePrinter();
        estimatePrinter.context = activity;
        estimatePrinter.slip = slip;
        estimatePrinter.target = target;
        estimatePrinter.callback = this;
        // A new Printer is made for each pick, and the EstimatePrinter is registered as its
        // receive listener before any data is sent.
        estimatePrinter.printer = new Printer(series, activity);
        estimatePrinter.printer.setReceiveEventListener(estimatePrinter);
        // When connecting fails, the printer reference is cleared and the job stops before
        // anything is queued.
        if (!estimatePrinter.connectPrinter()) {
            estimatePrinter.printer = null;
            return;
        }
        // printEstimate queues the slip and sendData then transmits it. An Epos2Exception from
        // sending shows an error dialog and disconnects.
        estimatePrinter.printEstimate();
        try {
            estimatePrinter.printer.sendData(Printer.PARAM_DEFAULT);
        } catch (Epos2Exception e) {
            EstimatePrinter.showDialog(activity, "Printing Error", e.getMessage());
            estimatePrinter.disconnectPrinter();
        }
    }

    @Override
    public void onPrintFinished() {
        Toast.makeText(activity, "Printed", Toast.LENGTH_SHORT).show();
    }
}
