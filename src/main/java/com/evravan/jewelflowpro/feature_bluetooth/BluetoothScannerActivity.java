package com.evravan.jewelflowpro.feature_bluetooth;

import app.base.BaseActivity;
import app.dispatch.MultiCallback;
import app.bluetooth.list.BluetoothDeviceAdapter;
import app.ble.BaseBluetoothManager;
import app.ble.BleBluetoothManager;
import app.ble.SppBluetoothManager;
import app.catalogue.PopupCallback;
import app.config2.ThemeConfig;
import app.ui.dialogs.ToolbarHelper;
import app.util3.AppUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import devices.BluetoothDeviceInfo;
import model.ScannedDevice;
import api.ApiConfig;
import network.ApiClient;
import urls.UrlBuilder;
import theme.ThemeColors;

import com.evravan.jewelflowpro.App;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.utils.jfview.JfSegmentControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Lists nearby Bluetooth devices in BLE or SPP mode and marks those already registered on the
 * server for this company by address.
 */
public class BluetoothScannerActivity extends BaseActivity {
    public MultiCallback<RecyclerView, JfSegmentControl, TextView> binding;
    public BluetoothDeviceAdapter deviceAdapter;

    public ApiConfig apiConfig;

    /* Scanners already registered on the server for this company. */
    public ArrayList<ScannedDevice> registeredDevices;

    public final ActivityResultLauncher<Intent> enableBluetoothLauncher;

    /* Set when the app settings screen was opened, so permissions are checked again on return. */
    public boolean openedSettings = false;

    /* Set once the registered scanner list has been requested; scanning starts only after that. */
    public boolean scannerListLoaded = false;

    public String scanMode = "BLE";

    /* Set when onPause stopped a running scan, so onResume starts it again. */
    private boolean scanPaused = false;

    public BaseBluetoothManager bluetoothManager;

