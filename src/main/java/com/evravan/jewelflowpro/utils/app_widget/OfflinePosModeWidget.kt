/*
 * Shows a home-screen widget with the offline POS mode state and flips that mode when the widget
 * is tapped. updateWidget reads three stored checks plus NetworkChecker.isPosModeEnabled() to pick
 * one of three icons, and attaches a broadcast that sends the toggle action back to this provider.
 * onReceive handles that action: when every check passes it writes the inverted mode and clears
 * the stored login fields, and if an activity is current it ends the task and the process;
 * otherwise it shows a toast and redraws all instances. onUpdate and updateAllWidgets both route
 * into updateWidget, and updateAction is shared static state that runs once on the next update
 * broadcast.
 */
package com.evravan.jewelflowpro.utils.app_widget

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.Toast
import app.util3.AppLogger
import com.evravan.jewelflowpro.App
import com.evravan.jewelflowpro.R
import prefs.NetworkChecker
import prefs.PreferenceStore

class OfflinePosModeWidget : AppWidgetProvider() {

    object OfflinePosModeWidgetUpdater {
        fun updateAllWidgets(context: Context) {
            val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
            val thisWidget = ComponentName(context, OfflinePosModeWidget::class.java)
            // Lists every placed instance of this provider; an empty array means nothing is
            // redrawn.
            val appWidgetIds: IntArray = appWidgetManager.getAppWidgetIds(thisWidget)
            for (appWidgetId in appWidgetIds) {
                updateWidget(context, appWidgetManager, appWidgetId)
            }
        }

        /**
         * Builds a new RemoteViews on each call and pushes it whole, so the checks are read from
         * storage at draw time and not cached.
         */
        fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int) {
            AppLogger.logDebug("PosModeStateWidget", "updateAppWidget: $widgetId")
            val widgetView = RemoteViews(context.packageName, R.layout.widget_offline_pos_mode_button)

            // The value stored under key "0" must equal "1", ignoring case; the default "0" makes
            // a missing entry fail this check.
            val isAppModePrimary = PreferenceStore(context, "jewelflow")
                .getString("0", "0")
                .equals("1", true)

            // A missing entry defaults to "No" and fails; "yes" in any letter case passes.
            val isOfflineEnabled = PreferenceStore(context, "jewelflow")
                .getString("offline_status", "No")
                .equals("Yes", true)

            // Any non-empty stored URL passes; its format is not checked.
            val isServerIpAvailable = NetworkChecker(context).getString("sb_jewelpos_server_url", "").isNotEmpty()

            // The first icon is chosen only when all three checks pass and isPosModeEnabled() is
            // true. Any failed check shows the disabled icon.
            widgetView.setImageViewResource(R.id.ivPosModeStatus, if (isAppModePrimary && isOfflineEnabled && isServerIpAvailable) {
                if (NetworkChecker(context).isPosModeEnabled()) R.drawable.offline_pos_mode_on else R.drawable.offline_pos_mode_off
            } else R.drawable.offline_pos_mode_disabled)

            // The explicit target brings the tap back into this provider's onReceive as the toggle
            // action.
            val intent = Intent(context, OfflinePosModeWidget::class.java).also {
                it.action = ACTION_TOGGLE_OFFLINE_POS_STATUS
                it.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId))
            }
            // widgetId is the request code, so widgets 7 and 9 get separate PendingIntents;
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the same code.
            widgetView.setOnClickPendingIntent(R.id.constraintLayout, PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            appWidgetManager.updateAppWidget(widgetId, widgetView)
        }
    }

    @SuppressLint("ApplySharedPref")
    override fun onReceive(context: Context, intent: Intent) {
        // The base class routes ACTION_APPWIDGET_UPDATE to onUpdate, so the widgets are redrawn
        // before updateAction runs.
        super.onReceive(context, intent)
        AppLogger.logDebug("PosModeStateWidget", "onReceive: ${intent.action}")
        when (intent.action) {
            // The stored callback gets the update intent and is then replaced with an empty
            // lambda, so it runs at most once per assignment.
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> updateAction(intent).also {
                updateAction = { }
            }
            ACTION_TOGGLE_OFFLINE_POS_STATUS -> {
                val isAppModePrimary = PreferenceStore(context, "jewelflow")
                    .getString("0", "0")
                    .equals("1", true)

                val isOfflineEnabled = PreferenceStore(context, "jewelflow")
                    .getString("offline_status", "No")
                    .equals("Yes", true)

                val isServerIpAvailable = NetworkChecker(context).getString("sb_jewelpos_server_url", "").isNotEmpty()

                if (isAppModePrimary && isOfflineEnabled && isServerIpAvailable) {
                    // Read before writing so the new value is the inverse: a current true writes
                    // "No" with false.
                    val isOnline = NetworkChecker(context).isPosModeEnabled()

                    // Writes the opposite of the current isPosModeEnabled() result. The string and the
                    // flag always agree: "No" with false, "Yes" with true.
                    NetworkChecker(context).setPosMode(if (isOnline) "No" else "Yes", !isOnline)
                    // The stored login status is set to "0" and the user id, name and password are
                    // blanked.
                    PreferenceStore(context, "jewelflow").also {
                        it.setLoginStatus("0")
                        it.setUserId("")
                        it.setUserName("")
                        it.setUserPassword("")
                    }
                    (context.applicationContext as App).currentActivity?.let {
                        it.finishAffinity()
                        System.exit(0)
                    }
                } else if (!isAppModePrimary || !isOfflineEnabled) {
                    Toast.makeText(context, "Offline POS Mode is unavailable", Toast.LENGTH_LONG).show()
                    OfflinePosModeWidgetUpdater.updateAllWidgets(context)
                } else if (!isServerIpAvailable) {
                    Toast.makeText(context, "Offline POS Mode Ip address not found", Toast.LENGTH_LONG).show()
                    OfflinePosModeWidgetUpdater.updateAllWidgets(context)
                }
            }
            else -> {}
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        AppLogger.logDebug("PosModeStateWidget", "onUpdate")
        // Redraws only the ids the system passes in.
        appWidgetIds.forEach { OfflinePosModeWidgetUpdater.updateWidget(context, appWidgetManager, it) }
    }

    companion object {
        /**
         * Private, so only this class builds intents with this action.
         */
        private const val ACTION_TOGGLE_OFFLINE_POS_STATUS = "com.evravan.jewelflowpro.action.TOGGLE_OFFLINE_POS_STATUS"

        // Invoked on the next widget update broadcast, then reset to a no-op
        @JvmField
        var updateAction = { _: Intent -> }
    }
}
