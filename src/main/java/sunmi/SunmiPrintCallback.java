/*
 * Prints a slip once the Sunmi printer service connects. onConnected walks slipEnums and prints
 * one cut slip for each option: a title, then label/value rows from row. Each printer command gets
 * its own result callback from next(), numbered by the shared manager.state counter. A
 * RemoteException shows an alert. After printing or failing, the callback unbinds itself from the
 * service.
 */
package sunmi;

import android.os.RemoteException;

import app.printer.PrintResultCallback;
import app.printer.SlipPrinter;
import app.printer2.PrinterStyles;
import app.ui.dialogs.AlertDialogBuilder;

import com.evravan.jewelflowpro.common.models.SlipData;
import com.evravan.jewelflowpro.feature_printer.PrintSlipActivity;
import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterException;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.SunmiPrinterService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import options.PrintOption;
import stories.ActivityStoriesBinding;

/**
 * Prints one slip per chosen option on the Sunmi built-in printer once its service connects: the
 * original estimate with the slip's own totals, the changed estimate and bill details with the
 * changed ones. Unbinds when done.
 */
public final class SunmiPrintCallback extends InnerPrinterCallback {
    public final SunmiPrinterManager manager;
    public final SlipData slip;
    /**
     * Each element is cast to PrintOption in onConnected, so the list must hold only PrintOption
     * values.
     */
    public final ArrayList slipEnums;
    public final ActivityStoriesBinding binding;
    public final PrintSlipActivity activity;
    /**
     * Makes the per-command result callbacks; the constructor gives it the activity as its
     * context.
     */
    private final SlipPrinter results = new SlipPrinter();

    public SunmiPrintCallback(SunmiPrinterManager manager, SlipData slip, ArrayList slipEnums, ActivityStoriesBinding binding, PrintSlipActivity activity) {
        this.manager = manager;
        this.slip = slip;
        this.slipEnums = slipEnums;
        this.binding = binding;
        this.activity = activity;
        results.context = activity;
    }

    /**
     * Increments the counter kept on the manager before use, so each command gets a number one
     * higher than the last. For example, state 4 gives callback 5. The counter is not reset here.
     */
    private PrintResultCallback next() {
        manager.state++;
        return results.newResultCallback(manager.state);
    }

    private void row(SunmiPrinterService service, SlipData.ModelVisibleSettings.FieldDetail field, String value) throws RemoteException {
        // The row prints only if the field is configured, its visible flag is "1" in any case, and
        // the value is non-null. Otherwise nothing is printed.
        if (field != null && "1".equalsIgnoreCase(field.visible) && value != null) {
            service.printColumnsString(new String[]{field.custom_label + " : ", value}, new int[]{5, 5}, new int[]{0, 2}, next());
        }
    }

    @Override
    public void onConnected(SunmiPrinterService service) {
        SlipData.ModelVisibleSettings vs = slip.visibleSettings;
        // Formatted once, so every slip in the batch shows the same time, on a 12-hour clock with
        // AM/PM.
        String date = new SimpleDateFormat("dd-MM-yyyy, hh:mm a", Locale.getDefault()).format(new Date());
        try {
            for (Object option : slipEnums) {
                // Only Original_Estimate prints the slip's own subtotal, tax and grand total;
                // every other option prints the change_ fields.
                boolean original = option == PrintOption.Original_Estimate;
                service.setAlignment(1, next());
                service.setFontSize(36, next());
                service.sendRAWData(PrinterStyles.BOLD_ON, next());
                // Title from the enum name, e.g. Original_Estimate becomes "ORIGINAL ESTIMATE".
                service.printText(((PrintOption) option).name().replace("_", " ").toUpperCase(Locale.ROOT), next());
                service.lineWrap(2, next());
                // Bold is turned off and the font reduced before the rows, so the rows do not
                // inherit the title's style.
                service.sendRAWData(PrinterStyles.BOLD_OFF, next());
                service.setFontSize(24, next());
                service.setAlignment(0, next());
                row(service, vs.date, date);
                row(service, vs.stock_no, slip.stock_no);
                row(service, vs.desc, slip.desc);
                row(service, vs.gross_wt, slip.gross_wt);
                row(service, vs.net_wt, slip.net_wt);
                row(service, vs.subtotal, original ? slip.subtotal : slip.change_subtotal);
                row(service, vs.tax, original ? slip.tax : slip.change_tax);
                row(service, vs.grand_total, original ? slip.grand_total : slip.change_grand_total);
                service.lineWrap(3, next());
                // Three feed lines, then a cut, so each option comes out as a separate slip.
                service.cutPaper(next());
            }
        } catch (RemoteException e) {
            // Stops at the first failed command; remaining options are not printed.
            e.printStackTrace();
            AlertDialogBuilder dialog = AlertDialogBuilder.create(activity);
            dialog.iconType = 2;
            dialog.setTitle("PRINTING EXCEPTION", true);
            dialog.setMessage(e.getLocalizedMessage(), true);
            dialog.setPositiveButton("dismiss", true);
            dialog.show();
        }
        try {
            // Reached after both success and failure, so the service is always released.
            InnerPrinterManager.getInstance().unBindService(manager.context, this);
        } catch (InnerPrinterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDisconnected() {
    }
}