    public BluetoothScannerActivity() {
        this.registeredDevices = new ArrayList<>();
        // The enable-Bluetooth launcher is registered in the constructor because the activity
        // result API must be registered before the activity starts; registering later throws.
        this.enableBluetoothLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PopupCallback(this, 19));
    }

    /**
     * Runs after a permission prompt or a settings visit. On API 31 and above the Bluetooth
     * permissions are needed, below that location. If they are still missing, the screen closes.
     */
    public final void checkPermissions() {
        if (Build.VERSION.SDK_INT >= 31) {
            if (AppUtils.hasBluetoothPermissions(this)) {
                startScan();
                return;
            } else {
                finish();
                return;
            }
        }
        if (AppUtils.hasLocationPermissions(this)) {
            startScan();
        } else {
            finish();
        }
    }

    /**
     * Registered entries overwrite the scanned name by case-insensitive address match. With an
     * empty registered list every device stays unregistered. The given list becomes the adapter's
     * list as is.
     */
    public final void showDevices(ArrayList<BluetoothDeviceInfo> devices) {
        Iterator<BluetoothDeviceInfo> it = devices.iterator();

        while (it.hasNext()) {
            BluetoothDeviceInfo next = it.next();
            Iterator<ScannedDevice> it2 = this.registeredDevices.iterator();
            while (it2.hasNext()) {
                ScannedDevice next2 = it2.next();
                if (next.address.equalsIgnoreCase(next2.getAddress())) {
                    next.name = next2.getName();
                    next.registered = true;
                }
            }
        }

        ((TextView) binding.third).setVisibility(View.GONE);

        deviceAdapter.devices = devices;
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * The flag is set before leaving so onResume re-checks permissions instead of going straight
     * to startScan.
     */
    public final void openAppSettings(Context context) {
        this.openedSettings = true;
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri fromParts = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(fromParts);
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Each required child view is looked up by id. A missing one fails at once with its
        // resource name.
        View view = getLayoutInflater().inflate(R.layout.activity_bluetooth_scanner, null, false);
        RecyclerView recyclerView = (RecyclerView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.rv_devices);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.rv_devices)));
        }
        JfSegmentControl segmentControl = (JfSegmentControl) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.segment_scan_mode);
        if (segmentControl == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.segment_scan_mode)));
        }
        TextView scanningText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_scanning);
        if (scanningText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_scanning)));
        }
        LinearLayout root = (LinearLayout) view;
        binding = new MultiCallback<>(root, recyclerView, segmentControl, scanningText);
        setContentView(root);

        this.apiConfig = new ApiConfig(this);

        new ToolbarHelper().setUpToolbar(this, null, "SELECT DEVICE");

        ((RecyclerView) binding.first).setLayoutManager(new LinearLayoutManager(this));
        deviceAdapter = new BluetoothDeviceAdapter();
        deviceAdapter.devices = new ArrayList<>();
        deviceAdapter.activity = this;
        ((RecyclerView) binding.first).setAdapter(deviceAdapter);

        binding.second.tabAText = "BLE";
        binding.second.tabBText = "SPP";
        binding.second.refreshStyle();
        ((JfSegmentControl) binding.second).activeBg = ThemeColors.getColor("btn_primary_color");
        ((JfSegmentControl) binding.second).activeFg = ThemeColors.getColor("btn_primary_foreground_color");
        ((JfSegmentControl) binding.second).inactiveBg = ContextCompat.getColor(this, R.color.secondary_100);
        ((JfSegmentControl) binding.second).inactiveFg = Color.BLACK;
        binding.second.refreshStyle();
        ((JfSegmentControl) binding.second).setTextSize(16);
        ((JfSegmentControl) binding.second).setHasBgAlpha(false);
        ((JfSegmentControl) binding.second).setOnTabChangeListener(new TabSwitchListener(this));
        PackageManager packageManager = getPackageManager();
        // Without Bluetooth hardware the screen closes. On API 31 and above it scans if already
        // granted. If the user declined before, it explains and offers settings. Otherwise it asks
        // for scan and connect.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            if (Build.VERSION.SDK_INT >= 31) {
                if (AppUtils.hasBluetoothPermissions(this)) {
                    startScan();
                    return;
                } else if (Build.VERSION.SDK_INT >= 31) {
                    if (shouldShowRequestPermissionRationale("android.permission.BLUETOOTH_SCAN")) {
                        new AlertDialog.Builder(this).setMessage("Allow access to Nearby devices permission in device settings to discover nearby Bluetooth devices.").setPositiveButton("Open setting", new SettingsClickListener(this)).setNegativeButton("Close", new DataCacheHolder(this)).setCancelable(false).show();
                        return;
                    }
                    // The answer arrives in onRequestPermissionsResult, which re-checks and closes
                    // the screen if still denied.
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"}, 101);
                    return;
                } else {
                    return;
                }
            } else if (AppUtils.hasLocationPermissions(this)) {
                startScan();
                return;
            } else {
                // Below API 31 location is needed for discovery. "Allow access" either prompts or
                // opens settings, depending on earlier refusals.
                new AlertDialog.Builder(this).setMessage("Allow access to your device's Location to detect bluetooth devices near by you. You can manage location permission in your device settings.").setPositiveButton("Allow access", new LocationPermissionClickListener(this)).setNegativeButton("Close", new CloseClickListener()).setCancelable(false).show();
                return;
            }
        } else {
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this, "Bluetooth is not supported on this device", 0).show();
            finish();
            return;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_dialog_save, menu);
        int color = ThemeColors.getColor("nav_bar_foreground_color");
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null) {
                menu.getItem(i).getIcon().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The OK item restarts the scan and clears the current list.
        if (menuItem.getItemId() == R.id.item_ok) {
            startScan();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPause() {
        // Scanning stops whenever the screen leaves the foreground. The manager is dropped so
        // onResume builds a fresh one.
        super.onPause();
        BaseBluetoothManager manager = this.bluetoothManager;
        if (manager != null) {
            manager.stopScanning();
            this.bluetoothManager = null;
            this.scanPaused = true;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes 101 and 102 both lead to the same re-check.
        checkPermissions();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is cleared first so only the first resume after settings re-checks. A
        // still-denied permission then closes the screen.
        if (this.openedSettings) {
            this.openedSettings = false;
            checkPermissions();
            return;
        }
        if (this.scanPaused) {
            this.scanPaused = false;
            startScan();
        }
    }

    @SuppressLint("MissingPermission")
    public final void startScan() {
        boolean hasPermissions;
        if (Build.VERSION.SDK_INT >= 31) {
            hasPermissions = AppUtils.hasBluetoothPermissions(this);
        } else {
            hasPermissions = AppUtils.hasLocationPermissions(this);
        }
        if (hasPermissions) {
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                if (this.scannerListLoaded) {
                    // The list is cleared and the old manager stopped before a new one is made, so
                    // at most one manager scans.
                    deviceAdapter.devices = new ArrayList<>();
                    deviceAdapter.notifyDataSetChanged();
                    ((TextView) binding.third).setVisibility(View.VISIBLE);
                    BaseBluetoothManager manager = this.bluetoothManager;
                    if (manager != null) {
                        manager.stopScanning();
                    }
                    // Any mode other than "SPP", ignoring case, uses BLE.
                    if (this.scanMode.equalsIgnoreCase("SPP")) {
                        this.bluetoothManager = new SppBluetoothManager(this);
                    } else {
                        this.bluetoothManager = new BleBluetoothManager(this);
                    }
                    ((App) getApplication()).analytics = this.bluetoothManager;
                    this.bluetoothManager.activity = this;
                    this.bluetoothManager.startScanning();
                    return;
                }
                // The first call fetches the registered list. Its listener calls startScan again
                // on success and on failure, so scanning starts only after that attempt.
                StringBuilder sb = new StringBuilder();
                sb.append(apiConfig.baseUrl);
                String url = UrlBuilder.build(apiConfig, sb, "online_api/v3/BleScanner/get_ble_scanner_list");
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("company_code", ThemeConfig.getBrandToken());
                ApiClient.postTimed(this, url, hashMap, true, "BluetoothScannerActivity", "get_ble_scanner_list", new ScanListResponseListener(this));
                return;
            }
            Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
            this.enableBluetoothLauncher.launch(intent);
        }
    }


}
