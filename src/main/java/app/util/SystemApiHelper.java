/*
 * Static wrappers, each making one call to an Android API that exists only from API level 26
 * (Android 8.0), so callers must be running on that level or later.
 */
package app.util;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.graphics.BitmapFactory;

import java.time.Duration;

public final class SystemApiHelper {
    public static NotificationChannel createRestoredChannel() {
        // Importance 2 is IMPORTANCE_LOW. The channel id is fixed, so every call describes the
        // same channel.
        return new NotificationChannel("restored_OS_notifications", "Restored", 2);
    }

    public static NotificationChannel createFallbackChannel(String name) {
        // Importance 3 is IMPORTANCE_DEFAULT; only the visible name changes between calls.
        return new NotificationChannel("fcm_fallback_notification_channel", name, 3);
    }

    public static Duration defaultInterval() {
        return Duration.ofMinutes(30L);
    }

    public static void setBatteryNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresBatteryNotLow(required);
    }

    public static void requestPinWidget(AppWidgetManager manager, ComponentName component, PendingIntent callback) {
        // No extras bundle is passed, and the callback is sent only if the widget is actually
        // pinned.
        manager.requestPinAppWidget(component, null, callback);
    }

    public static void clearOutColorSpace(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }
}
