/*
 * Click handler that opens the necklace builder only for logged-in users and sends everyone else
 * to the login screen.
 */
package app.homescreen;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_necklacebuilder.NecklaceBuilder;

import app.util3.AppSession;

public final class NecklaceBuilderClickListener implements View.OnClickListener {

    public final HomeFragment homeFragment;

    public NecklaceBuilderClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(final View view) {
        // Logged in means session value is_logged_in equals "1". areEqual returns false for null
        // or any other value, so a missing key counts as logged out.
        final boolean loggedIn = kotlin.jvm.internal.Intrinsics.areEqual(
                AppSession.getInstance().sessionValues.get("is_logged_in"),
                "1"
        );
        final HomeFragment homeFragment = this.homeFragment;
        if (!loggedIn) {
            homeFragment.startActivity(
                    new Intent(homeFragment.getActivity(), LoginActivity.class)
            );
            return;
        }
        homeFragment.startActivity(
                new Intent(homeFragment.getActivity(), NecklaceBuilder.class)
        );
    }
}
