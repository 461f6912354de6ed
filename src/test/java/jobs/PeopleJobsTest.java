/*
 * Robolectric tests that drive the people-related screens through their real views. Each test
 * starts from the home screen, then opens a screen either by clicking a home-menu row or by
 * starting it with an Intent. It then types and clicks as a user would, and checks what the screen
 * shows, what it returns, or what the server object records. Three private helpers support this:
 * fromMenu finds a menu row by its text, shows polls the main looper until a text appears, and
 * labelled searches a view tree for a view by text or hint. Results from child screens are handed
 * back explicitly with receiveResult, using the Intent peeked when the child was started.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.dialogs.LoaderDialog;
import app.util3.AppSession;

import dialogs.RemarksDialogFragment;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestApproveActivity;
import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestListingActivity;
import com.evravan.jewelflowpro.feature_client.UserOrClientSelectionActivity;
import com.evravan.jewelflowpro.feature_category.MultiCatSelectionActivity;
import com.evravan.jewelflowpro.feature_distributors.DistributorsListActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_invite.AddInvitationActivity;
import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;
import com.evravan.jewelflowpro.feature_invite.InvitationActivity;
import com.evravan.jewelflowpro.feature_invite.InviteActivity;
import com.evravan.jewelflowpro.feature_retailer.RetailerListActivity;
import com.evravan.jewelflowpro.feature_store.StoreEdit;
import com.evravan.jewelflowpro.feature_store.StoreListing;
import com.evravan.jewelflowpro.feature_store.StoreLocationBottomSheetActivity;
import com.evravan.jewelflowpro.feature_vendor.VendorSelectionActivity;
import com.google.android.material.tabs.TabLayout;
import com.evravan.jewelflowpro.utils.jfview.JfEditText;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import start.AppFlow;

/** The people part's jobs: clients and retailers, distributors and stores, invitations, access requests. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest extends AppFlow {

    /** Clicks the home menu's row of that title and builds the screen it opens. */
    private Activity fromMenu(MainActivity home, String title) {
        // Only the direct children of menuActions are examined, and a row matches only if it is a
        // TextView whose text equals the title exactly; contentEquals compares characters, so
        // styled text still matches. The first matching row wins, and any later duplicate is
        // ignored.
        LinearLayout menu = home.findViewById(R.id.menuActions);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (row instanceof TextView && title.contentEquals(((TextView) row).getText())) {
                row.performClick();
                return next(home);
            }
        }
        // Reached when no direct child matches, including when the menu is empty; rows nested
        // inside a child group are never found.
        throw new AssertionError("No menu row " + title);
    }

    /** Waits until the screen shows the text; fails with what it shows instead. */
    private static void shows(Activity screen, String text) {
        try {
            // Each evaluation of the condition advances the paused main looper by 20 ms, so posted
            // layout and callbacks run before the screen's texts are read.
            waitFor(() -> {
                // A list shown after it was hidden is laid out on the next frame.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return texts(screen).contains(text);
            });
        } catch (AssertionError e) {
            // The rethrown error replaces waitFor's own message with the texts the screen did
            // show; the original error is not attached as a cause.
            throw new AssertionError("\"" + text + "\" is not on " + texts(screen));
        }
    }

    /** The view that shows the text, or has it as its hint. */
    private static View labelled(View view, String text) {
        // The view itself is checked before its children, so an outer match wins over an inner
        // one; text is checked before hint. A missing hint becomes the string "null" through
        // String.valueOf rather than throwing.
        if (view instanceof TextView && (text.contentEquals(((TextView) view).getText())
                || text.contentEquals(String.valueOf(((TextView) view).getHint())))) return view;
        // The instanceof test sits in the loop condition, so a leaf view runs zero iterations.
        // Children are searched depth-first in index order, and the first hit returns at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = labelled(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        // Callers cast or click the result directly, so a label that is not found surfaces there
        // as a NullPointerException.
        return null;
    }

    @Test
    public void catalogueRecipientsNeedAChoiceAndComeBackAsIds() {
        MainActivity home = home();
        // As a catalogue's "selective users" share option starts it.
        UserOrClientSelectionActivity choose = (UserOrClientSelectionActivity) open(new Intent(home, UserOrClientSelectionActivity.class)
                .putExtra("catalogue_id", "1").putExtra("selectedIds", ""));
        shows(choose, "Demo User");
        // With the empty selectedIds extra nothing is preselected, so Done must refuse and the
        // screen must stay open.
        choose.doneButton.performClick();
        assertFalse(choose.isFinishing()); // nobody chosen
        // Tapping the first laid-out row selects that user; the result then carries only that
        // row's id, "1".
        choose.recyclerView.getChildAt(0).performClick();
        choose.doneButton.performClick();
        assertTrue(choose.isFinishing());
        assertEquals("1", shadowOf(choose).getResultIntent().getStringExtra("selectedIds"));
    }

    @Test
    public void retailersMenuListsTheUsersRetailers() {
        RetailerListActivity list = (RetailerListActivity) fromMenu(home(), "Retailers");
        shows(list, "Shree Jewellers");
        assertTrue(texts(list).contains("City: Mumbai"));
        // The listing is filtered to the logged-in user, so a retailer that exists on the server
        // but belongs elsewhere must be absent.
        assertFalse(texts(list).contains("Surat Gold House")); // another distributor's retailer
        report("retailers", list);
    }

    @Test
    public void distributorsMenuListsAndFiltersTheDistributors() {
        // The screen asks the device whether it is online before it asks the server.
        goOnline();
        DistributorsListActivity list = (DistributorsListActivity) fromMenu(home(), "Distributors");
        shows(list, "Company Name: Zaveri Bazaar Store");
        list.searchEditText.setText("surat"); // matches the address
        shows(list, "Company Name: Ring Road Store");
        assertFalse(texts(list).contains("Company Name: Zaveri Bazaar Store"));
        // The empty view is checked without waiting, so this relies on the filter updating as soon
        // as the text changes.
        list.searchEditText.setText("no such distributor");
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        // Clearing the search must restore the full, unfiltered list.
        list.clearButton.performClick();
        shows(list, "Company Name: Zaveri Bazaar Store");
    }

    @Test
    public void vendorSearchAndPickKeepsTheCheckedVendors() {
        home();
        // Nothing in the app opens the vendor picker: it is started as the manifest declares it.
        VendorSelectionActivity picker = (VendorSelectionActivity) open(new Intent(app, VendorSelectionActivity.class));
        shows(picker, "Laxmi Castings");
        // Lower-case input still finds the capitalised name, so the search ignores case.
        picker.searchField.setText("laxmi");
        shows(picker, "Laxmi Castings");
        assertFalse(texts(picker).contains("Shubh Karigar"));
        ((CheckBox) picker.vendorList.getChildAt(0).findViewById(R.id.checkbox)).performClick();
        picker.findViewById(R.id.buttonSelect).performClick();
        assertTrue(picker.isFinishing());
        // The expected id comes from the second entry of the full list, while the box ticked was
        // row 0 of the filtered list. This shows that the pick is stored by vendor, not by row
        // position.
        assertEquals(List.of(picker.allVendors.get(1).text), AppSession.getInstance().selectedVendorIds);
    }

    @Test
    public void sentInvitationJoinsTheList() {
        home();
        // Nothing in the app opens the invitation list: it is started as the manifest declares it.
        ActivityController<InvitationActivity> invitations = build(InvitationActivity.class, new Intent(app, InvitationActivity.class)).setup();
        InvitationActivity list = invitations.get();
        ((Button) list.binding.title).performClick();
        AddInvitationActivity add = (AddInvitationActivity) next(list);
        ((JfEditText) add.binding.nameField).edittext.setText("Mehta Jewellers");
        add.binding.submitButton.performClick();
        waitFor(add::isFinishing);
        // Pausing and resuming drives the list's resume path, which is what reloads invitations
        // after the add screen closes.
        invitations.pause().resume();
        waitFor(() -> list.visibleInvites.size() == 2); // reloaded
        ((EditText) list.binding.container).setText("mehta");
        shows(list, "Mehta Jewellers");
        // A positive width proves the row was laid out, not merely added to the hierarchy.
        assertTrue(viewShowing(list.getWindow().getDecorView(), "Mehta Jewellers").getWidth() > 0);
        report("invitations", list);
    }

    @Test
    public void directRetailerBreakupInvitationNeedsANameAndMarkups() {
        // The user's flags are set before home() so that the add screen, once opened, shows the
        // type picker and the markup fields.
        server.setUserValue("9876543210", "direct_retailer", "Yes");
        server.setUserValue("9876543210", "display_type", "BREAKUP");
        home();
        InvitationActivity list = build(InvitationActivity.class, new Intent(app, InvitationActivity.class)).setup().get();
        ((Button) list.binding.title).performClick();
        AddInvitationActivity add = (AddInvitationActivity) next(list);
        // The picker's buttons appear only after a layout pass; the view that waitFor yields is
        // the one clicked.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the picker's buttons are laid out
            return labelled(add.binding.typePickerContainer, "BREAKUP");
        }).performClick();
        EditText name = ((JfEditText) add.binding.nameField).edittext;
        // The first submit, with an empty name, must stop at the name field.
        add.binding.submitButton.performClick();
        assertEquals("Field required", String.valueOf(name.getError()));
        name.setText("Mehta Jewellers");
        // With the name filled, validation moves on to the markup field and flags it next, so
        // fields are checked one at a time in order.
        add.binding.submitButton.performClick();
        assertEquals("Field required", String.valueOf(((JfEditText) add.binding.diaMarkUpField).edittext.getError()));
        ((JfEditText) add.binding.diaMarkUpField).edittext.setText("4");
        ((JfEditText) add.binding.labourMarkUpField).edittext.setText("6");
        // Both markups are filled, so the submit is accepted and the add screen closes.
        add.binding.submitButton.performClick();
        waitFor(add::isFinishing);
    }

    @Test
    public void shareAppScreenShowsTheUsersReferralCode() {
        // The setting is put before home() so that the referral code is enabled when the screens
        // read it.
        server.settings.put("menu_shareapp_show_referral_code", "Yes");
        MainActivity home = home();
        // Nothing in the app opens the share-app screen: it is started as the manifest declares it.
        Activity share = open(new Intent(home, InviteActivity.class));
        // The message argument prints every text on the screen if the code is missing.
        assertTrue(texts(share).toString(), texts(share).contains("JF0001"));
    }

    @Test
    public void editedInvitationIsRenamedInTheListAndFoundBySearch() {
        home();
        ActivityController<InvitationActivity> invitations = build(InvitationActivity.class, new Intent(app, InvitationActivity.class)).setup();
        InvitationActivity list = invitations.get();
        shows(list, "Gupta Jewellers");
        // The RecyclerView held in binding.divider holds the invitation rows; tapping a row's card
        // opens the bottom sheet of actions.
        RecyclerView rows = (RecyclerView) list.binding.divider;
        rows.getChildAt(0).findViewById(R.id.cardView).performClick();
        RecyclerView choices = list.bottomSheetDialog.findViewById(R.id.choices_list);
        // The sheet's choice list fills only after a layout pass. The first choice's rootLinear is
        // the edit action, and null keeps waitFor polling.
        View edit = waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return choices.getChildCount() > 0 ? choices.getChildAt(0).findViewById(R.id.rootLinear) : null;
        });
        edit.performClick();
        AddInvitationActivity add = (AddInvitationActivity) next(list);
        EditText name = ((JfEditText) add.binding.nameField).edittext;
        // The add screen is reused for editing and must open with the row's current name filled
        // in.
        assertEquals("Gupta Jewellers", name.getText().toString());
        name.setText("Gupta and Sons");
        add.binding.submitButton.performClick();
        waitFor(add::isFinishing);
        // Resuming reloads the list, so the edited name is read back from the server.
        invitations.pause().resume();
        shows(list, "Gupta and Sons");
        assertFalse(texts(list).contains("Gupta Jewellers")); // renamed, not added
        ((EditText) list.binding.container).setText("zzz");
        assertFalse(texts(list).contains("Gupta and Sons"));
        ((EditText) list.binding.container).setText(" SONS");
        shows(list, "Gupta and Sons");
    }

    @Test
    public void myDistributorsMenuListsTheStoresServingTheUser() {
        // The "My Distributors" row opens the store listing, which shows store names in upper
        // case.
        StoreListing stores = (StoreListing) fromMenu(home(), "My Distributors");
        shows(stores, "ZAVERI BAZAAR STORE");
        assertFalse(texts(stores).contains("RING ROAD STORE"));
        report("stores", stores);
    }

    @Test
    public void editedStoreNeedsItsRequiredFieldsAndShowsUnderItsNewName() {
        MainActivity home = home();
        // As My Account's "edit store" row starts it.
        StoreEdit edit = (StoreEdit) open(new Intent(home, StoreEdit.class));
        // The form's fields are created only after the store loads; textFields stays without
        // "full_address" until then, so this waits for that entry.
        waitFor(() -> edit.textFields.get("full_address"));
        assertEquals("Zaveri Bazaar Store", edit.textFields.get("company_name").getText().toString());
        edit.textFields.get("company_name").setText("Zaveri Gold Palace");
        edit.textFields.get("full_address").setText("");
        // The address is blanked to check that the primary action validates it before saving.
        edit.findViewById(R.id.btn_primary_action).performClick();
        // Only the error's ending is checked, since its wording ahead of the field name is not
        // fixed here.
        assertTrue(edit.textFields.get("full_address").getError().toString().endsWith("Address"));
        edit.textFields.get("full_address").setText("14 Zaveri Bazaar, Mumbai");
        edit.findViewById(R.id.btn_primary_action).performClick();
        waitFor(edit::isFinishing);
        // Reopening from the same home screen fetches the listing afresh, so the saved name must
        // appear in upper case.
        StoreListing stores = (StoreListing) fromMenu(home, "My Distributors");
        shows(stores, "ZAVERI GOLD PALACE");
    }

    @Test
    public void storeLocatorListsTheStoresOfTheTypedCity() {
        MainActivity home = home();
        // As the product page's and the bottom bar's "find store" start it.
        Activity sheet = open(new Intent(home, StoreLocationBottomSheetActivity.class));
        ((EditText) labelled(sheet.getWindow().getDecorView(), "City")).setText("surat ");
        labelled(sheet.getWindow().getDecorView(), "Search").performClick();
        // Search starts the store listing, filtered to the typed city.
        StoreListing stores = (StoreListing) next(sheet);
        shows(stores, "RING ROAD STORE");
        assertFalse(texts(stores).contains("ZAVERI BAZAAR STORE"));
    }

    @Test
    public void accessRequestsMenuListsThePendingRequests() {
        AccessRequestListingActivity requests = (AccessRequestListingActivity) fromMenu(home(), "Access Requests");
        shows(requests, "Kanak Ornaments");
        // The header counts only pending requests, so an older, non-pending one must not be
        // listed.
        assertTrue(texts(requests).contains("Access Request Approval (2)"));
        assertFalse(texts(requests).contains("Old Gold Co"));
        // The loader that covered the fetch is gone, so the rows can be tapped.
        assertFalse(LoaderDialog.getInstance().dialog.isShowing());
        report("access-requests", requests);
    }

    @Test
    public void approvingARequestOpensItsFormWhichAsksForCategoriesFirst() {
        AccessRequestListingActivity requests = (AccessRequestListingActivity) fromMenu(home(), "Access Requests");
        shows(requests, "Kanak Ornaments");
        RecyclerView list = requests.findViewById(R.id.access_request_list);
        // Each row has its own approve button; this uses the first pending request's.
        list.getChildAt(0).findViewById(R.id.access_approve_button).performClick();
        AccessRequestApproveActivity approve = (AccessRequestApproveActivity) next(requests);
        shows(approve, "Kanak Ornaments Request");
        approve.binding.approveButton.performClick();
        // Approving with no category picked must show this toast and leave the form open.
        assertEquals("Please select at least one Category", ShadowToast.getTextOfLatestToast());
        assertFalse(approve.isFinishing());
    }

    @Test
    public void approvingARequestPicksItsDesignStatusFromTheServersList() {
        AccessRequestListingActivity requests = (AccessRequestListingActivity) fromMenu(home(), "Access Requests");
        shows(requests, "Kanak Ornaments");
        RecyclerView list = requests.findViewById(R.id.access_request_list);
        // Lifecycle's default view-model factory keeps the application of the test that made it first; a phone's process has one.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        list.getChildAt(0).findViewById(R.id.access_approve_button).performClick();
        // The Intent is peeked before next consumes it. receiveResult needs this exact Intent to
        // find the request code the listing used.
        Intent approving = shadowOf(app).peekNextStartedActivity();
        AccessRequestApproveActivity approve = (AccessRequestApproveActivity) next(requests);
        // Design Status "SELECT": the server's design statuses to pick from; a tap picks one.
        approve.binding.itemText.performClick();
        Intent picking = shadowOf(app).peekNextStartedActivity();
        // The design-status picker lists the statuses the server returned, so both of them must
        // show.
        ItemSelectActivity statuses = (ItemSelectActivity) next(approve);
        shows(statuses, "Made to order");
        assertTrue(texts(statuses).contains("Ready stock"));
        click(statuses, "Made to order");
        assertTrue(statuses.isFinishing());
        // Robolectric does not pass a finished child's result back by itself, so it is delivered
        // by hand.
        shadowOf(approve).receiveResult(picking, shadowOf(statuses).getResultCode(), shadowOf(statuses).getResultIntent());
        assertEquals("Made to order", approve.binding.itemText.getText().toString());
        // The chosen status keeps the server's id, "2", alongside its label.
        assertEquals("2", approve.selectedItems.get(0).id);
        // Category "SELECT": the category picker; one category checked, then Approve.
        approve.binding.categorySelection.performClick();
        picking = shadowOf(app).peekNextStartedActivity();
        MultiCatSelectionActivity categories = (MultiCatSelectionActivity) next(approve);
        shows(categories, "Necklaces");
        ((View) viewShowing(categories.getWindow().getDecorView(), "Necklaces").getParent()).findViewById(R.id.category_check).performClick();
        categories.binding.primaryButton.performClick();
        shadowOf(approve).receiveResult(picking, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        // The selection button's label counts the ticked categories.
        assertEquals("Selected (1)", approve.binding.categorySelection.getText().toString());
        approve.binding.approveButton.performClick();
        waitFor(approve::isFinishing);
        assertEquals("Request approved", ShadowToast.getTextOfLatestToast());
        // The server must record the chosen category by its id and the design status by its label.
        assertEquals("2", server.accessRequest("Kanak Ornaments").get("cat_ids"));
        assertEquals("Made to order", server.accessRequest("Kanak Ornaments").get("design_status"));
        // The listing takes the approved request off its pending tab.
        shadowOf(requests).receiveResult(approving, shadowOf(approve).getResultCode(), shadowOf(approve).getResultIntent());
        // Another pending request must still show while the approved one has left the tab.
        shows(requests, "Moti Mahal");
        assertFalse(texts(requests).contains("Kanak Ornaments"));
    }

    @Test
    public void rejectingARequestNeedsAReasonAndMovesItToCompleted() {
        AccessRequestListingActivity requests = (AccessRequestListingActivity) fromMenu(home(), "Access Requests");
        shows(requests, "Kanak Ornaments");
        RecyclerView list = requests.findViewById(R.id.access_request_list);
        // Within the row, the status view acts as the reject control and opens the remarks dialog.
        list.getChildAt(0).findViewById(R.id.access_row_status).performClick();
        // The dialog is shown through a fragment transaction, which is committed only when the
        // main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        RemarksDialogFragment reason = (RemarksDialogFragment) requests.getSupportFragmentManager().findFragmentByTag("remark");
        // Submitting with no reason must be refused with a toast.
        reason.binding.submitButton.performClick();
        assertEquals("Please enter the reject reason", ShadowToast.getTextOfLatestToast());
        reason.binding.inputField.setText("Incomplete KYC");
        reason.binding.submitButton.performClick();
        // The reject call finishes asynchronously, so the test waits for its toast rather than
        // checking at once.
        waitFor(() -> "Request rejected".equals(ShadowToast.getTextOfLatestToast()));
        ((TabLayout) requests.findViewById(R.id.access_request_tabs)).getTabAt(1).select();
        shows(requests, "Incomplete KYC");
        assertTrue(texts(requests).contains("Kanak Ornaments"));
        report("access-rejected", requests);
    }
}
