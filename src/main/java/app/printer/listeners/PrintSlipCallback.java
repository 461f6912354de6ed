/*
 * Receives the confirmed selection from the print-option multi-select dialog and starts printing
 * the held slip. Selected ids that match an offered item become PrintOption values. The session
 * preference is_pos_sunmi then picks the route: with "1", a SunmiPrinterManager is wired with a
 * SunmiPrintCallback and bound to the inner printer service; otherwise a PrinterDiscoveryDialog is
 * opened with a SlipPrintJob. The one-slot lists array comes from the click listener that builds
 * this callback, and its slot is overwritten with the confirmed selection.
 */
package app.printer.listeners;

import sunmi.SunmiPrintCallback;
import sunmi.SunmiPrinterManager;
import app.printer2.PrinterDiscoveryDialog;
import app.ui.dialogs.AlertDialogBuilder;
import prefs.PreferenceStore;

import stories.ActivityStoriesBinding;
import app.printing.SlipPrintJob;

import android.widget.Toast;

import com.sunmi.peripheral.printer.InnerPrinterException;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.evravan.jewelflowpro.common.models.SlipData;
import com.evravan.jewelflowpro.feature_printer.PrintSlipActivity;

import java.util.ArrayList;

import multiselect.MultiSelectDialog;
import multiselect.MultiSelectItem;
import options.PrintOption;

public final class PrintSlipCallback implements MultiSelectDialog.SubmitCallbackListener {
    public final PrintSlipActivity activity;
    /**
     * Single-element holder: slot 0 starts as the preselected ids and is replaced by the confirmed
     * selection.
     */
    public final ArrayList[] lists;
    /**
     * MultiSelectItem entries offered in the dialog; a selected id becomes a print option only if
     * one of these has that id.
     */
    public final ArrayList items;
    public final SlipData slip;

    public PrintSlipCallback(PrintSlipActivity activity, ArrayList[] lists, ArrayList items, SlipData slip) {
        this.activity = activity;
        this.lists = lists;
        this.items = items;
        this.slip = slip;
    }

    /**
     * Cancelling or closing the dialog starts no print and leaves lists untouched.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onSelectionConfirmed(ArrayList selectedList) {
        lists[0] = selectedList;
        // Options are collected in selection order. For example, picking the ids of
        // Original_Estimate and then Changed_Estimate gives a two-entry list in that order.
        final ArrayList slipEnums = new ArrayList();

        // Map each selected id to the print option of the first matching item
        for (int k = 0; k < selectedList.size(); k++) {
            for (int i = 0; i < items.size(); i++) {
                // Selected values are cast to int, so the list must hold Integer ids or the cast
                // throws. An id that matches no item adds nothing.
                if ((int) selectedList.get(k) != ((MultiSelectItem) items.get(i)).id) {
                    continue;
                }

               // The option is looked up from the selected id itself; the item match only confirms
               // the id is offered, and break stops duplicate items from adding it twice.
               slipEnums.add(PrintOption.getByValue((int) selectedList.get(k)));
               break;
            }
        }
        // Only the value "1", ignoring case, takes the Sunmi path; any other value goes to printer
        // discovery.
        if (PreferenceStore.PreferenceReader.getString(PreferenceStore.SessionPrefs, "is_pos_sunmi").equalsIgnoreCase("1")) {
            SunmiPrinterManager sunmiManager = new SunmiPrinterManager();
            sunmiManager.state=0;
            sunmiManager.callback=null;
            ActivityStoriesBinding b = new ActivityStoriesBinding(activity);
            // The context is set before the callback is built and bound, because bindService
            // receives both from the manager.
            sunmiManager.context = activity;
            sunmiManager.callback = new SunmiPrintCallback(sunmiManager, slip,slipEnums,b,activity);
            sunmiManager.state=0;
            try {

               // A false return means the printer service could not be bound; the user gets a
               // toast and nothing prints.
               if (!InnerPrinterManager.getInstance().bindService(sunmiManager.context, sunmiManager.callback)) {
                   Toast.makeText(sunmiManager.context, "SUNMI PRINTER NOT FOUND", Toast.LENGTH_LONG).show();
                   return;
               }

            } catch (InnerPrinterException exception) {

                // A bind exception is reported as a danger-icon alert (iconType 2) carrying the
                // exception's message, then its stack trace is printed.
                AlertDialogBuilder dialog = AlertDialogBuilder.create(sunmiManager.context);
                dialog.iconType = 2;
                dialog.setTitle("ERROR IN CONNECT", true);
                dialog.setMessage(exception.getLocalizedMessage(), true);
                dialog.setPositiveButton("dismiss", true);
                dialog.show();

                exception.printStackTrace();
            }
            return ;
        }else{
            // The slip and its chosen options go to a print job that the discovery dialog
            // receives.
            new PrinterDiscoveryDialog(activity, new SlipPrintJob(activity, slip,slipEnums));
            return ;
        }
    }

}
