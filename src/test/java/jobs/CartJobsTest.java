/*
 * Drives the cart, wishlist, session, scanner and checkout-favourite screens from the home screen
 * under Robolectric. post talks to the server stub's online_api/v3 endpoints directly over HTTP
 * from the test thread, which lets tests seed the demo user's cart and read the outcome without
 * the UI. The UI is driven through the bottom bar's tabs and depth-first searches over view trees
 * by id, type or text. Cart layout keys are written into the AppSession singleton after home() and
 * reset after every test, so a style chosen in one test does not leak into later ones.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bottombar.BottomBarTab;
import app.util3.AppSession;
import cart.ui.CartFragment;
import prefs.PreferenceStore;
import theme.ThemeColors;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_cart_v1.ProductCartShortlistV1Activity;
import com.evravan.jewelflowpro.feature_drarorix.CheckoutFavourite;
import com.evravan.jewelflowpro.feature_cart_qr.CartQrCodeScanner;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_named_wishlist.ui.LanlaNexActivity;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import start.AppFlow;

/** The cart part's jobs, from the home screen on. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest extends AppFlow {

    /** The device is online: its active network reaches the internet. */
    @Before
    public void online() {
        // goOnline is inherited; the app's requests need an active network that reaches the
        // internet.
        goOnline();
    }

    /** The company's cart layout: cart_style "1" gives the grouped cart, with paging the third one. */
    private void cartStyle(String style, String paging) {
        // Writes straight into the session settings, so the value applies to screens opened
        // afterwards. Tests call it after home().
        AppSession.getInstance().settings.put("cart_style", style);
        AppSession.getInstance().settings.put("show_cartVC_with_paging_options", paging);
    }

    @After
    public void firstCartStyle() {
        // Style "0" with no paging is the layout every other test expects.
        cartStyle("0", "no");
    }

    /** Posts a form to the backend server, as another screen of the app would, and returns its answer. */
    private String post(String endpoint, String form) {
        try {
            // The URL is the stub's base address followed by the v3 API path and the endpoint, for
            // example Cart/FetchCartList.
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "online_api/v3/" + endpoint).openConnection();
            // Enabling output makes the connection send a POST with the form as its body.
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Any I/O failure, including an error status that makes getInputStream throw, fails
            // the test with the cause kept.
            throw new AssertionError(e);
        }
    }

    /** The demo user (id 1) puts designs into a table (temp_cart or temp_wishlist). */
    private void add(String table, String... designIds) {
        StringBuilder data = new StringBuilder("[");
        // Builds a JSON array; the comma is added only once the builder holds more than the
        // opening bracket. add("temp_cart", "1", "3") gives two objects for products 1 and 3, each
        // with quantity "1".
        for (String id : designIds)
            data.append(data.length() > 1 ? "," : "").append("{\"product_id\":\"").append(id).append("\",\"type\":\"").append(table).append("\",\"quantity\":\"1\"}");
        // The server's "ack":"1" confirms the rows were stored before any screen opens.
        assertTrue(post("Cart/AddToCart", "user_id=1&cart_data=" + data + "]").contains("\"ack\":\"1\""));
    }

    /** Clicks the home screen's bottom bar tab of the given kind and builds the screen it opens. */
    private Activity tab(MainActivity home, BottomBarTab.ShortCode code) {
        // The first tab with the wanted short code is clicked, and its screen is taken as the next
        // started activity.
        for (BottomBarTab t : home.bottomBar.getTabs())
            if (t.getShortCode() == code) {
                t.getTabView().performClick();
                return next(home);
            }
        // A missing tab fails the test instead of returning null.
        throw new AssertionError("no tab " + code);
    }

    private static View find(View view, int id, String text, Class<?> type) {
        // Returns the first view of the given type in depth-first order, the root included.
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text, type);
                if (found != null) return found;
            }
        return null;
    }

    private static View find(View view, int id, String text) {
        // Matches a view with the id, and when text is given it also requires that text among its
        // parent's texts. With null text the first view with the id wins.
        if (view.getId() == id && (text == null || view.getParent() instanceof View && texts((View) view.getParent()).contains(text))) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) return found;
            }
        return null;
    }

    /** Clicks the nearest clickable view around the first text that starts with the given one. */
    private static void clickText(View view, String text) {
        View found = findText(view, text);
        if (found == null) throw new AssertionError("no text " + text);
        while (!found.isClickable()) found = (View) found.getParent();
        found.performClick();
    }

    private static View findText(View view, String text) {
        // Prefix match on a TextView that is on screen, or visible itself inside a LinearLayout
        // even when an ancestor is not shown. The first match in depth-first order wins.
        if (view instanceof TextView && (view.isShown() || view.getParent() instanceof android.widget.LinearLayout && view.getVisibility() == View.VISIBLE) && ((TextView) view).getText().toString().startsWith(text)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private static java.util.List<String> texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Collects texts of every TextView depth-first, shown or hidden.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    @Test
    public void cartTabListsTheCartAndDeletesARow() {
        // Designs 1 and 3 go in; their rows show the codes RNG-001 and NCK-001.
        add("temp_cart", "1", "3");
        MainActivity home = home();
        ProductCartShortlistV1Activity cart = (ProductCartShortlistV1Activity) tab(home, BottomBarTab.ShortCode.CART);
        waitFor(() -> String.join("\n", texts(cart)).contains("Code: NCK-001"));
        report("cart", cart);
        // The first delete button in the tree belongs to the RNG-001 row.
        View delete = find(cart.getWindow().getDecorView(), R.id.cart_row_delete, null);
        delete.performClick();
        // The server must drop RNG-001 while keeping the other row; an empty list would mean both
        // were deleted, so it does not count.
        waitFor(() -> !post("Cart/FetchCartList", "user_id=1&table=temp_cart").contains("RNG-001")
                && !post("Cart/FetchCartList", "user_id=1&table=temp_cart").equals("[]"));
        // The screen drops the row only after the server's answer is applied.
        waitFor(() -> !String.join("\n", texts(cart)).contains("Code: RNG-001"));
    }

    /** Both rows deleted before the first answer lands: each answer takes its own row away. */
    @Test
    public void twoRowsDeletedAtOnceBothLeaveTheCart() throws InterruptedException {
        add("temp_cart", "1", "3");
        MainActivity home = home();
        ProductCartShortlistV1Activity cart = (ProductCartShortlistV1Activity) tab(home, BottomBarTab.ShortCode.CART);
        waitFor(() -> String.join("\n", texts(cart)).contains("Code: NCK-001"));
        // The first page of the pager holds the cart list.
        RecyclerView list = ((CartFragment) cart.pagerAdapter.getItem(0)).cartList;
        list.getChildAt(0).findViewById(R.id.cart_row_delete).performClick();
        // The first answer waits on the main looper while the second row is deleted.
        while (post("Cart/FetchCartList", "user_id=1&table=temp_cart").contains("RNG-001")) Thread.sleep(50);
        // The extra pause lets the first answer reach the main looper's queue before the second
        // click.
        Thread.sleep(300);
        // The second row is still on screen because the first answer has not been applied.
        list.getChildAt(1).findViewById(R.id.cart_row_delete).performClick();
        waitFor(() -> post("Cart/FetchCartList", "user_id=1&table=temp_cart").equals("[]"));
        // The list is empty only if each answer removed its own row.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void finalizeReadsOnItsButtonAndOpensTheOrderForm() {
        add("temp_cart", "3");
        // This company setting shows the finalize button on the cart.
        server.setting("show_finalise_fields", "Yes");
        MainActivity home = home();
        ProductCartShortlistV1Activity cart = (ProductCartShortlistV1Activity) tab(home, BottomBarTab.ShortCode.CART);
        waitFor(() -> String.join("\n", texts(cart)).contains("Code: NCK-001"));
        TextView finalize = (TextView) find(cart.getWindow().getDecorView(), R.id.btnFinalize, null);
        // The button's label uses the theme's primary foreground colour.
        assertEquals(ThemeColors.getColor("btn_primary_foreground_color"), finalize.getCurrentTextColor());
        finalize.performClick();
        assertTrue(next(cart) instanceof FinalizeOrderActivity);
    }

    @Test
    public void cartStyleOneOpensTheGroupedCart() {
        add("temp_cart", "1", "2", "4");
        MainActivity home = home();
        // The grouped style is set after home() and before the cart tab opens, so that tab builds
        // the grouped cart.
        cartStyle("1", "no");
        Activity cart = tab(home, BottomBarTab.ShortCode.CART);
        // One group per category, with its weight and pieces.
        waitFor(() -> texts(cart).contains("Rings"));
        report("cart2", cart);
        // Designs 1 and 2 make the Rings group, 7.300 gms in 2 pieces; design 4 makes Earrings,
        // 8.750 gms in 1 piece.
        assertTrue(texts(cart).containsAll(java.util.List.of("Rings", "7.300 gms", "2 pcs", "Earrings", "8.750 gms", "1 pcs")));
    }

    @Test
    public void pagedCartStyleOpensTheThirdCart() {
        add("temp_cart", "1", "2", "4");
        MainActivity home = home();
        cartStyle("1", "yes");
        Activity cart = tab(home, BottomBarTab.ShortCode.CART);
        // Groups load asynchronously, so the tap waits for the Rings label to appear.
        waitFor(() -> findText(cart.getWindow().getDecorView(), "Rings") != null);
        // A tapped group shows its products.
        clickText(cart.getWindow().getDecorView(), "Rings");
        // The opened group lists its designs, RNG-002 among them.
        waitFor(() -> String.join(" ", texts(cart)).contains("RNG-002"));
        report("cart3", cart);
    }

    @Test
    public void cartSessionsArePickedFromTheCart() {
        // The session is created on the server before the app starts, so the session list has one
        // entry.
        assertTrue(post("Session_Master/addToSession", "user_id=1&session_name=Wedding order").contains("\"ack\":\"1\""));
        // The company works the cart in sessions: the login answers the user's flag from it.
        server.setting("cart_operation_based_on_session", "Yes");
        MainActivity home = home();
        try {
            Activity cart = tab(home, BottomBarTab.ShortCode.CART);
            // The session button ignores taps in the first 800 ms after boot.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The session button's label starts with "SS".
            clickText(cart.getWindow().getDecorView(), "SS");
            CartSessionListActivity list = (CartSessionListActivity) next(cart);
            waitFor(() -> texts(list).contains("Session: Wedding order"));
            report("sessions", list);
            clickText(list.getWindow().getDecorView(), "Session: Wedding order");
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_session_checkout).performClick();
            // Checking out the session closes the list at once.
            assertTrue(list.isFinishing());
            // The chosen session's id is stored in the app's preferences as the selected one.
            assertEquals(list.sessions.get(0).id, new PreferenceStore(app, "jewelflow").getSelectedId());
        } finally {
            // The setting lives in the session singleton and would carry into later tests, so it
            // is reset even when an assertion fails.
            AppSession.getInstance().settings.put("cart_operation_based_on_session", "No");
        }
    }

    @Test
    public void wishlistMenuCreatesANamedWishlist() {
        MainActivity home = home();
        // The home screen's menu row.
        findText(home.getWindow().getDecorView(), "Wishlist").performClick();
        LanlaNexActivity lists = (LanlaNexActivity) next(home);
        // The user adds once the lists have loaded: a load that answered after the new list would show the old ones.
        waitFor(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) lists.findViewById(R.id.swipeRefresh)).isRefreshing());
        lists.findViewById(R.id.btnAddWishlist).performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) find(ask.getWindow().getDecorView(), View.NO_ID, null, EditText.class)).setText("Bridal set");
        // Pending main-looper work runs before the positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        // android.R.id.button1 is the alert dialog's positive button.
        ask.findViewById(android.R.id.button1).performClick();
        waitFor(() -> texts(lists).contains("Bridal set"));
        report("wishlists", lists);
        // The server stub holds the new list under the demo user.
        assertTrue(post("Named_wishlist/get_named_wishlist_list", "user_id=1").contains("\"wishlist_name\":\"Bridal set\""));
    }

    @Test
    public void checkoutFavouritesAreSaved() {
        MainActivity home = home();
        findText(home.getWindow().getDecorView(), "Checkout Favourites").performClick();
        CheckoutFavourite favourites = (CheckoutFavourite) next(home);
        // The favourites form is built from the server's fields; karat is one of them.
        waitFor(() -> favourites.textFields.containsKey("karat"));
        report("favourites", favourites);
        favourites.textFields.get("karat").setText("22");
        favourites.findViewById(R.id.saveBtn).performClick();
        // The screen closes once the server has saved the values.
        waitFor(favourites::isFinishing);
        // The saved favourite comes back as a text field with value "22".
        assertTrue(post("Finalize/myaccount_get_user_checkout_favourites", "user_id=1").contains("\"short_code\":\"karat\",\"required\":\"0\",\"control_type\":\"Textfield\",\"control_value\":[],\"validation_options\":\"\",\"value\":\"22\""));
    }

    @Test
    public void cartQrButtonCollectsTypedCodes() {
        MainActivity home = home();
        Activity cart = tab(home, BottomBarTab.ShortCode.CART);
        // The scanner button is found by its tag, not by an id.
        cart.getWindow().getDecorView().findViewWithTag("qr_code_btn").performClick();
        CartQrCodeScanner scanner = (CartQrCodeScanner) next(cart);
        // No camera: the code is typed and submitted from the keyboard.
        scanner.binding.manualInput.setText("RNG-002");
        // The done action on the keyboard submits the typed code as a scan.
        scanner.binding.manualInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The code is added to the list at once, before any looper work.
        assertEquals(java.util.List.of("RNG-002"), scanner.scannedItems);
        // The screen numbers each scanned code from 1.
        waitFor(() -> texts(scanner).contains("1. RNG-002"));
        report("qr", scanner);
    }

    @Test
    public void cartRowMovesToTheShortlist() {
        add("temp_cart", "4");
        MainActivity home = home();
        ProductCartShortlistV1Activity cart = (ProductCartShortlistV1Activity) tab(home, BottomBarTab.ShortCode.CART);
        // The transfer button appears only after the cart rows are laid out.
        waitFor(() -> find(cart.getWindow().getDecorView(), R.id.cart_row_transfer, null) != null);
        find(cart.getWindow().getDecorView(), R.id.cart_row_transfer, null).performClick();
        waitFor(() -> post("Cart/FetchCartList", "user_id=1&table=temp_cart").equals("[]"));
        // The moved design, EAR-001, lands in the shortlist table.
        assertTrue(post("Cart/FetchCartList", "user_id=1&table=temp_wishlist").contains("EAR-001"));
        // The root view of the cart container covers the whole window, where the row must no
        // longer be.
        waitFor(() -> find(cart.cartContainer.getRootView(), R.id.cart_row_transfer, null) == null);
    }

    @Test
    public void emptyCartDisablesItsButtonsButTheScanner() {
        MainActivity home = home();
        ProductCartShortlistV1Activity cart = (ProductCartShortlistV1Activity) tab(home, BottomBarTab.ShortCode.CART);
        // The second bar button is disabled once the empty cart's answer has been applied.
        waitFor(() -> !cart.cartContainer.getChildAt(1).isEnabled());
        for (int i = 0; i < cart.cartContainer.getChildCount(); i++) {
            View button = cart.cartContainer.getChildAt(i);
            // Each bar button is enabled exactly when it is the scanner.
            assertEquals("qr_code_btn".equals(button.getTag()), button.isEnabled());
        }
    }

    @Test
    public void aCodeScannedTwiceIsRefused() {
        MainActivity home = home();
        Activity cart = tab(home, BottomBarTab.ShortCode.CART);
        cart.getWindow().getDecorView().findViewWithTag("qr_code_btn").performClick();
        CartQrCodeScanner scanner = (CartQrCodeScanner) next(cart);
        for (int i = 0; i < 2; i++) {
            scanner.binding.manualInput.setText("RNG-002");
            // The same code is submitted twice in a row.
            scanner.binding.manualInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The second submission is refused, so the code appears once.
        assertEquals(java.util.List.of("RNG-002"), scanner.scannedItems);
        // dialogShowing waits for a shown dialog with the duplicate message.
        dialogShowing(scanner.getString(R.string.duplicate_item_scanned));
    }

    @Test
    public void namedWishlistGoesIntoTheCart() {
        post("Named_wishlist/create_named_wishlist", "user_id=1&wishlist_name=Festive");
        // The greedy leading .* makes the group capture the last "id" in the answer; with a single
        // list it is that list's id.
        String id = post("Named_wishlist/get_named_wishlist_list", "user_id=1").replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
        // Design 3, whose code is NCK-001, goes into the list.
        post("Named_wishlist/manage_product", "user_id=1&product_id=3&which_master=design_master&selected_id=" + id);
        MainActivity home = home();
        findText(home.getWindow().getDecorView(), "Wishlist").performClick();
        LanlaNexActivity lists = (LanlaNexActivity) next(home);
        waitFor(() -> texts(lists).contains("Festive"));
        // The wishlist's edit icon offers its actions.
        find(lists.getWindow().getDecorView(), R.id.iv_edit_wishlist, null).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The actions sheet is a DialogFragment found by its tag once the looper has run.
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) lists.getSupportFragmentManager().findFragmentByTag("lanlaNexActionBS");
        clickText(sheet.getDialog().getWindow().getDecorView(), "Add all to cart");
        // Adding all puts the list's design into the cart table.
        waitFor(() -> post("Cart/FetchCartList", "user_id=1&table=temp_cart").contains("NCK-001"));
    }

    @Test
    public void cartFooterAndDetailsShowTheTotals() {
        add("temp_cart", "1", "3");
        MainActivity home = home();
        ProductCartShortlistV1Activity cart = (ProductCartShortlistV1Activity) tab(home, BottomBarTab.ShortCode.CART);
        // The count and the rows come in two answers: the user taps once both show.
        waitFor(() -> texts(cart).contains("2 Items") && String.join("\n", texts(cart)).contains("Code: RNG-001"));
        // 36.700 gms is the combined weight of designs 1 and 3. The texts are passed as the
        // message, so a failure shows what the screen held.
        assertTrue(texts(cart).toString(), texts(cart).contains("36.700 gms"));
        // The bar's cart details button (after the scanner) opens the totals the server counts.
        cart.cartContainer.getChildAt(1).performClick();
        // Searches every shown dialog, not just the latest one, for the server's count and gross
        // weight.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(details ->
                texts(details.getWindow().getDecorView()).containsAll(java.util.List.of("Items", "2", "Gross wt", "36.700"))));
    }

    @Test
    public void cartDetailsTellOfAFailedRequest() {
        add("temp_cart", "1");
        MainActivity home = home();
        ProductCartShortlistV1Activity cart = (ProductCartShortlistV1Activity) tab(home, BottomBarTab.ShortCode.CART);
        waitFor(() -> String.join("\n", texts(cart)).contains("Code: RNG-001"));
        // The server is gone when the user asks for the details: the spinner makes way for the error.
        server.stop();
        cart.cartContainer.getChildAt(1).performClick();
        android.app.Dialog details = ShadowDialog.getLatestDialog();
        // The method reference calls viewShowing once, when the wait starts. The error view must
        // already exist then, and the wait lasts until it is shown.
        waitFor(viewShowing(details.getWindow().getDecorView(), app.getString(R.string.common_error))::isShown);
        // The progress spinner is hidden once the error shows.
        assertFalse(details.findViewById(R.id.progress).isShown());
    }

    @Test
    public void cartRowOpensItsProductForUpdate() {
        add("temp_cart", "4");
        MainActivity home = home();
        ProductCartShortlistV1Activity cart = (ProductCartShortlistV1Activity) tab(home, BottomBarTab.ShortCode.CART);
        androidx.recyclerview.widget.RecyclerView rows = cart.findViewById(R.id.cartList);
        // Rows are laid out only after the cart's answer, so the wait lasts until position 0 has a
        // holder.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity product = next(cart);
        // The row's product opens with its quantity stepper and the cart's update button.
        waitFor(() -> viewShowing(product.getWindow().getDecorView(), "UPDATE CART") != null
                && texts(product).containsAll(java.util.List.of("Jhumka earrings", "+", "8.750")));
        // One more piece, saved onto the same row; the cart opened again shows it.
        clickText(product.getWindow().getDecorView(), "+");
        clickText(product.getWindow().getDecorView(), "UPDATE CART");
        waitFor(product::isFinishing);
        // The update rewrites the same row, so its quantity reads "2" rather than a second row
        // appearing.
        assertTrue(post("Cart/FetchCartList", "user_id=1&table=temp_cart").contains("\"quantity\":\"2\""));
        Activity again = tab(home, BottomBarTab.ShortCode.CART);
        // Two pieces of the 8.750 gms design give 17.500 gms.
        waitFor(() -> String.join(" ", texts(again)).contains("Quantity: 2") && texts(again).contains("17.500 gms"));
    }

    @Test
    public void scannedCodesGoIntoTheCartOnDone() {
        MainActivity home = home();
        Activity cart = tab(home, BottomBarTab.ShortCode.CART);
        cart.getWindow().getDecorView().findViewWithTag("qr_code_btn").performClick();
        CartQrCodeScanner scanner = (CartQrCodeScanner) next(cart);
        for (String code : new String[]{"RNG-002", "EAR-001"}) {
            scanner.binding.manualInput.setText(code);
            scanner.binding.manualInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        // The done button is tagged with the localised done text.
        scanner.getWindow().getDecorView().findViewWithTag(scanner.getString(R.string.done)).performClick();
        waitFor(scanner::isFinishing);
        String rows = post("Cart/FetchCartList", "user_id=1&table=temp_cart");
        // Both scanned designs end up in the cart table.
        assertTrue(rows.contains("RNG-002") && rows.contains("EAR-001"));
    }

    @Test
    public void groupedCartConfirmsTheOrder() {
        add("temp_cart", "1", "4");
        MainActivity home = home();
        // The grouped style is set after home(), before the cart tab opens.
        cartStyle("1", "no");
        Activity cart = tab(home, BottomBarTab.ShortCode.CART);
        waitFor(() -> findText(cart.getWindow().getDecorView(), "Rings") != null);
        clickText(cart.getWindow().getDecorView(), "Rings");
        waitFor(() -> String.join(" ", texts(cart)).contains("RNG-001"));
        // The server finds every design available, and the order goes on to its review.
        clickText(cart.getWindow().getDecorView(), "Confirm order");
        com.evravan.jewelflowpro.feature_order.ReviewOrderActivity review = (com.evravan.jewelflowpro.feature_order.ReviewOrderActivity) next(cart);
        // The review list must hold exactly one entry before submitting.
        waitFor(() -> review.recyclerView.getAdapter() != null && review.recyclerView.getAdapter().getItemCount() == 1);
        review.submitButton.performClick();
        waitFor(() -> post("Cart/FetchCartList", "user_id=1&table=temp_cart").equals("[]"));
        // The order placed from the review carries both designs, so its product count is "2".
        assertTrue(post("Orders", "user_id=1&date_tab_index=0&page=0&page_size=20").contains("\"product_count\":\"2\""));
    }

    @Test
    public void groupedCartRemovesAllFromTheCartOnly() {
        add("temp_cart", "1");
        // Design 4 goes into the shortlist table, which the removal must not touch.
        add("temp_wishlist", "4");
        MainActivity home = home();
        cartStyle("1", "no");
        Activity cart = tab(home, BottomBarTab.ShortCode.CART);
        waitFor(() -> findText(cart.getWindow().getDecorView(), "Rings") != null);
        // Its single group opens by itself, as the app taps it 200 ms after the rows are laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> String.join(" ", texts(cart)).contains("RNG-001"));
        // The cart page's actions button (after the scanner) offers removing all; the shortlist page stands beside it.
        ((com.evravan.jewelflowpro.feature_cart_v2.ProductCartShortlistV2Activity) cart).cartContainer.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) cart).getSupportFragmentManager().findFragmentByTag("cartActionBS");
        clickText(sheet.getDialog().getWindow().getDecorView(), "Remove All Products");
        // The confirm dialog is found by its "Yes" text; its positive button runs the removal.
        dialogShowing("Yes").findViewById(R.id.btnPositive).performClick();
        waitFor(() -> post("Cart/FetchCartList", "user_id=1&table=temp_cart").equals("[]"));
        // Only the cart table was cleared; the shortlist still holds EAR-001.
        assertTrue(post("Cart/FetchCartList", "user_id=1&table=temp_wishlist").contains("EAR-001"));
    }

    @Test
    public void gridHeartAddsTheProductToANamedWishlist() {
        // A device creates the manifest's providers as the app starts; Picasso takes its context from its own.
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.evravan.jewelflowpro.com.squareup.picasso");
        // The company keeps named wishlists and shows the grid's heart.
        server.setting("show_named_wishlist_app", "Yes");
        server.setting("show_wishlist_btn_matrix", "Yes");
        post("Named_wishlist/create_named_wishlist", "user_id=1&wishlist_name=Festive");
        MainActivity home = home();
        // waitFor returns the view once the inherited search finds "View all" on the home screen.
        waitFor(() -> ProductsJobsTest.withText(home.getWindow().getDecorView(), "View all")).performClick();
        com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity grid = (com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity) next(home);
        // waitFor returns the grid's fragment once it is attached; its recycler view holds the
        // cells.
        androidx.recyclerview.widget.RecyclerView cells = waitFor(() -> grid.matrixFragment).binding.recyclerView;
        // The test waits until the cell at adapter position 1 is laid out.
        waitFor(() -> cells.findViewHolderForAdapterPosition(1) != null);
        // The cell's heart opens the product's wishlist sheet; Festive is ticked and saved.
        View heart = ((app.matrix2.MatrixAdapter.ProductViewHolder) cells.findViewHolderForAdapterPosition(1)).binding.btnShortlist;
        // The heart shows because the grid's wishlist button setting is on.
        assertTrue(heart.isShown());
        heart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The wishlist sheet lives in the grid fragment's child fragment manager, under the tag
        // wishlistBs.
        wishlist.ui.WishlistPopup sheet = (wishlist.ui.WishlistPopup) grid.matrixFragment.getChildFragmentManager().findFragmentByTag("wishlistBs");
        // The sheet lists one named wishlist, the one created above.
        waitFor(() -> sheet.getAdapter() != null && sheet.getAdapter().getItemCount() == 1);
        clickText(sheet.getDialog().getWindow().getDecorView(), "Festive");
        sheet.binding.primaryButton.performClick();
        // The server now counts one product in the list.
        waitFor(() -> post("Named_wishlist/get_named_wishlist_list", "user_id=1").contains("\"product_count\":\"1\""));
    }
}
