/*
 * Dismisses the restart dialog, then starts the splash screen as the only activity of a new task
 * and finishes every activity of the account screen's affinity.
 */
package listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_splash.ui.SplashActivity;
import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

/** "Proceed" on the restart notice: the app starts again from the splash screen, clearing the old task. */
public final class RestartDialogListener implements View.OnClickListener {
    public final MyAccountActivityNew activity;
    public final Dialog dialog;

    public RestartDialogListener(MyAccountActivityNew activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(activity, SplashActivity.class);
        // CLEAR_TASK works together with NEW_TASK to empty the task first, so Back cannot return
        // to the old screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finishAffinity();
    }
}
