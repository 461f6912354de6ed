package app.printing;

import android.widget.Toast;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.evravan.jewelflowpro.common.models.SlipData;
import com.evravan.jewelflowpro.feature_printer.PrintSlipActivity;

import java.util.ArrayList;

import app.align.AlignmentHolder;
import app.callbacks.IntStringCallback;
import options.PrintOption;

/**
 * Prints the slip, one copy per chosen print option, on the Epson printer picked in the discovery
 * dialog: the picked model and target make the printer, EpsonSlipPrinter queues the slips and
 * they are sent; the printer's answer comes back through EpsonSlipPrinter.
 */
public final class SlipPrintJob implements IntStringCallback, AlignmentHolder {
    public final PrintSlipActivity activity;
    public final SlipData slip;
    public final ArrayList<PrintOption> printTypes;

    public SlipPrintJob(PrintSlipActivity activity, SlipData slip, ArrayList<PrintOption> printTypes) {
        this.activity = activity;
        this.slip = slip;
        this.printTypes = printTypes;
    }

    @Override
    public void onIntString(int series, String target) {
        EpsonSlipPrinter slipPrinter = new EpsonSlipPrinter();
        slipPrinter.context = activity;
        slipPrinter.address = target;
        slipPrinter.slip = slip;
        slipPrinter.printTypes = printTypes;
        slipPrinter.statusHandler = this;
        slipPrinter.printer = new Printer(series, activity);
        slipPrinter.printer.setReceiveEventListener(slipPrinter);
        if (!slipPrinter.openConnection()) {
            slipPrinter.printer = null;
            return;
        }
        slipPrinter.printEstimates();
        try {
            slipPrinter.printer.sendData(Printer.PARAM_DEFAULT);
        } catch (Epos2Exception e) {
            EpsonSlipPrinter.showMessage(activity, "Printing Error", e.getMessage());
            slipPrinter.closeConnection();
        }
    }

    @Override
    public void notifyStatusChanged() {
        Toast.makeText(activity, "Printed", Toast.LENGTH_SHORT).show();
    }
}
