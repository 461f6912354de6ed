/*
 * Text-input dialog listener for the splash screen; confirming and cancelling both close the
 * activity and ignore the entered text.
 */
package app.splash

import app.ui.dialogs.AlertDialogBuilder
import com.evravan.jewelflowpro.feature_splash.ui.SplashActivity

@Suppress("CanBeParameter")
class SplashValueCallback(private val activity: SplashActivity) : AlertDialogBuilder.TextInputListener {


    override fun onPositive(value: String) {
        activity.finish()
    }

    override fun onNegative(Value: String) {
        activity.finish()
    }

}
