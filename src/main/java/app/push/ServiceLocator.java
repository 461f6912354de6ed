/*
 * showNotification turns one push into a mode, a title and a body, then takes one of two paths. A
 * plain message while the app is in the foreground is only displayed. Any other push first writes
 * its mode, and then a payload chosen by that mode, to the push store, and only then starts an
 * activity, so the screen that opens can read what was stored. Modes are compared without regard
 * to case. A mode matching no branch stores only the mode.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import com.evravan.jewelflowpro.App;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;
import com.evravan.jewelflowpro.feature_splash.ui.SplashActivity;
import com.onesignal.notifications.IDisplayableNotification;
import com.onesignal.notifications.INotification;

import org.json.JSONObject;

import app.notifications.ImageNotificationData;
import app.notifications.NewOrderNotificationData;
import app.notifications.NewsNotificationData;
import app.notifications.OrderNotificationData;
import app.notifications.RequestNotificationData;
import app.notifications.RetailerNotificationData;
import app.notifications.RoomNotificationData;
import prefs.PushNotificationStore;

/**
 * Hands a received or tapped OneSignal push to PushAlertActivity: its "mode" and payload go into
 * the push store (the same keys a deep link carries), then the alert screen opens, or the splash
 * when no screen of the app is running.
 */
public final class ServiceLocator {

    /**
     * No instances are made; the class is used only through its static method.
     */
    private ServiceLocator() {}

    public static void showNotification(Context context, INotification notification, boolean isAppInFg) {
        // Missing additional data becomes an empty object, so every optString call below returns
        // its default instead of failing, and such a push counts as "simple".
        JSONObject data = notification.getAdditionalData() != null ? notification.getAdditionalData() : new JSONObject();
        // A push without a "mode" key is treated as "simple".
        String mode = data.optString("mode", "simple");
        // A null title or body becomes "", so no stored payload holds null.
        String title = notification.getTitle() != null ? notification.getTitle() : "";
        String body = notification.getBody() != null ? notification.getBody() : "";
        // A plain message in the foreground shows as the usual system notification.
        if (isAppInFg && mode.equalsIgnoreCase("simple")) {
            // If the notification is not an IDisplayableNotification, the method returns without
            // showing or storing anything.
            if (notification instanceof IDisplayableNotification) ((IDisplayableNotification) notification).display();
            return;
        }
        PushNotificationStore store = new PushNotificationStore(context, "jewelflow_push_notification");
        // The mode is saved before any payload and whether or not a branch below matches. A
        // background "simple" push stores its mode alone and still opens a screen.
        store.saveMode(mode);
        // optString without a default gives "" when the key is absent, so id is never null.
        String id = data.optString("id");
        if (mode.equalsIgnoreCase("INFO") || mode.equalsIgnoreCase("access_request_approved")) {
            // The notification's big picture takes precedence over the payload's "image_url".
            String image = notification.getBigPicture() != null ? notification.getBigPicture() : data.optString("image_url");
            store.savePushData(new ImageNotificationData(title, body, image));
        } else if (mode.equalsIgnoreCase("NEWS_UPDATE")) {
            store.savePushData(new NewsNotificationData(title, body, id));
        } else if (mode.equalsIgnoreCase("KAM_STATUS")) {
            store.savePushData(new OrderNotificationData(title, body, id));
        } else if (mode.equalsIgnoreCase("VC")) {
            store.savePushData(new RoomNotificationData(title, body, data.optString("roomCode")));
        } else if (mode.equalsIgnoreCase("myc")) {
            // Category pushes are stored through their own store method rather than as a
            // savePushData object.
            store.saveCategoryNotification(title, body, data.optString("cid"), data.optString("cat_name"),
                    data.optString("product_count"), data.optString("default_sort"), data.optString("which_master"));
        } else if (mode.equalsIgnoreCase("FEATURED") || mode.equalsIgnoreCase("FEATURED_LOGIN")) {
            // Both featured modes store the same set of fields.
            store.saveFeaturedNotification(title, body, id, data.optString("name"), data.optString("product_count"),
                    data.optString("default_sort"), data.optString("which_master"), data.optString("based_on"));
        } else if (mode.equalsIgnoreCase("NEW_ORDER")) {
            // In the order PushAlertActivity reads them: first to eighth.
            store.savePushData(new NewOrderNotificationData(title, body, data.optString("order_id"),
                    data.optString("voucher_no"), data.optString("voucher_type"), data.optString("random_string"),
                    data.optString("order_url"), data.optString("cat_wise_order_url"),
                    data.optString("default_status"), data.optString("can_cancel_order")));
        } else if (mode.equalsIgnoreCase("ADD_RETAILER")) {
            store.savePushData(new RetailerNotificationData(title, body, id));
        } else if (mode.equalsIgnoreCase("add_access_request")) {
            store.savePushData(new RequestNotificationData(title, body, id));
        }
        Intent intent;
        // If the app is in the foreground or any of its activities is alive, the alert screen
        // opens over it. Otherwise the app starts from the splash.
        if (isAppInFg || App.Companion.hasActiveActivities()) {
            intent = new Intent(context, PushAlertActivity.class);
            intent.putExtra("isAppInFg", isAppInFg);
            // NEW_TASK is needed because the context may not be an Activity, for example when the
            // push arrives in the background.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        } else {
            intent = new Intent(context, SplashActivity.class);
            // CLEAR_TASK removes any old task, so the splash starts a fresh task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(intent);
    }
}
