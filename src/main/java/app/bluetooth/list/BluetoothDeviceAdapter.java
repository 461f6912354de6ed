/*
 * Shows a list of Bluetooth devices in a RecyclerView and reacts to taps on rows.
 * onCreateViewHolder inflates the row layout, finds its icon, subtitle and title views and wraps
 * them in a binding held by DeviceViewHolder. onBindViewHolder puts the device's display name in
 * the title and its address in the subtitle, and hides the icon. The public devices list and
 * scanner activity must be set before use, because binding, counting and click handling all read
 * them. Tapping a registered device shows a loader and asks the activity's Bluetooth manager to
 * connect; tapping an unregistered one opens a name-entry dialog wired to a
 * DeviceNameInputCallback.
 */
package app.bluetooth.list;

import bindings.DeviceItemBinding;

import urls.UrlBuilder;

import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.LoaderDialog;

import devices.BluetoothDeviceInfo;

import theme.ThemeColors;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.feature_bluetooth.BluetoothScannerActivity;
import com.evravan.jewelflowpro.feature_bluetooth.DeviceNameInputCallback;

import java.util.ArrayList;
import com.evravan.jewelflowpro.R;

public final class BluetoothDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backs getItemCount and the position lookups in binding and clicks. The adapter reads this
     * list directly, so any change to it must be followed by a notify call for the rows to match.
     */
    public ArrayList<BluetoothDeviceInfo> devices;
    /**
     * Host activity, used as the Context for dialogs and as the owner of the Bluetooth manager
     * that connects; it must be non-null before any row is tapped.
     */
    public BluetoothScannerActivity activity;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder either returns a DeviceViewHolder or throws,
        // whatever the view type.
        DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;
        BluetoothDeviceInfo device = devices.get(position);

        ((TextView) deviceHolder.binding.titleView).setText(device.displayName());
        DeviceItemBinding binding = deviceHolder.binding;
        ((TextView) binding.subtitleView).setText(device.address);
        ((ImageView) binding.iconView).setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = UrlBuilder.inflate(parent, R.layout.item_bluetooth_device, parent, false);
        // missingId is advanced before each lookup, so the exception below names the first view
        // that was not found.
        int missingId = R.id.iv_device_icon;
        ImageView iconView = (ImageView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.iv_device_icon);
        if (iconView != null) {
            // The root is cast to LinearLayout and passed twice to the binding, which reads it
            // back both as root and as the clickable item layout.
            LinearLayout layout = (LinearLayout) view;
            missingId = R.id.tv_device_subtitle;
            TextView subtitleView = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_device_subtitle);
            if (subtitleView != null) {
                missingId = R.id.tv_device_title;
                TextView titleView = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_device_title);
                if (titleView != null) {
                    DeviceItemBinding binding = new DeviceItemBinding(layout, iconView, layout, subtitleView, titleView);
                    return new DeviceViewHolder(binding);
                }
            }
        }
        // Reached only when a lookup returned null. For example, if the title view is absent,
        // missingId is still tv_device_title and the message carries that resource's name.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public int getItemCount() {
        // devices must be set before the RecyclerView first asks for the count.
        return devices.size();
    }

    /**
     * An inner class, so its click listener can reach the adapter's devices and activity through
     * outerAdapter.
     */
    public final class DeviceViewHolder extends RecyclerView.ViewHolder {

        public final DeviceItemBinding binding;

        public DeviceViewHolder(DeviceItemBinding binding) {
            super((LinearLayout) binding.root);
            this.binding = binding;

            // One listener is created per holder. It resolves the device at click time from the
            // holder's current adapter position, so it stays correct after the row is rebound to
            // another item.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = getBindingAdapterPosition();
                    // NO_POSITION means the row is being removed or the data changed since layout.
                    // The tap is ignored rather than indexing the list with -1.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final BluetoothDeviceAdapter adapter = outerAdapter();

                    final BluetoothScannerActivity activity = adapter.activity;
                    final BluetoothDeviceInfo device = adapter.devices.get(position);

                    if (device.registered) {
                        // The shared loader is shown on the activity before the connection attempt
                        // starts.
                        LoaderDialog.getInstance().showLoading(activity);
                        activity.bluetoothManager.connect(device.bluetoothDevice);

                    } else {
                        AlertDialogBuilder dialog = AlertDialogBuilder.create(activity);
                        dialog.setTitle("Device Name", true);
                        dialog.setMessage("", false);
                        dialog.setPositiveButton("Submit", true);
                        dialog.setNegativeButton("Cancel", false);
                        dialog.showCloseButton = Boolean.TRUE;
                        dialog.setInput("Enter device name", "");
                        dialog.inputType = AlertDialogBuilder.InputType.TEXT;
                        // Buttons are set not to dismiss the dialog. The callback receives the
                        // dialog itself, along with the device and its list position.
                        dialog.dismissOnButtonClick = Boolean.FALSE;
                        dialog.setColors(
                                ThemeColors.getColor("btn_primary_color"),
                                ThemeColors.getColor("btn_primary_foreground_color"),
                                ThemeColors.getColor("btn_primary_color"),
                                ThemeColors.getColor("btn_primary_foreground_color")
                        );
                        dialog.iconType = 5;
                        dialog.inputListener =
                                new DeviceNameInputCallback(activity, device, position, dialog);
                        dialog.show();

                    }
                }
            };
            ((LinearLayout) binding.itemLayout).setOnClickListener(clickListener);
        }

        /**
         * Gives the anonymous listener a handle on the enclosing adapter instance.
         */
        final BluetoothDeviceAdapter outerAdapter() {
            return BluetoothDeviceAdapter.this;
        }
    }
}
