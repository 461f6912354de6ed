/*
 * Receives a Result from a splash-screen startup step and picks the next step in SplashActivity
 * according to the mode given at construction. In mode 0, a Success shows loading and an Error
 * opens a dialog offering to switch from the local server to the online server. That dialog's
 * buttons go to SplashDialogCallback. In any other mode, a Success starts the update check and an
 * Error requests startup permissions.
 */
package app.splash;

import androidx.core.content.ContextCompat;

import app.ui.dialogs.AlertDialogBuilder;
import app.util3.Result;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_splash.ui.SplashActivity;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import prefs.NetworkChecker;

/**
 * Routes each {@link Result} variant to the appropriate activity response.
 * Mode 0 handles the local server check; any other mode the next startup step.
 */
public final class SplashStateHandler implements Function1<Object, Unit> {
    public final int mode;
    public final SplashActivity activity;

    public SplashStateHandler(SplashActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Object result) {
        // An argument that is not a Result throws ClassCastException. One that is neither Success
        // nor Error throws NoWhenBranchMatchedException in either mode.
        Result result2 = (Result) result;
        switch (this.mode) {
            case 0:
            SplashActivity activity = this.activity;
            int i10 = SplashActivity.baseValue;
            if (result2 instanceof Result.Success) {
                activity.showLoading();
            } else {
                if (!(result2 instanceof Result.Error)) {
                    throw new NoWhenBranchMatchedException();
                }
                AlertDialogBuilder builder = AlertDialogBuilder.create(activity);
                builder.setTitle("Alert", true);
                builder.setMessage("CANNOT CONNECT TO LOCAL SERVER - http://" + new NetworkChecker(activity).getString("sb_jewelpos_server_url", "") + " DO YOU WISH TO SWITCH TO ONLINE SERVER?", true);
                builder.setPositiveButton(activity.getString(R.string.yes), true);
                builder.setNegativeButton(activity.getString(R.string.no), true);
                builder.cancelable = builder.showCloseButton = false;
                builder.iconType = 5;
                builder.setColors(ContextCompat.getColor(activity, R.color.splash_dialog_button), ContextCompat.getColor(activity, R.color.splash_dialog_button_text), ContextCompat.getColor(activity, R.color.splash_dialog_button), ContextCompat.getColor(activity, R.color.splash_dialog_button_text));
                // SplashDialogCallback receives the button the user picks in this dialog.
                builder.buttonListener = new SplashDialogCallback(activity);
                builder.show();
            }
            return Unit.INSTANCE;

            default:
                SplashActivity activity2 = this.activity;
            if (result2 instanceof Result.Success) {
                SplashActivity.checkAppUpdate(activity2);
            } else {
                if (!(result2 instanceof Result.Error)) {
                    throw new NoWhenBranchMatchedException();
                }
                int i12 = SplashActivity.baseValue;
                // Outside mode 0, an Error moves on to the permission request instead of showing a
                // dialog.
                activity2.requestStartupPermissions();
            }
            return Unit.INSTANCE;
        }
    }
}
