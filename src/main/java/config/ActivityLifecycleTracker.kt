package config

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.util3.AppSession
import com.evravan.jewelflowpro.App
import com.google.gson.Gson
import prefs.PreferenceStore

/**
 * Keeps App's current activity and count of started activities, restores the session singleton
 * when a screen is created after the process was killed, and saves it (JSON under "classData" in
 * the "SingletonClass" prefs) whenever a screen saves its state.
 */
class ActivityLifecycleTracker(private val app: App) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        app.restoreSingletonState(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        App.activeActivityCount++
    }

    override fun onActivityResumed(activity: Activity) {
        app.currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (App.activeActivityCount > 0) App.activeActivityCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        val session = AppSession.instance ?: return
        PreferenceStore(app, "SingletonClass").putString("classData", Gson().toJson(session))
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (app.currentActivity === activity) app.currentActivity = null
    }
}
