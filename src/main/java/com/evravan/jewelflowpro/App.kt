/*
 * Application subclass that sets up process-wide services at startup and offers helpers for
 * counting activities and recovering the session. onCreate installs the crash handler, registers
 * the connection monitor, configures the push SDK from Services.provider, and registers an
 * ActivityLifecycleTracker that receives this instance. restoreSingletonState rebuilds
 * AppSession.instance from a Gson snapshot in preferences, or restarts at SplashActivity when no
 * snapshot was saved.
 */
package com.evravan.jewelflowpro

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import androidx.multidex.MultiDex
import app.ble.BaseBluetoothManager
import config.ActivityLifecycleTracker
import app.config2.BaseApplication
import app.crash.CrashHandler
import app.pushalert.NotificationOpenedHandler
import app.pushalert.NotificationWillDisplayHandler
import app.services.Services
import app.util3.AppLogger
import app.util3.AppSession
import app.util4.ConnectionMonitor
import com.google.gson.Gson
import com.evravan.jewelflowpro.feature_other.DeepLinkActivity
import com.evravan.jewelflowpro.feature_splash.ui.SplashActivity
import prefs.AppPreferences
import com.onesignal.debug.LogLevel
import prefs.PreferenceStore

class App : BaseApplication() {

    var currentActivity: Activity? = null
    var handler: Handler? = null

    var preferences: AppPreferences? = null

    @JvmField var analytics: BaseBluetoothManager? = null

    /**
     * Sums numActivities over every task this app owns in ActivityManager.appTasks; for example,
     * two tasks holding 3 and 1 activities give 4.
     */
    fun countActivities(context: Context): Int {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var activitiesCount = 0
        for (task in activityManager.appTasks) {
            activitiesCount += task.taskInfo.numActivities
        }
        return activitiesCount
    }

    // Recovery system
    fun restoreSingletonState(activity: Activity) {
        // The splash and deep-link screens are skipped, so this method never redirects or finishes
        // them.
        if (activity is SplashActivity || activity is DeepLinkActivity) return

        if (AppSession.instance == null ||
            AppSession.instance?.settings == null ||
            AppSession.instance?.settings?.isEmpty() == true) {

            AppLogger.log("SINGLETON", "SINGLETON or Setting is null, Recovering last state from Sp")

            val prefs = PreferenceStore(applicationContext, "SingletonClass")
            val singletonData = prefs.getString("classData", "")

            // An empty stored string means no snapshot exists; the task is cleared and restarted
            // at SplashActivity and the calling activity is finished, while AppSession.instance
            // stays unrestored.
            if (singletonData.equals("", ignoreCase = true)) {
                val intent = Intent(applicationContext, SplashActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                startActivity(intent)
                activity.finish()
            } else {
                // Replaces the whole session with the deserialized snapshot; a malformed JSON
                // string makes Gson throw here.
                AppSession.instance = Gson().fromJson(singletonData, AppSession::class.java)
            }
        }
    }

    companion object {
        /**
         * Static counter shared by the whole process; hasActiveActivities treats any value above
         * zero as having a live activity.
         */
        var activeActivityCount = 0

        @JvmStatic fun hasActiveActivities(): Boolean = activeActivityCount > 0
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs after super.attachBaseContext because MultiDex needs the base context to load
        // secondary dex files.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        // Set up crash handling
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this))

        // The crash handler is installed before this call, so failures from here onward reach
        // CrashHandler.
        ConnectionMonitor.register(this)


        // Initialize OneSignal
        val oneSignal = Services.provider
        oneSignal.debug.logLevel = LogLevel.VERBOSE
        oneSignal.initWithContext(applicationContext, "YOUR_ONESIGNAL_APP_ID")

        oneSignal.notifications.addClickListener(NotificationOpenedHandler(applicationContext))
        oneSignal.notifications.addForegroundLifecycleListener(NotificationWillDisplayHandler(applicationContext))
        oneSignal.inAppMessages.paused = false
        oneSignal.location.isShared = false

        // Register lifecycle callbacks
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker(this))
    }
}
