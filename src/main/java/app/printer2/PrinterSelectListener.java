/*
 * Uses the row at the tapped position of the owner's devices list, so it depends on that list and
 * the adapter sharing the same order.
 */
package app.printer2;

import app.callbacks.IntStringCallback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.evravan.jewelflowpro.common.models.IndexedLabel;

import java.util.ArrayList;
import java.util.HashMap;
import com.evravan.jewelflowpro.R;

/**
 * Handles item selection in the discovered-printers list of {@link PrinterDiscoveryDialog}.
 * On selection it dismisses the dialog, resolves the printer name to a model index
 * through a list of labelled indexes (1 if no label matches), and forwards the index
 * and the printer target through {@link PrinterDiscoveryDialog#callback}.
 */
public final class PrinterSelectListener implements AdapterView.OnItemClickListener {

    public final PrinterDiscoveryDialog owner;
    public final AlertDialog dialog;
    public final Activity activity;

    public PrinterSelectListener(PrinterDiscoveryDialog owner, AlertDialog dialog, Activity activity) {
        this.owner = owner;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing also triggers the StopDiscoveryOnDismiss listener attached to this dialog,
        // which stops the scan.
        this.dialog.dismiss();
        HashMap<String, String> device = this.owner.devices.get(position);
        IntStringCallback callback = this.owner.callback;
        String deviceName = device.get("PrinterName");
        // printername holds the Target value, and that is what the callback receives as its
        // String.
        String printername = device.get("Target");
        String name = device.get("PrinterName");
        // Labels are checked in list order and the first match wins, so the order matters. The
        // indexes do not follow list order: for example, t83iii maps to 19 and t100 maps to 20.
        ArrayList<IndexedLabel> labels = new ArrayList<>();
        Context context = this.activity;
        labels.add(new IndexedLabel(context.getString(R.string.printer_series_m10), 0));
        // This is the fallback index used when no label contains the device name.
        int index = 1;
        labels.add(new IndexedLabel(context.getString(R.string.printer_series_m30), 1));
        labels.add(new IndexedLabel(context.getString(R.string.printer_series_p20), 2));
        labels.add(new IndexedLabel(context.getString(R.string.printer_series_p60), 3));
        labels.add(new IndexedLabel(context.getString(R.string.printer_series_p60ii), 4));
        labels.add(new IndexedLabel(context.getString(R.string.printer_series_p80), 5));
        labels.add(new IndexedLabel(context.getString(R.string.printer_series_t20), 6));
        labels.add(new IndexedLabel(context.getString(R.string.printer_series_t60), 7));
        labels.add(new IndexedLabel(context.getString(R.string.printer_series_t70), 8));
        labels.add(new IndexedLabel(context.getString(R.string.printer_series_t81), 9));
        labels.add(new IndexedLabel(context.getString(R.string.printer_series_t82), 10));
        labels.add(new IndexedLabel(context.getString(R.string.printer_series_t83), 11));
        labels.add(new IndexedLabel(context.getString(R.string.printer_series_t83iii), 19));
        labels.add(new IndexedLabel(context.getString(R.string.printer_series_t88), 12));
        labels.add(new IndexedLabel(context.getString(R.string.printer_series_t90), 13));
        labels.add(new IndexedLabel(context.getString(R.string.printer_series_t90kp), 14));
        labels.add(new IndexedLabel(context.getString(R.string.printer_series_t100), 20));
        labels.add(new IndexedLabel(context.getString(R.string.printer_series_u220), 15));
        labels.add(new IndexedLabel(context.getString(R.string.printer_series_u330), 16));
        labels.add(new IndexedLabel(context.getString(R.string.printer_series_l90), 17));
        labels.add(new IndexedLabel(context.getString(R.string.printer_series_h6000), 18));

        for (int i = 0; i < labels.size(); i++) {
            // The device name is matched case-insensitively as a substring of each label. For
            // example, a name contained in both the t83 and t83iii labels stops at t83 and yields
            // 11, not 19. An empty name is contained in every label, so the first entry gives 0.
            if (labels.get(i).label.toLowerCase().contains(name.toLowerCase())) {
                index = labels.get(i).index;
                break;
            }
        }

        // The callback receives the series index and the target, never the printer name.
        callback.onIntString(index, printername);
    }
}
