/*
 * Opens the submit-your-own-design screen for a logged-in user and the login screen for anyone
 * else.
 */
package app.home.listeners;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;

import kotlin.jvm.internal.Intrinsics;
import app.util3.AppSession;

public final class RenroRixClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RenroRixClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Login is decided by a null-tolerant check that the session's "is_logged_in" value is
        // exactly "1"; any other value, including null, goes to login.
        if (Intrinsics.areEqual(AppSession.getInstance().userData.get("is_logged_in"), "1")) {
            activity.startActivity(
                    new Intent(activity, SubmitYourOwnDesign.class));
        } else {
            activity.startActivity(
                    new Intent(activity, LoginActivity.class));
        }
    }
}
