/*
 * Sends the user to the checkout favourites screen when logged in, or to the login screen
 * otherwise.
 */
package app.home.listeners;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_drarorix.CheckoutFavourite;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import app.util3.AppSession;

public final class CheckoutFavouriteClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public CheckoutFavouriteClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Intrinsics.areEqual is a null-tolerant equality check, so only a stored "is_logged_in"
        // of exactly "1" counts as logged in; any other value, including null, routes to login.
        if (Intrinsics.areEqual(AppSession.getInstance().userData.get("is_logged_in"), "1")) {
            activity.startActivity(
                    new Intent(activity, CheckoutFavourite.class));
        } else {
            activity.startActivity(
                    new Intent(activity, LoginActivity.class));
        }
    }
}
