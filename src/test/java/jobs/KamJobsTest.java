/*
 * Drives the KAM order screens and the general order field screens, reaching each through the UI
 * from the home screen and checking what the backend `server` (inherited from `AppFlow`) stores.
 * `listing()` opens the home side menu and taps "Kam Order". `newOrderTapped()` also waits for the
 * orders to load and then taps the new-order button. `categoryForm` picks a category and waits for
 * its order fragment. Child screens are taken with `next(...)` from the started intents. Where a
 * screen was started for a result, the test keeps the request intent and hands the child's result
 * back itself with `receiveResult`. `click` and `find` locate visible text and tap it.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.evravan.jewelflowpro.feature_client.AddClient;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.SlipDetailsParcel;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamOrderActivity;
import com.evravan.jewelflowpro.feature_kam.KamCompleteOrder;
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;
import com.evravan.jewelflowpro.feature_kam.generalorder.AddDropdownItemGeneralActivity;
import com.evravan.jewelflowpro.feature_kam.generalorder.DropdownGeneralOptionsListActivity;
import com.evravan.jewelflowpro.feature_kam.generalorder.GeneralOrderFieldsActivity;
import com.evravan.jewelflowpro.feature_vendor.AddClientVendorActivity;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;

import app.client.addclient.PinConfirmClickListener;
import app.util3.AppSession;

import app.order.form.KamOrderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import start.AppFlow;

/** KAM orders and the general order fields, run from the app's start against the backend server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class KamJobsTest extends AppFlow {

    @Test
    public void kamOrderListingOpensAnOrdersTracking() {
        // Reached through the home drawer, so this also checks that the menu entry leads to the
        // listing.
        KamOrderListing listing = listing();
        // The first status tab (Pending) holds order 1001; the completed 1002 is under another tab.
        waitFor(() -> texts(listing).contains("Order 1001"));
        report("kam-listing", listing);
        // Absence of the completed order shows that the listing is split by status tab, not just
        // loaded in full.
        assertFalse(texts(listing).contains("Order 1002"));
        listing.findViewById(R.id.order_details_layout).performClick(); // the first row's details
        // The tracking screen is whatever activity the row tap started, so the `instanceof` check
        // below is what proves the row leads to tracking.
        Activity tracking = next(listing);
        assertTrue(tracking instanceof KamOrderTrackingActivity);
        report("kam-tracking", tracking);
        // "Engraved" is text from order 1001's tracking data, so it confirms that the tracked
        // order is the tapped row's.
        assertTrue(texts(tracking).contains("Engraved"));
    }

    @Test
    public void kamOrderIsCreatedFromTheListing() {
        KamOrderListing listing = newOrderTapped();
        // Without the multi-item server setting used in the later tests, the new-order button
        // opens the single-order screen, so this cast holds here.
        CreateKamOrderActivity create = (CreateKamOrderActivity) next(listing);
        KamOrderFragment form = necklaceForm(create);
        form.getTextFields().get("narration").setText("Matte finish");
        // `btnApplyBsCatalogue` is the form's submit button; the screen finishes once the server
        // accepts the order.
        form.binding.btnApplyBsCatalogue.performClick();
        waitFor(create::isFinishing);
        Intent thanks = shadowOf(app).getNextStartedActivity();
        // The thanks screen is the activity started after the form finished, and its subtitle
        // carries the new order number.
        assertEquals("Order 1004", thanks.getStringExtra("subtitle"));
        // The new order is listed under Pending.
        KamOrderListing again = (KamOrderListing) open(new Intent(app, KamOrderListing.class));
        waitFor(() -> orderNos(again).contains("1004"));
    }

    @Test
    public void kamOrderTakesAValidMobileNumber() {
        KamOrderListing listing = newOrderTapped();
        CreateKamOrderActivity create = (CreateKamOrderActivity) next(listing);
        // The Rings form also asks for a mobile number: ten digits pass.
        KamOrderFragment form = categoryForm(create, "Rings");
        form.getTextFields().get("narration").setText("Matte finish");
        // Exactly ten digits, the case this test shows being accepted.
        form.getTextFields().get("mobile").setText("9820012345");
        form.binding.btnApplyBsCatalogue.performClick();
        waitFor(create::isFinishing);
        // The mobile number reaches the stored order unchanged, under the key `mobile`.
        assertEquals("9820012345", server.kamOrder("1004").get("mobile"));
    }

    private static KamOrderFragment necklaceForm(CreateKamOrderActivity create) {
        // Necklaces is the category whose form has no mobile field, so these tests only need to
        // fill the narration.
        return categoryForm(create, "Necklaces");
    }

    /** The server's categories to pick from, then the category's order form. */
    private static KamOrderFragment categoryForm(CreateKamOrderActivity create, String category) {
        // The category names come from the server, so the tap waits until they are drawn.
        waitFor(() -> texts(create).contains(category));
        click(create.getWindow().getDecorView(), category);
        // The category tap swaps the order fragment into `frameLayout` asynchronously; casting
        // before it arrives would fail.
        waitFor(() -> create.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof KamOrderFragment);
        KamOrderFragment form = (KamOrderFragment) create.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        // The narration field exists only once the form's fields have been built, so callers can
        // fill the form as soon as this returns.
        waitFor(() -> form.getTextFields().get("narration"));
        return form;
    }

    @Test
    public void kamOrderFormAddsAndPicksItsClientAndRetailer() {
        newOrderTapped();
        // A controller is built by hand, instead of using `next`, so that `pause()` and `resume()`
        // can be driven later when child screens close.
        ActivityController<CreateKamOrderActivity> create = build(CreateKamOrderActivity.class,
                waitFor(() -> shadowOf(app).getNextStartedActivity())).setup();
        KamOrderFragment form = necklaceForm(create.get());
        // The client row lists the user's clients after SELECT; its Add opens the client form, which checks its fields first.
        waitFor(() -> form.getBehalfClientSpinner().getAdapter().getCount() == 2);
        ((ViewGroup) form.getBehalfClientSpinner().getParent()).getChildAt(1).performClick();
        AddClientVendorActivity client = (AddClientVendorActivity) next(create.get());
        // Waits for the client form's fields to be built, using the `city` field as the marker.
        waitFor(() -> client.editTexts.get("city"));
        client.editTexts.get("company_name").setText("Ratna Gems");
        client.editTexts.get("client_name").setText("Farah Khan");
        // Five digits is too short, so the first Save must put `value_invalid` on this field.
        client.editTexts.get("mobile_no").setText("12345");
        client.editTexts.get("official_email_id").setText("farah@example");
        click(client, "Save");
        assertEquals(client.getString(R.string.value_invalid), client.editTexts.get("mobile_no").getError().toString());
        client.editTexts.get("mobile_no").setText("9820088888");
        // Each Save validates again, so with the mobile now valid the email error is the one left
        // to show.
        click(client, "Save");
        assertEquals("Invalid email address", client.editTexts.get("official_email_id").getError().toString());
        client.editTexts.get("official_email_id").setText("farah@example.com");
        click(client, "Save");
        // The screen finishes only after a Save with valid fields.
        waitFor(client::isFinishing);
        // Back on the form the new client is listed and picked.
        create.pause().resume();
        // Two clients before and three now; the new client sits at index 2.
        waitFor(() -> form.getBehalfClientSpinner().getAdapter().getCount() == 3);
        form.getBehalfClientSpinner().setSelection(2);
        // The retailer row's Add: a retailer saved once its mobile's code is entered, then listed and picked.
        ((ViewGroup) form.getRetailerSpinner().getParent()).getChildAt(1).performClick();
        AddClient retailer = (AddClient) next(create.get());
        // Uses the helper that fills in Kundan Jewels and returns the dialog asking for the code.
        Dialog otp = OrdersJobsTest.newClientSent(retailer);
        Button verify = otp.findViewById(R.id.btnVerify);
        ((JfPinView) otp.findViewById(R.id.jfPinCustom)).setText(((PinConfirmClickListener) shadowOf(verify).getOnClickListener()).expectedPin);
        verify.performClick();
        waitFor(retailer::isFinishing);
        create.pause().resume();
        waitFor(() -> form.getRetailerSpinner().getAdapter().getCount() == 3);
        // The retailer just saved comes back already selected.
        assertEquals("Kundan Jewels", form.getRetailerSpinner().getSelectedItem());
        form.getTextFields().get("narration").setText("For Ratna");
        form.binding.btnApplyBsCatalogue.performClick();
        waitFor(create.get()::isFinishing);
        Map<String, String> order = server.kamOrder("1004");
        assertEquals(AppSession.getInstance().retailerId, order.get("retailer"));
        // The order's `behalf_client_id` is the third session company, which the next line
        // confirms is the client saved above.
        assertEquals(AppSession.getInstance().clientCompanies.get(2).id, order.get("behalf_client_id"));
        assertEquals("Ratna Gems", AppSession.getInstance().clientCompanies.get(2).name);
    }

    @Test
    public void kamFilterNarrowsTheListingByTheServersFields() {
        KamOrderListing listing = listing();
        waitFor(() -> orderNos(listing).contains("1003"));
        // The listing's filter item (shown to admin user types) opens the filter with the filters applied so far.
        listing.onOptionsItemSelected(new RoboMenuItem(R.id.filter));
        // The request is kept because its intent both opens the filter and has to be passed back
        // along with the filter's result.
        ShadowActivity.IntentForResult request = shadowOf(listing).getNextStartedActivityForResult();
        KamFilterActivity filter = (KamFilterActivity) open(request.intent);
        // The form is built from the server's filter fields, each under its short code.
        waitFor(() -> filter.getTextFieldViews().get("narration"));
        filter.getTextFieldViews().get("narration").setText("engraved");
        filter.findViewById(R.id.btnApply).performClick();
        // Apply finishes the filter at once, with no wait for the server.
        assertTrue(filter.isFinishing());
        shadowOf(listing).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Only order 1001 matches "engraved", so the listing must shrink to exactly that order.
        waitFor(() -> orderNos(listing).equals(List.of("1001")));
    }

    @Test
    public void kamMultiItemOrderTakesItsItemsByDesignNumber() {
        // With multiple items switched on, the new-order button opens the multi-item screen, as
        // the cast below requires.
        server.setting("oms_add_multiple_item_app", "Yes");
        server.setting("oms_add_multiple_item_app_split_by_designno_and_image", "Yes");
        KamOrderListing listing = newOrderTapped();
        CreateKamMultiOrderActivity multi = (CreateKamMultiOrderActivity) next(listing);
        waitFor(() -> multi.textFields.get("narration"));
        // An unknown design is refused on the dialog, which stays open for another number.
        Dialog dialog = designNo(multi, null, "XYZ-999");
        TextView error = dialog.findViewById(R.id.errorText);
        waitFor(() -> error.getText().toString().equals("Design no not found"));
        assertTrue(dialog.isShowing());
        // The refused dialog is reused for the next number, showing that it stays usable after the
        // error.
        addItem(multi, designNo(multi, dialog, "RNG-001"), "2");
        addItem(multi, designNo(multi, null, "NCK-001"), "1");
        assertEquals(2, multi.selectedItems.size());
        // Each item records the design number it was added by, under `oms_app_add_by_design_no`.
        assertEquals("RNG-001", multi.selectedItems.get(0).details.get("oms_app_add_by_design_no"));
        report("kam-multi", multi);
        multi.textFields.get("narration").setText("Wedding set");
        multi.binding.getAddButton().performClick();
        Intent thanks = waitFor(() -> shadowOf(app).getNextStartedActivity());
        // One order is created per item, numbered 1004 and 1005 in the order the items were added,
        // so NCK-001 becomes 1005.
        assertEquals("Orders 1004, 1005", thanks.getStringExtra("subtitle"));
        assertEquals("NCK-001", server.kamOrder("1005").get("design_no"));
    }

    /** Back on the multi-item order asks first: OK leaves the order, Cancel keeps it open. */
    @Test
    public void kamMultiItemOrderLeavesOnlyOnOk() {
        // Only the multi-item setting is switched on here, without the split-by-design setting.
        server.setting("oms_add_multiple_item_app", "Yes");
        KamOrderListing listing = newOrderTapped();
        CreateKamMultiOrderActivity multi = (CreateKamMultiOrderActivity) next(listing);
        multi.onBackPressed();
        // The negative button dismisses the question and keeps the order screen open.
        dialogShowing("Leave this order?").findViewById(R.id.btnNegative).performClick();
        assertFalse(multi.isFinishing());
        multi.onBackPressed();
        dialogShowing("Leave this order?").findViewById(R.id.btnPositive).performClick();
        assertTrue(multi.isFinishing());
    }

    /** "By Design No": types the number into the design-number dialog (a new one unless given) and submits it. */
    private static Dialog designNo(CreateKamMultiOrderActivity multi, Dialog open, String no) {
        // A new dialog is opened only when none is passed in; an existing one is left as it is
        // after its refusal.
        if (open == null) multi.binding.getAddByDesignNoButton().performClick();
        // The latest dialog is the one that the By Design No button has just shown.
        Dialog dialog = open == null ? ShadowDialog.getLatestDialog() : open;
        ((EditText) dialog.findViewById(R.id.inputField)).setText(no);
        dialog.findViewById(R.id.btnPositive).performClick();
        return dialog;
    }

    /** The design's item form opens once the server knows the design; its quantity, then "Add item". */
    private void addItem(CreateKamMultiOrderActivity multi, Dialog dialog, String quantity) {
        // `peek` leaves the intent queued for `next` to take, while keeping it to hand the result
        // back.
        Intent request = waitFor(() -> shadowOf(app).peekNextStartedActivity());
        CreateKamOrderActivity create = (CreateKamOrderActivity) next(multi);
        // The design dialog closes once the server knows the design.
        assertFalse(dialog.isShowing());
        KamOrderFragment form = (KamOrderFragment) create.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        waitFor(() -> form.getTextFields().get("quantity")).setText(quantity);
        form.binding.btnApplyBsCatalogue.performClick();
        // "Add item" finishes the item form at once with its result.
        assertTrue(create.isFinishing());
        // Handing back the result is what adds the item to `selectedItems` on the multi-item
        // screen.
        shadowOf(multi).receiveResult(request, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
    }

    @Test
    public void aKarigarCompletesTheOrderGivenToThem() {
        goOnline();
        // Starts at the login screen from the launcher, so the flow runs under this karigar's
        // account.
        LoginActivity login = (LoginActivity) startFromLauncher(LoginActivity.class);
        login.etMobile.setText("9876500005");
        login.etPassword.setText("karigar1");
        login.btLogin.performClick();
        // A karigar's login lands directly on the KAM listing, which holds only the order given to
        // them.
        KamOrderListing listing = (KamOrderListing) next(login);
        waitFor(() -> orderNos(listing).equals(List.of("1001")));
        listing.findViewById(R.id.order_details_layout).performClick();
        KamOrderTrackingActivity tracking = (KamOrderTrackingActivity) next(listing);
        // The complete button is shown for this karigar on their own order.
        assertEquals(View.VISIBLE, tracking.completeButton.getVisibility());
        tracking.completeButton.performClick();
        // Peeked before `next` takes it, so that the request can be matched with the result.
        Intent request = shadowOf(app).peekNextStartedActivity();
        KamCompleteOrder complete = (KamCompleteOrder) next(tracking);
        waitFor(() -> complete.textFields.get("weight")).setText("4.6");
        complete.submitButton.performClick();
        // Confirming the completion dialog is what lets the completion screen finish.
        dialogShowing("Order 1001 completed").findViewById(R.id.btnPositive).performClick();
        waitFor(complete::isFinishing);
        shadowOf(tracking).receiveResult(request, shadowOf(complete).getResultCode(), shadowOf(complete).getResultIntent());
        // The tracking screen finishes as soon as it receives the completion result.
        assertTrue(tracking.isFinishing());
        assertEquals("3", server.kamOrder("1001").get("order_status_id"));
        // The weight is stored exactly as typed, as `completed_wt`.
        assertEquals("4.6", server.kamOrder("1001").get("completed_wt"));
    }

    private static List<String> orderNos(KamOrderListing listing) {
        List<String> nos = new ArrayList<>();
        // Reads the listing's order models rather than its views, so orders whose rows are not
        // drawn still count.
        for (SlipDetailsParcel order : listing.getOrderList()) nos.add(order.orderNo);
        return nos;
    }

    /** The KAM listing, once its orders show, with its new-order button tapped. */
    private KamOrderListing newOrderTapped() {
        KamOrderListing listing = listing();
        // Waiting for the orders means the button is tapped only after the first load.
        waitFor(() -> orderNos(listing).contains("1001"));
        listing.findViewById(R.id.fab).performClick();
        return listing;
    }

    private KamOrderListing listing() {
        MainActivity home = home();
        // Opened without animation, so the menu is laid out at once and `find`, which skips views
        // that are not visible, can see it.
        home.launch.openDrawer(GravityCompat.START, false); // the side menu
        click(home.getWindow().getDecorView(), "Kam Order");
        return (KamOrderListing) next(home);
    }

    @Test
    public void generalOrderFieldsListAndAddTheirDropdownOptions() {
        home();
        // Nothing in the app opens this screen yet: it is opened as its own sheet listeners open their screens.
        GeneralOrderFieldsActivity fields = (GeneralOrderFieldsActivity) open(new Intent(app, GeneralOrderFieldsActivity.class));
        waitFor(() -> texts(fields).contains("Purity"));
        report("kam-fields", fields);
        click(fields.getWindow().getDecorView(), "Purity");
        // The field's bottom sheet is a separate window, so it is searched from its own decor
        // view.
        click(fields.bottomSheetDialog.getWindow().getDecorView(), "View Dropdown Options");
        Activity options = next(fields);
        assertTrue(options instanceof DropdownGeneralOptionsListActivity);
        waitFor(() -> texts(options).contains("22K"));
        report("kam-options", options);
        assertTrue(texts(options).contains("18K"));
        // Adding an option: the server's option form, then the list again with the new option.
        options.findViewById(R.id.btnAdd).performClick();
        // Peeked so that `next` can still take the intent and the result can be returned against
        // it.
        Intent request = shadowOf(app).peekNextStartedActivity();
        AddDropdownItemGeneralActivity add = (AddDropdownItemGeneralActivity) next(options);
        waitFor(() -> add.editTexts.get("option_name")).setText("14K");
        add.findViewById(R.id.btn_submit).performClick();
        waitFor(add::isFinishing);
        // The options list shows the new option only after it receives this result.
        shadowOf(options).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor(() -> texts(options).contains("14K"));
    }

    /** Clicks the view that shows the text, or the nearest clickable view holding it. */
    static void click(View root, String text) {
        // The match is exact and visible-only, so text inside a hidden screen or dialog is never
        // tapped.
        View view = find(root, text);
        assertTrue("no view shows " + text, view != null);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        // Clicks the view itself, or the nearest ancestor with a listener, since rows often put
        // the listener on a container above the text.
        view.performClick();
    }

    private static View find(View view, String text) {
        // A view that is `INVISIBLE` or `GONE` hides its whole subtree, so none of its children
        // are searched.
        if (view.getVisibility() != View.VISIBLE) return null;
        // The whole text must match, case-sensitively; for example, "Purity" does not match
        // "Purity %".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first in child order; the first match wins, so a duplicate label later in
                // the tree is never found.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
