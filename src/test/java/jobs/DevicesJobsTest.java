package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import app.ble.BleBluetoothManager;
import app.catalogue.model.CatalogueItem;
import app.util3.AppSession;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.evravan.jewelflowpro.App;
import com.evravan.jewelflowpro.feature_bluetooth.BluetoothScannerActivity;
import com.evravan.jewelflowpro.feature_pos_scanner.PosScannerActivity;
import com.evravan.jewelflowpro.feature_printer.PrintEstimateActivity;
import com.evravan.jewelflowpro.feature_printer.PrintSlipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import network.VolleySingleton;

import start.AppFlow;
import com.evravan.jewelflowpro.R;

/** Receipt printing and tag scanners, run from the app's start against the backend server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class DevicesJobsTest extends AppFlow {

    @Test
    public void printEstimateSearchesForAPrinterAndFindsNone() {
        home();
        // As the full-screen product view opens it from its estimate menu item.
        CatalogueItem product = new CatalogueItem();
        product.masterId = "1";
        product.searchItemCode = "RNG-001";
        PrintEstimateActivity print = (PrintEstimateActivity) open(new Intent(app, PrintEstimateActivity.class)
                .putExtra("whichMaster", "design_master").putExtra("product", (android.os.Parcelable) product));
        // The slip is priced by the server: 4.20 g at 6000 plus 3% tax.
        waitFor(() -> PrintEstimateActivity.getCurrentFragment(print) != null
                && PrintEstimateActivity.getCurrentFragment(print).displaySlip != null);
        report("print-estimate", print);
        assertEquals("25956.00", PrintEstimateActivity.getCurrentFragment(print).displaySlip.grand_total);
        print.binding.button.performClick();
        // The printer search runs; with no receipt printer around its list stays empty and it keeps searching.
        AlertDialog search = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(search.isShowing());
        assertEquals(0, ((ListView) search.findViewById(R.id.lv_printers)).getAdapter().getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_searching).getVisibility());
        // The user leaves it by its Close button.
        search.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !search.isShowing());
    }

    @Test
    public void printSlipOnASunmiTerminalFindsNoBuiltInPrinter() {
        home();
        AppSession.getInstance().sessionData.put("is_pos_sunmi", "1"); // the login of a Sunmi terminal's user
        CatalogueItem product = new CatalogueItem();
        product.masterId = "3";
        product.searchItemCode = "NCK-001";
        // As the full-screen product view opens it from its print-slip item.
        PrintSlipActivity print = (PrintSlipActivity) open(new Intent(app, PrintSlipActivity.class)
                .putExtra("whichMaster", "design_master").putExtra("product", (android.os.Parcelable) product)
                .putExtra("is_sunmi_pos", true));
        waitFor(() -> PrintSlipActivity.getCurrentFragment(print) != null && PrintSlipActivity.getCurrentFragment(print).currentSlip != null);
        print.binding.button.performClick();
        // The print options (the company's defaults ticked), confirmed as they are.
        AlertDialog options = waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        options.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "SUNMI PRINTER NOT FOUND".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSlipWithTheFlatDiscountShownTakesANewGoldRateAndADiscount() {
        // The company prints the flat discount and final amount; its slip replies carry no label settings.
        server.setting("show_flat_discount_final_amt_printslip_app", "show");
        home();
        CatalogueItem product = new CatalogueItem();
        product.masterId = "3";
        product.searchItemCode = "NCK-001";
        // The screen asks for the slip twice as it opens (its view, its first page): the user edits once both answers are in.
        Set<Request<?>> pending = ConcurrentHashMap.newKeySet();
        RequestQueue.RequestEventListener requests = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) pending.add(request);
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) pending.remove(request);
        };
        VolleySingleton.getRequestQueue(app).addRequestEventListener(requests);
        PrintSlipActivity print = (PrintSlipActivity) open(new Intent(app, PrintSlipActivity.class)
                .putExtra("whichMaster", "design_master").putExtra("product", (android.os.Parcelable) product));
        waitFor(() -> PrintSlipActivity.getCurrentFragment(print) != null && PrintSlipActivity.getCurrentFragment(print).currentSlip != null
                && pending.isEmpty());
        VolleySingleton.getRequestQueue(app).removeRequestEventListener(requests);
        // 32.50 g of gold: the user taps its rate row and prices it at 6100 instead of 6000.
        PrintSlipActivity.getCurrentFragment(print).binding.metalRecycler.getChildAt(0).findViewById(R.id.ll_row).performClick();
        submit("Gold Rate", "6100");
        // Then takes 198 off: 198250 plus 3% tax is 204198, less 198.
        PrintSlipActivity.getCurrentFragment(print).binding.discountRow.performClick();
        submit("Flat Discount", "198");
        assertEquals("\u20b9 204,000", PrintSlipActivity.getCurrentFragment(print).binding.finalAmountText.getText().toString());
    }

    /** Types the value into the input dialog with the title and submits it. */
    private static void submit(String title, String value) {
        android.app.Dialog dialog = dialogShowing(title);
        ((android.widget.EditText) dialog.findViewById(R.id.inputField)).setText(value);
        viewShowing(dialog.getWindow().getDecorView(), "SUBMIT").performClick();
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void scannedTagsTheServerRefusesOrHoldsAlready() throws Exception {
        home();
        PosScannerActivity scanner = (PosScannerActivity) open(new Intent(app, PosScannerActivity.class));
        scanner.getBinding().getManualAddSwitch().performClick();
        // A tag of no product: the server's error is shown and nothing is added.
        scan(scanner, "XYZ-999");
        waitFor(() -> "No product for XYZ-999".equals(ShadowToast.getTextOfLatestToast()));
        // A tag already in the cart: the server says so, and the app (no duplicate alert set) adds it again.
        scan(scanner, "RNG-002");
        waitFor(() -> "RNG-002 added to cart".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        scan(scanner, "RNG-002");
        waitFor(() -> "RNG-002 added to cart".equals(ShadowToast.getTextOfLatestToast()));
        try (InputStream count = new URL(server.baseUrl() + "online_api/v3/Cart/CartCount?user_id=1").openStream()) {
            assertTrue(new String(count.readAllBytes(), StandardCharsets.UTF_8).contains("\"count\":\"2\""));
        }
    }

    @Test
    public void bluetoothNotificationWithTwoTagsAddsBoth() throws Exception {
        home();
        PosScannerActivity scanner = (PosScannerActivity) open(new Intent(app, PosScannerActivity.class));
        scanner.getBinding().getManualAddSwitch().performClick(); // every scan goes straight to the cart
        java.util.function.Consumer<String> notification = pairedScanner();
        // Two tags read in quick succession arrive in one notification, each closed by the end mark.
        notification.accept("RNG-002#EAR-001#");
        waitFor(() -> {
            try (InputStream count = new URL(server.baseUrl() + "online_api/v3/Cart/CartCount?user_id=1").openStream()) {
                return new String(count.readAllBytes(), StandardCharsets.UTF_8).contains("\"count\":\"2\"");
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aBluetoothDeviceConnectingLeavesTheAppSettled() {
        home();
        // The system tells the app's receiver that a Bluetooth device connected; the app hands the event on
        // inside itself: the system's own action is one that an app may not send.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")));
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 20; i++) main.runOneTask();
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
                .filter(sent -> BluetoothDevice.ACTION_ACL_CONNECTED.equals(sent.getAction())).count());
    }

    /** Opens the Bluetooth scanner screen, which starts a BLE scan; each string handed on is one notification of the paired scanner. */
    private java.util.function.Consumer<String> pairedScanner() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        open(new Intent(app, BluetoothScannerActivity.class));
        BleBluetoothManager ble = (BleBluetoothManager) waitFor(() -> ((App) app).analytics);
        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        BluetoothGattCharacteristic tag = new BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0);
        return chunk -> {
            tag.setValue(chunk.getBytes(StandardCharsets.UTF_8));
            ble.getGattCallback().onCharacteristicChanged(gatt, tag);
        };
    }

    /** A POS scanner types the tag into the focused field and ends it with Enter. */
    private static void scan(PosScannerActivity scanner, String tag) {
        scanner.getBinding().getDataInputField().setText(tag);
        scanner.getBinding().getDataInputField().onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void posAndBluetoothScannersAddTagsToTheCart() {
        home();
        PosScannerActivity scanner = (PosScannerActivity) open(new Intent(app, PosScannerActivity.class));
        scanner.getBinding().getManualAddSwitch().performClick(); // every scan goes straight to the cart
        scan(scanner, "RNG-002"); // a POS scanner types the tag and Enter
        waitFor(() -> "RNG-002 added to cart".equals(ShadowToast.getTextOfLatestToast()));

        // A Bluetooth scanner: the scanner screen starts a BLE scan, and the paired scanner notifies a tag.
        java.util.function.Consumer<String> notification = pairedScanner();
        // The tag comes in two notifications; the company's end mark (#) closes it.
        for (String chunk : new String[]{"EAR-", "001#"}) notification.accept(chunk);
        waitFor(() -> "EAR-001 added to cart".equals(ShadowToast.getTextOfLatestToast()));
    }
}
