package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.platform.app.InstrumentationRegistry;

import app.client.addclient.PinConfirmClickListener;
import app.util3.AppSession;


import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderActivity;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderFinalize;
import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderItemActivity;
import com.evravan.jewelflowpro.feature_bulkorder.PastBulkOrder;
import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;
import com.evravan.jewelflowpro.feature_client.AddClient;
import com.evravan.jewelflowpro.feature_client.SearchSelectClientActivity;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_order.AllOrders;
import com.evravan.jewelflowpro.feature_order.AllorderNewActivity;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.feature_order.OrderDetailV1Activity;
import com.evravan.jewelflowpro.feature_order.OrderDetailV2Activity;
import com.evravan.jewelflowpro.feature_order.ReviewOrderActivity;
import com.evravan.jewelflowpro.feature_order.SignaturePadActivity;
import com.evravan.jewelflowpro.feature_order_v3.OrderDetailV3Activity;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import start.AppFlow;

/** Orders: placing an order from a cart, the order lists and an order's details, bulk orders. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest extends AppFlow {

    /** The device is online: the order screens check the network before they ask the server. */
    @Before
    public void online() {
        goOnline();
    }

    @Test
    public void placeOrderThroughFinalizeAndReview() throws Exception {
        FinalizeOrderActivity form = reviewedOrderForm();
        // The retailer field holds the user's first retailer.
        String retailer = new JSONObject(post("Finalize/get_retailer", "user_id", "1")).getJSONArray("final_result").getJSONObject(0).getString("id");
        assertEquals(retailer, form.retailerId);
        form.textAreas.get("remarks").setText("Deliver by Friday");
        form.placeOrderButton.performClick();

        ReviewOrderActivity review = (ReviewOrderActivity) next(form);
        waitFor(() -> review.recyclerView.getAdapter() != null && review.recyclerView.getAdapter().getItemCount() == 1);
        review.submitButton.performClick();

        Activity feedback = next(review);
        assertTrue(feedback instanceof FeedbackActivity);
        // The order's own feedback question, shown under its label and sent by its code.
        FormField question = ((FeedbackActivity) feedback).feedbackFields.get(0);
        assertTrue(((FeedbackActivity) feedback).textAreas.containsKey("order_comments"));
        assertEquals("How was ordering?", question.label);
        assertEquals("order_comments", question.key);
        JSONObject order = new JSONArray(post("Orders", "user_id", "1", "date_tab_index", "0", "page", "0", "page_size", "20")).getJSONObject(0);
        assertEquals("Asha Jewellers", order.getString("client_name"));
        assertEquals("2", order.getString("product_count"));
        assertEquals(retailer, order.getString("client_id"));
        assertEquals("0", new JSONObject(post("Cart/CartCount", "user_id", "1")).getString("count"));
    }

    @Test
    public void signedOrderIsPlacedWithItsSignature() throws Exception {
        FinalizeOrderActivity form = reviewedOrderForm();
        form.placeOrderButton.performClick();
        // Nothing in the app opens the signature pad: it is started with the order's map as the
        // finalize form hands it on.
        Intent review = waitFor(() -> shadowOf(app).getNextStartedActivity());
        SignaturePadActivity pad = (SignaturePadActivity) open(new Intent(form, SignaturePadActivity.class)
                .putExtra("map", review.getSerializableExtra("map")));
        pad.signaturePad.layout(0, 0, 400, 300);
        long now = android.os.SystemClock.uptimeMillis();
        pad.signaturePad.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.signaturePad.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, 200, 150, 0));
        pad.signaturePad.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, 380, 280, 0));
        pad.saveButton.performClick();

        assertTrue(next(pad) instanceof FeedbackActivity);
        JSONObject order = new JSONArray(post("Orders", "user_id", "1", "date_tab_index", "0", "page", "0", "page_size", "20")).getJSONObject(0);
        assertEquals("Asha Jewellers", order.getString("client_name"));
        assertTrue(order.getJSONArray("finalize_fields_data").toString().contains(pad.imageName));
        assertNotNull(server.object("uploads/order_signature_images/" + pad.imageName));
    }

    @Test
    public void clientIsSearchedPickedAndAddedOnTheOrderForm() throws Exception {
        FinalizeOrderActivity form = reviewedOrderForm();
        // The client row: a tap opens the search, which finds no one or the typed client, whose row is picked.
        form.clientNameView.performClick();
        Intent request = shadowOf(app).peekNextStartedActivity();
        SearchSelectClientActivity search = (SearchSelectClientActivity) next(form);
        search.searchInput.setText("nobody");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the search waits for typing to pause
        waitFor(() -> texts(search).contains(search.getString(R.string.error_no_record_found)));
        search.searchInput.setText("rames");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> texts(search).contains("Shree Jewellers"));
        search.recyclerView.getChildAt(0).performClick();
        shadowOf(form).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("Shree Jewellers (Ramesh Shah)", form.clientNameView.getText().toString());
        // Its Add button: a new client, saved once the code sent to the mobile is entered, becomes the order's client.
        ((ViewGroup) form.clientNameView.getParent()).getChildAt(1).performClick();
        request = shadowOf(app).peekNextStartedActivity();
        AddClient add = (AddClient) next(form);
        Dialog otp = newClientSent(add);
        Button verify = otp.findViewById(R.id.btnVerify);
        ((JfPinView) otp.findViewById(R.id.jfPinCustom)).setText("000000");
        verify.performClick();
        assertFalse(add.isFinishing()); // a wrong code saves nothing
        ((JfPinView) otp.findViewById(R.id.jfPinCustom)).setText(((PinConfirmClickListener) shadowOf(verify).getOnClickListener()).expectedPin);
        verify.performClick();
        waitFor(add::isFinishing);
        shadowOf(form).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals("Kundan Jewels (Neha Kapoor)", form.clientNameView.getText().toString());
        form.placeOrderButton.performClick();
        ReviewOrderActivity review = (ReviewOrderActivity) next(form);
        waitFor(() -> review.recyclerView.getAdapter() != null);
        review.submitButton.performClick();
        assertTrue(next(review) instanceof FeedbackActivity);
        String client = new JSONObject(post("Finalize/get_client_master", "user_id", "1", "search_key", "kundan")).getJSONArray("data").getJSONObject(0).getString("user_id");
        JSONObject order = new JSONArray(post("Orders", "user_id", "1", "date_tab_index", "0", "page", "0", "page_size", "20")).getJSONObject(0);
        assertTrue(order.getJSONArray("finalize_fields_data").toString().contains("{\"key\":\"client_user_id\",\"value\":\"" + client + "\"}"));
    }

    /** The cart's finalize form, loaded and given the customer's name, for a company that asks for the order's details and reviews it. */
    private FinalizeOrderActivity reviewedOrderForm() throws Exception {
        MainActivity home = home();
        fillCart();
        AppSession.getInstance().settings.put("show_finalise_fields", "Yes");
        AppSession.getInstance().settings.put("show_review_order_screen", "Yes");
        // The cart's place-order button opens the finalize form with the cart's piece count.
        FinalizeOrderActivity.openWithTotalPcs(home, "3");
        FinalizeOrderActivity form = (FinalizeOrderActivity) next(home);
        waitFor(() -> form.textAreas.containsKey("remarks") && form.retailerAdapter != null && form.retailerAdapter.getCount() == 1);
        form.textFields.get("shipping_full_name").setText("Asha Jewellers");
        return form;
    }

    @Test
    public void missingRequiredInputsSendNothing() throws Exception {
        MainActivity home = home();
        fillCart();
        AppSession.getInstance().settings.put("show_finalise_fields", "Yes");
        FinalizeOrderActivity.openWithTotalPcs(home, "3");
        FinalizeOrderActivity form = (FinalizeOrderActivity) next(home);
        waitFor(() -> form.textFields.containsKey("shipping_full_name") && form.retailerAdapter != null && form.retailerAdapter.getCount() == 1);
        // The customer name is required: without it the order goes nowhere and the cart stays.
        form.placeOrderButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("2", new JSONObject(post("Cart/CartCount", "user_id", "1")).getString("count"));

        // A bulk order line needs its category: without one nothing is saved and the form stays.
        home.startActivity(new Intent(home, BulkOrderItemActivity.class));
        BulkOrderItemActivity line = (BulkOrderItemActivity) next(home);
        waitFor(() -> line.categories.size() == 3);
        line.weightFromEdit.setText("20");
        line.weightToEdit.setText("40");
        line.totalWeightEdit.setText("150");
        line.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(line.isFinishing());
        assertTrue(new JSONObject(post("Bulk_order/temp_bulk_order_list", "user_id", "1")).has("error"));
    }

    @Test
    public void orderListOpensTheOrderAndCancelsIt() throws Exception {
        MainActivity home = home();
        fillCart();
        String voucher = new JSONObject(post("Finalize", "user_id", "1", "shipping_full_name", "Asha Jewellers")).getString("voucher_no");
        // My account's and the bottom bar's orders entry.
        home.startActivity(new Intent(home, AllOrders.class));
        AllOrders list = (AllOrders) next(home);
        waitFor(() -> shows(list, voucher));
        list.ordersRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();

        OrderDetailV1Activity detail = (OrderDetailV1Activity) next(list);
        // The order's two lines come from the server.
        waitFor(() -> shows(detail, voucher) && detail.orderItems != null && detail.orderItems.size() == 2);
        assertTrue(texts(detail).contains("Order No: " + voucher));
        assertTrue(shows(detail, "NCK-001") && shows(detail, "RNG-001"));
        // The order can still be cancelled: the bar's button asks for a reason and sends it.
        detail.findViewById(R.id.btn_secondary_action).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.cancel_order_reason)).setText("Wrong size");
        ask.findViewById(R.id.btn_submit).performClick();
        waitFor(detail::isFinishing);
        JSONObject order = new JSONArray(post("Orders", "user_id", "1", "date_tab_index", "0", "page", "0", "page_size", "20")).getJSONObject(0);
        assertEquals("No", order.getString("can_cancel_order"));
    }

    @Test
    public void newOrderListFiltersByStatus() throws Exception {
        MainActivity home = home();
        fillCart();
        post("Finalize", "user_id", "1");
        fillCart();
        String cancelled = new JSONObject(post("Finalize", "user_id", "1")).getString("order_id");
        post("Orders/cancel_order", "user_id", "1", "order_id", cancelled, "reason", "Duplicate");
        // The company lists orders in the new style, with a status filter.
        AppSession.getInstance().settings.put("all_order_listing_style", "new");
        AppSession.getInstance().settings.put("hide_group_by_status_order_list_view", "show");
        home.startActivity(new Intent(home, AllorderNewActivity.class));
        AllorderNewActivity list = (AllorderNewActivity) next(home);
        // Both orders are listed, each with its totals, until the Cancelled status is picked.
        waitFor(() -> shows(list, "Cancelled") && count(list, "Pieces") == 2);
        // Each row names its order and client above its totals.
        assertTrue(shows(list, "Order No") && shows(list, "Client: Demo User"));
        textView(list.getWindow().getDecorView(), "Cancelled").performClick();
        waitFor(() -> shows(list, "Cancelled") && count(list, "Pieces") == 1);
    }

    @Test
    public void pagedOrderDetailsOpenACategorysProducts() throws Exception {
        MainActivity home = home();
        fillCart();
        post("Finalize", "user_id", "1", "shipping_full_name", "Asha Jewellers");
        // The company shows order details by group, with paging.
        AppSession.getInstance().settings.put("cart_style", "1");
        AppSession.getInstance().settings.put("show_cartVC_with_paging_options", "Yes");
        home.startActivity(new Intent(home, AllOrders.class));
        AllOrders list = (AllOrders) next(home);
        waitFor(() -> shows(list, "ORD-"));
        list.ordersRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        OrderDetailV3Activity detail = (OrderDetailV3Activity) next(list);
        waitFor(() -> shows(detail, "Necklaces"));
        assertEquals("3", detail.binding.quantityText.getText().toString());
        // A category opens its products beside the summary.
        detail.binding.orderRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shows(detail, "8.400 gms") && shows(detail, "2 pcs"));
        // The order has no rates: their average is 0, not NaN.
        assertEquals("0.00", detail.binding.avgRateText.getText().toString());
    }

    @Test
    public void groupedOrderDetailsListTheProducts() throws Exception {
        MainActivity home = home();
        fillCart();
        post("Finalize", "user_id", "1");
        // The company shows order details by group, without paging.
        AppSession.getInstance().settings.put("cart_style", "1");
        home.startActivity(new Intent(home, AllOrders.class));
        AllOrders list = (AllOrders) next(home);
        waitFor(() -> shows(list, "ORD-"));
        list.ordersRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        OrderDetailV2Activity detail = (OrderDetailV2Activity) next(list);
        // The order's lines come grouped by category: rings and necklaces.
        waitFor(() -> shows(detail, "Category") && detail.orderGroups.size() == 2);
        // Each group's row is drawn under the summary.
        waitFor(() -> shows(detail, "Necklaces") && shows(detail, "Rings"));
        // The order has no rates: their average is 0, not NaN.
        assertEquals("0.00", detail.averageText.getText().toString());
    }

    @Test
    public void bulkOrderLinesAreConfirmedIntoAPastOrder() throws Exception {
        MainActivity home = home();
        // The home menu's past bulk orders entry.
        home.startActivity(new Intent(home, PastBulkOrder.class));
        PastBulkOrder past = (PastBulkOrder) next(home);
        waitFor(() -> past.emptyText.getVisibility() == View.VISIBLE);
        past.newOrderButton.performClick();
        BulkOrderActivity bulk = (BulkOrderActivity) next(past);
        shadowOf(bulk).clickMenuItem(R.id.menu_add);
        BulkOrderItemActivity line = (BulkOrderItemActivity) next(bulk);
        waitFor(() -> line.categories.size() == 3);
        // The category picker lists the categories; the picked one comes back to the line.
        line.categoryView.performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        CatSelectionActivity picker = (CatSelectionActivity) open(pick);
        picker.categoryList.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        shadowOf(line).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // A reversed weight range is refused and the line stays open, its categories still there to pick.
        line.weightFromEdit.setText("40");
        line.weightToEdit.setText("20");
        line.totalWeightEdit.setText("150");
        line.saveButton.performClick();
        waitFor(() -> "The weight range is reversed".equals(ShadowToast.getTextOfLatestToast()));
        line.categoryView.performClick();
        Intent again = shadowOf(app).getNextStartedActivity();
        CatSelectionActivity repick = (CatSelectionActivity) open(again);
        repick.categoryList.performItemClick(null, 1, 1);
        shadowOf(line).receiveResult(again, shadowOf(repick).getResultCode(), shadowOf(repick).getResultIntent());
        assertEquals("Available range: 1 - 50 g", line.rangeView.getText().toString());
        line.weightFromEdit.setText("20");
        line.weightToEdit.setText("40");
        line.piecesEdit.setText("5");
        line.totalWeightEdit.setText("150");
        line.saveButton.performClick();
        waitFor(line::isFinishing);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(bulk);
        waitFor(() -> "150.000".equals(bulk.totalWeightView.getText().toString()));
        assertEquals("5", bulk.totalPiecesView.getText().toString());

        bulk.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog remark = ((DialogFragment) bulk.getSupportFragmentManager().findFragmentByTag("remark")).requireDialog();
        ((EditText) remark.findViewById(R.id.cancel_order_reason)).setText("Festive stock");
        remark.findViewById(R.id.btn_primary_action).performClick();
        // The loader shows until the server's answer brings the confirmation.
        dialogShowing(bulk.getString(R.string.confirmation)).findViewById(R.id.btnPositive).performClick();
        waitFor(bulk::isFinishing);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(past);
        waitFor(() -> shows(past, "Festive stock"));
    }

    @Test
    public void bulkLineOfASubcategoryReopensThePickerAtItsCategory() throws Exception {
        // The company's style for subcategory buttons.
        server.settings.put("homescreen_subcategory_display_style_for_imagebutton", "minibgimg_centertitle_centercount");
        MainActivity home = home();
        // Rings has a subcategory, and the user's draft holds a line of it.
        server.categories.add(new HashMap<>(Map.of("id", "5", "cat_name", "Gold rings", "short_code", "GRG", "position", "5", "parent", "1")));
        post("Bulk_order/save_temp_bulk_item", "user_id", "1", "cat_id", "5", "cat_hierarchy", "1,5", "wt_range_from", "2",
                "wt_range_to", "6", "total_wt", "12");
        // The home menu's past bulk orders entry.
        home.startActivity(new Intent(home, PastBulkOrder.class));
        PastBulkOrder past = (PastBulkOrder) next(home);
        waitFor(() -> past.emptyText.getVisibility() == View.VISIBLE);
        past.newOrderButton.performClick();
        BulkOrderActivity bulk = (BulkOrderActivity) next(past);
        waitFor(() -> shows(bulk, "Gold rings"));
        bulk.recyclerView.getChildAt(0).findViewById(R.id.bulk_item_edit).performClick();
        BulkOrderItemActivity line = (BulkOrderItemActivity) next(bulk);
        waitFor(() -> line.categories.size() == 3);
        line.categoryView.performClick();
        CatSelectionActivity picker = (CatSelectionActivity) open(shadowOf(app).getNextStartedActivity());
        // The picker opens Rings, the line's category, on its subcategories.
        assertEquals(1, picker.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(shows(picker, "Gold rings"));
    }

    @Test
    public void aVoucherTheServerRefusesKeepsItsPartiesToPick() {
        MainActivity home = home();
        // Nothing in the app opens the voucher form: opened as its manifest entry takes it.
        BulkOrderFinalize voucher = (BulkOrderFinalize) open(new Intent(home, BulkOrderFinalize.class));
        waitFor(() -> voucher.partySpinner.getAdapter() != null);
        pickParty(voucher, "Demo User");
        voucher.dateView.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The draft has no lines yet: the server refuses the voucher and the form stays open.
        voucher.findViewById(R.id.button).performClick();
        waitFor(() -> "No items added yet".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(voucher.isFinishing());
        // The parties are still there to pick from.
        pickParty(voucher, "Shop Salesperson");
        assertEquals("Shop Salesperson", voucher.selectedClient.name);
    }

    /** A party picked from the form's searchable list, as a tap on the spinner and then on the name does. */
    private static void pickParty(BulkOrderFinalize voucher, String name) {
        long now = android.os.SystemClock.uptimeMillis();
        voucher.partySpinner.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        View row = viewShowing(dialogShowing(name).getWindow().getDecorView(), name);
        ListView rows = (ListView) row.getParent();
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        // The selection reaches the spinner's listener at the next layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets a frame pass (lists lay out their rows in one), then looks for the text on the screen, in any case. */
    private static boolean shows(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return texts(activity).stream().anyMatch(t -> t.toLowerCase().contains(text.toLowerCase()));
    }

    private static long count(Activity activity, String text) {
        return texts(activity).stream().filter(text::equals).count();
    }

    private static TextView textView(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text)) return (TextView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private void fillCart() throws Exception {
        post("Cart/AddToCart", "user_id", "1", "cart_data",
                "[{\"product_id\":\"1\",\"type\":\"temp_cart\",\"quantity\":\"2\"},{\"product_id\":\"3\",\"type\":\"temp_cart\",\"quantity\":\"1\"}]");
    }

    /** A form post to the backend server, as the app makes one. */
    private String post(String endpoint, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            body.append(body.length() > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "online_api/v3/" + endpoint).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The add-client form filled with a new client (Kundan Jewels, Neha Kapoor) and sent: the dialog asking for the code sent to its mobile. */
    static Dialog newClientSent(AddClient add) {
        waitFor(() -> add.editTexts.get("mobile_no"));
        add.editTexts.get("company_name").setText("Kundan Jewels");
        add.editTexts.get("contact_person_name").setText("Neha Kapoor");
        add.editTexts.get("mobile_no").setText("9820077777");
        add.findViewById(R.id.btnSubmit).performClick();
        // Found among the shown dialogs: another answer may open a dialog after it.
        return waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.btnVerify) != null).findFirst().orElse(null));
    }
}
