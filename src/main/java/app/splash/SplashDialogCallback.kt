/*
 * Handles the two buttons of a splash alert dialog. The negative choice closes the splash
 * activity. The positive choice clears the stored network and preference values, resets the
 * activity's config and then shows its loading state.
 */
package app.splash

import prefs.NetworkChecker
import prefs.PreferenceStore
import app.ui.dialogs.AlertDialogBuilder
import app.util3.AppHelpers
import com.evravan.jewelflowpro.feature_splash.ui.SplashActivity

class SplashDialogCallback(private val activity: SplashActivity) : AlertDialogBuilder.ButtonListener {
    override fun onNegative() {
        activity.finish()
    }

    override fun onPositive() {

        val appHelpers = AppHelpers.getInstance()
        val res = NetworkChecker(activity)
        res.setPosMode("No", false)
        val sharedHelpers = PreferenceStore(activity, "jewelflow")
        sharedHelpers.setFirstValue("0")
        sharedHelpers.setSecondValue("")
        sharedHelpers.setThirdValue("")
        sharedHelpers.setFourthValue("")
        activity.appConfig.reset()
        activity.showLoading()
    }
}
