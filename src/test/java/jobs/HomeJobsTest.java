/*
 * Drives the home screen's user jobs in Robolectric: each test goes online, starts at the home
 * activity through the shared flow helpers, then taps views and checks the visible texts, the
 * shown dialogs or the next started activity. Push notifications are faked with
 * java.lang.reflect.Proxy objects for the OneSignal interfaces, which answer only the few methods
 * the handlers read. Static popup flags are reset before a home start so a popup can be shown
 * again. The find helper walks a view tree for a visible label, and post writes a form straight to
 * the server to set up state the screens later read.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkCapabilities;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.catalogue.model.MatrixParams;
import app.homescreen.HomeFragment;
import app.popup.ui.HomeScreenPopup;
import app.pushalert.NotificationOpenedHandler;
import app.pushalert.NotificationWillDisplayHandler;

import com.evravan.jewelflowpro.App;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.utils.jfview.JfSegmentControl;
import com.evravan.jewelflowpro.feature_notification.NotificationList;
import com.evravan.jewelflowpro.feature_splash.ui.SplashActivity;
import com.evravan.jewelflowpro.feature_home.Featured_designs;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_home.RunningStyleCatActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;
import com.evravan.jewelflowpro.news.ui.NewsUpdatesActivity;
import com.evravan.jewelflowpro.stories.ui.StoriesActivity;
import com.onesignal.notifications.IDisplayableNotification;
import com.onesignal.notifications.INotification;
import com.onesignal.notifications.INotificationClickEvent;
import com.onesignal.notifications.INotificationWillDisplayEvent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import prefs.PushNotificationStore;
import start.AppFlow;

/** The home part's jobs, from the app's start against the backend server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppFlow {

    /** The device is online. */
    @Before
    public void online() {
        // Runs before every test, so each home start below sees a connected device.
        goOnline();
    }

    @Test
    public void homeScreenShowsBannersCategoriesFeaturedAndMenu() {
        MainActivity home = home();
        // Categories arrive from the server after the start; waiting for one of their names keeps
        // the later checks from running against an empty screen.
        waitFor(() -> texts(home).contains("Earrings"));
        report("home-jobs", home);
        JfSegmentControl sideTabs = home.findViewById(R.id.sideSegment);
        // Joining both tab labels checks them in one assertion and shows both in a failure
        // message.
        assertEquals("Categories | Collections", sideTabs.tabAView.getText() + " | " + sideTabs.tabBView.getText());
        // The cast holds only while the home fragment is the current one, which it is right after
        // start.
        HomeFragment fragment = (HomeFragment) home.currentFragment;
        // Two branding banners from the server, the categories under their header, the featured designs.
        assertEquals(2, fragment.bannerPager.getAdapter().getItemCount());
        // The visible texts are passed as the message so a failure lists what the screen actually
        // showed.
        assertTrue(texts(home).toString(), texts(home).containsAll(List.of("Collections", "Necklaces", "Earrings", "NEW ARRIVALS", "Designs 3", "Home")));
        // The drawer's side menu lists the same categories.
        assertEquals(3, home.sideMenuList.getAdapter().getItemCount());
        // A tap on a category opens its products.
        View card = find(home.getWindow().getDecorView(), "Rings");
        while (!(card instanceof CardView)) card = (View) card.getParent();
        // The label itself is not the tap target; the loop above climbs its parents to the
        // enclosing CardView, and that card is clicked.
        card.performClick();
        // getNextStartedActivity takes the recorded intent off the queue without launching it, so
        // only the target class is checked.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MatrixActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void sideMenuCategoryOpensItsProducts() {
        MainActivity home = home();
        waitFor(() -> texts(home).contains("Earrings"));
        // Opening without animation leaves the drawer fully open at once, with no animation to
        // wait out.
        home.launch.openDrawer(GravityCompat.START, false);
        View row = waitFor(() -> viewShowing(home.sideMenuList, "Rings"));
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // The loop above climbs from the label to the first ancestor with a click listener, which
        // is the row that gets tapped.
        row.performClick();
        // The grid gets the category's count, sort and image style, as from its card on the home screen.
        Intent next = shadowOf(app).getNextStartedActivity();
        MatrixParams grid = next.getParcelableExtra("matrixParams");
        // One joined string checks four fields at once, e.g. title Rings, count 2, sort key 1 and
        // style square give "Rings 2 1 square".
        assertEquals("Rings 2 1 square", grid.title + " " + grid.matrixCount + " " + grid.sortKey + " " + grid.viewStyle);
    }

    @Test
    public void homePopupSendsTheRsvp() {
        // Registers a popup with id "5" on the server, shown on the next home start.
        server.addPopup("5", "Trade fair on Sunday");
        // The popup flags are static, so values left by an earlier home start would otherwise
        // carry over and keep this popup from showing.
        HomeScreenPopup.dialogShowing = false;
        HomeScreenPopup.popupInProgress = false;
        home();
        // Several dialogs can be showing; the popup is the one holding the mpd_txt_bg view.
        Dialog popup = waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.mpd_txt_bg) != null).findFirst().orElse(null));
        assertEquals("Trade fair on Sunday", ((TextView) popup.findViewById(R.id.mpd_txt_bg)).getText().toString());
        // The text and its buttons take their room in the pop-up (a hidden video view doesn't).
        waitFor(() -> popup.findViewById(R.id.mpd_txt_bg).getHeight() > 0 && popup.findViewById(R.id.mpd_act_btn_p).getHeight() > 0);
        // Taps the popup's positive action button.
        popup.findViewById(R.id.mpd_act_btn_p).performClick();
        // The reply is sent asynchronously, so the test waits until the server has a record before
        // reading its value.
        waitFor(() -> server.rsvp("5", "1"));
        assertEquals("Yes", server.rsvp("5", "1"));
        // Answering also dismisses the popup.
        assertFalse(popup.isShowing());
        // Once answered, the server marks it replied and the next home screen doesn't ask again.
        HomeScreenPopup.dialogShowing = false;
        // Reset again so a skipped popup on the second start is the server's doing, not the
        // flags'.
        HomeScreenPopup.popupInProgress = false;
        MainActivity again = home();
        waitFor(() -> texts(again).contains("Earrings"));
        // The first popup stays in getShownDialogs after dismissal, so only dialogs still showing
        // with the popup's text view count.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.mpd_txt_bg) != null));
    }

    @Test
    public void highlightOpensItsStories() {
        MainActivity home = home();
        waitFor(() -> texts(home).contains("Bridal"));
        // The "Bridal" label is climbed to its card in the same way as a category card.
        View card = find(home.getWindow().getDecorView(), "Bridal");
        while (!(card instanceof CardView)) card = (View) card.getParent();
        card.performClick();
        StoriesActivity stories = (StoriesActivity) next(home);
        // The highlight opens one story group, and that group holds two stories.
        assertEquals(1, stories.getStoryList().size());
        assertEquals(2, stories.getStoryList().get(0).getStoryArray().size());
    }

    @Test
    public void menuOpensTheNewsUpdates() {
        MainActivity home = home();
        // Searching only inside menuActions keeps a "News" text elsewhere on screen from matching.
        find(home.findViewById(R.id.menuActions), "News").performClick();
        Activity news = next(home);
        assertTrue(news instanceof NewsUpdatesActivity);
        waitFor(() -> texts(news).containsAll(List.of("Diwali collection", "Rates updated")));
    }

    @Test
    public void pushNewsOpensThatUpdate() throws Exception {
        MainActivity home = home();
        // The payload's mode and id pick the news screen and the update numbered "2".
        JSONObject data = new JSONObject().put("mode", "NEWS_UPDATE").put("id", "2");
        // The handler is called directly with a proxy event, as if the push arrived while the app
        // was in front; it opens the alert screen.
        new NotificationWillDisplayHandler(app).onWillDisplay(willDisplay("Rates updated", "Today's gold rates are out.", data));
        Activity alert = next(home);
        assertTrue(alert instanceof PushAlertActivity);
        Dialog dialog = dialogShowing("Rates updated");
        assertEquals("Rates updated", ((TextView) dialog.findViewById(R.id.tv_alert_title)).getText().toString());
        // The alert's view button opens the news screen for the pushed update.
        dialog.findViewById(R.id.tv_view).performClick();
        Activity news = next(alert);
        waitFor(() -> texts(news).contains("Rates updated"));
        // The list is narrowed to the pushed update, so the other update's title is absent.
        assertFalse(texts(news).contains("Diwali collection"));
    }

    @Test
    public void tappedFeaturedPushOffersItsDesigns() throws Exception {
        MainActivity home = home();
        // The payload carries what the product grid needs: a name, a product count and what the
        // selection is based on.
        JSONObject data = new JSONObject().put("mode", "FEATURED").put("id", "1").put("name", "New arrivals")
                .put("product_count", "3").put("based_on", "featured");
        INotification notification = notification("New arrivals", "Three new designs.", data);
        // The proxy click event answers only getNotification; every other method returns null.
        new NotificationOpenedHandler(app).onClick((INotificationClickEvent) Proxy.newProxyInstance(HomeJobsTest.class.getClassLoader(),
                new Class<?>[]{INotificationClickEvent.class}, (p, m, a) -> m.getName().equals("getNotification") ? notification : null));
        Activity alert = next(home);
        Dialog dialog = dialogShowing("Three new designs.");
        assertEquals("Three new designs.", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_view).performClick();
        // The view button opens the product grid and closes the alert dialog.
        assertEquals(MatrixActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tappedPushWithNoScreenOpenStartsTheAppAndKeepsIt() throws Exception {
        // A count of zero makes the handler act as though no screen of the app is open.
        App.Companion.setActiveActivityCount(0);
        JSONObject data = new JSONObject().put("mode", "NEWS_UPDATE").put("id", "1");
        INotification notification = notification("Diwali collection", "Forty new designs are in.", data);
        new NotificationOpenedHandler(app).onClick((INotificationClickEvent) Proxy.newProxyInstance(HomeJobsTest.class.getClassLoader(),
                new Class<?>[]{INotificationClickEvent.class}, (p, m, a) -> m.getName().equals("getNotification") ? notification : null));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The push type is kept in preferences so the app can act on it once it has started from
        // the splash screen.
        assertEquals("NEWS_UPDATE", new PushNotificationStore(app, "jewelflow_push_notification").getType());
    }

    @Test
    public void menuOpensTheUsersNotifications() {
        MainActivity home = home();
        find(home.findViewById(R.id.menuActions), "Notifications").performClick();
        NotificationList list = (NotificationList) next(home);
        // The list shows its title, each notification's title and body, and its date.
        waitFor(() -> texts(list).containsAll(List.of("Notifications", "Rates updated", "Today's gold rates are out.", "2026-12-14")));
    }

    @Test
    public void featuredDesignsListTheFeaturedSections() {
        MainActivity home = home();
        Featured_designs featured = (Featured_designs) open(new Intent(home, Featured_designs.class));
        waitFor(() -> texts(featured).contains("NEW ARRIVALS"));
        // The container's second child is taken as the first section's list of designs; its
        // adapter holds three.
        RecyclerView designs = (RecyclerView) featured.f_designscontaniner.getChildAt(1);
        assertEquals(3, designs.getAdapter().getItemCount());
        find(featured.f_designscontaniner, "View all").performClick();
        assertEquals(MatrixActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void runningStylesListTheCategoriesTheUserOrdered() throws Exception {
        MainActivity home = home();
        // Two products are put in the user's cart through the API, as a URL-encoded JSON array, so
        // the running styles have categories to list.
        post("Cart/AddToCart", "user_id=1&cart_data=" + java.net.URLEncoder.encode("[{\"product_id\":\"3\",\"type\":\"temp_cart\"},{\"product_id\":\"4\",\"type\":\"temp_cart\"}]", "UTF-8"));
        RunningStyleCatActivity styles = (RunningStyleCatActivity) open(new Intent(home, RunningStyleCatActivity.class));
        ListView list = styles.listView;
        // Two rows laid out means both ordered categories were loaded.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Necklaces", styles.items.get(0).name);
        // Each name reads on the list, which shows the window's background.
        TypedValue background = new TypedValue();
        // Resolving with resolveRefs true yields the actual colour in data rather than a resource
        // reference.
        styles.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        for (int i = 0; i < 2; i++)
            assertTrue(ColorUtils.calculateContrast(((TextView) list.getChildAt(i).findViewById(R.id.tv_wishlist_name)).getCurrentTextColor(), background.data) >= 3);
        // The list itself is passed as the clicked view; position 0 is the Necklaces row.
        list.performItemClick(list, 0, 0);
        assertEquals(MatrixActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A OneSignal notification about to show while the app is in front. */
    static INotificationWillDisplayEvent willDisplay(String title, String body, JSONObject data) {
        // The event's only answered method, getNotification, hands back the proxy notification
        // built below.
        INotification notification = notification(title, body, data);
        return (INotificationWillDisplayEvent) Proxy.newProxyInstance(HomeJobsTest.class.getClassLoader(),
                new Class<?>[]{INotificationWillDisplayEvent.class}, (p, m, a) -> m.getName().equals("getNotification") ? notification : null);
    }

    /** A OneSignal notification with its payload. */
    static IDisplayableNotification notification(String title, String body, JSONObject data) {
        // Any other method gets 0 for int and false for boolean, since a null returned for a
        // primitive result would throw when unboxed.
        return (IDisplayableNotification) Proxy.newProxyInstance(
                HomeJobsTest.class.getClassLoader(), new Class<?>[]{IDisplayableNotification.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getTitle": return title;
                        case "getBody": return body;
                        case "getAdditionalData": return data;
                        default: return m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null;
                    }
                });
    }

    private void post(String endpoint, String form) throws Exception {
        // The address is the server's base URL, the online_api/v3/ prefix and the endpoint, e.g.
        // Cart/AddToCart.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "online_api/v3/" + endpoint).openConnection();
        // With output enabled, writing the body turns the request into a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request; demanding 200 makes a failed setup show
        // here instead of in a later screen check.
        assertEquals(200, c.getResponseCode());
    }

    /** The visible TextView that shows the text. */
    static TextView find(View view, String text) {
        // A view that is GONE or INVISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the characters of any CharSequence, so styled text still matches
        // the plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search is depth-first, and the first match in child order wins.
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null when no visible view shows exactly that text.
        return null;
    }
}
