/*
 * Builds and shows a printer search dialog that runs Epson discovery and lists each printer it
 * finds. The constructor starts the scan and then wires three helpers that share this object's
 * public fields. RestartDiscoveryListener clears the list and scans again. PrinterSelectListener
 * turns a tapped row into a callback call. StopDiscoveryOnDismiss stops the scan and clears the
 * filter. Each discovered device becomes one HashMap row in the devices list, which the adapter
 * displays.
 */
package app.printer2;

import app.callbacks.IntStringCallback;
import app.ui.dialogs.AlertDialogBuilder;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.DeviceInfo;
import com.epson.epos2.discovery.Discovery;
import com.epson.epos2.discovery.DiscoveryListener;
import com.epson.epos2.discovery.FilterOption;

import java.util.ArrayList;
import java.util.HashMap;
import com.evravan.jewelflowpro.R;

public final class PrinterDiscoveryDialog {

    /**
     * RestartDiscoveryListener reuses this filter for each new scan; StopDiscoveryOnDismiss sets
     * it to null.
     */
    public FilterOption filter;

    public final IntStringCallback callback;

    public final Activity activity;

    public final LinearLayout searchingView;

    /**
     * The discovery library calls this once per device; the row is added inside runOnUiThread
     * because the adapter and list view must be changed on the UI thread.
     */
    public final DiscoveryListener listener = new DiscoveryListener() {
        @Override
        public final void onDiscovery(final DeviceInfo deviceInfo) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final synchronized void run() {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("PrinterName", deviceInfo.getDeviceName());
                    hashMap.put("Target", deviceInfo.getTarget());
                    devices.add(hashMap);
                    adapter.notifyDataSetChanged();
                    // 8 is View.GONE, so the searching indicator hides once the first device
                    // arrives.
                    searchingView.setVisibility(8);
                }
            });
        }
    };

    public PrinterDiscoveryDialog(final Activity activity, IntStringCallback callback) {
        filter = null;
        devices = null;
        adapter = null;
        this.callback = callback;
        this.activity = activity;
        AlertDialog.Builder cancelable = new AlertDialog.Builder(activity).setCancelable(true);
        View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_printer_discovery, null);
        cancelable.setView(inflate);
        cancelable.setPositiveButton("Close", new DismissButtonListener());
        // The dialog is created here but not shown until after the scan has been started.
        AlertDialog show = cancelable.create();
        View viewById = inflate.findViewById(R.id.ll_searching);
        this.searchingView = (LinearLayout) viewById;
        this.filter = new FilterOption();
        filter.setDeviceType(1);
        filter.setEpsonFilter(0);
        filter.setPortType(1);
        try {
            // 0 is View.VISIBLE. If start throws, the indicator keeps its inflated state and an
            // error alert appears, but the dialog still opens.
            Discovery.start(activity, filter, this.listener);
            this.searchingView.setVisibility(0);
        } catch (final Epos2Exception e) {
            e.printStackTrace();
            AlertDialogBuilder builder = AlertDialogBuilder.create(activity);
            builder.iconType = 2;
            builder.setTitle("startDiscovery", true);
            builder.setMessage(e.toString() + " errorStatus: " + e.getErrorStatus(), true);
            builder.setPositiveButton("dismiss", true);
            builder.show();
        }
        show.show();
        ((ImageButton) inflate.findViewById(R.id.btn_restart_discovery)).setOnClickListener(new RestartDiscoveryListener(this));
        this.devices = new ArrayList<>();
        ArrayList<HashMap<String, String>> devices = this.devices;
        // The PrinterName and Target keys fill the printer_name and printer_target views. List
        // positions match devices indexes, and PrinterSelectListener relies on that.
        this.adapter = new SimpleAdapter(this.activity, devices, R.layout.item_discovered_printer, new String[]{"PrinterName", "Target"}, new int[]{R.id.printer_name, R.id.printer_target});
        ListView listView = (ListView) inflate.findViewById(R.id.lv_printers);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new PrinterSelectListener(this, show, activity));
        // Any dismissal, whether from the Close button, a row tap or a cancel, stops discovery
        // through this listener.
        show.setOnDismissListener(new StopDiscoveryOnDismiss(this));
    }

    public ArrayList<HashMap<String, String>> devices = null;

    public SimpleAdapter adapter;
}
