/*
 * Opens LanlaNexActivity in wishlist selection mode through its Launcher when the bound view is
 * tapped.
 */
package app.home.listeners;

import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_named_wishlist.ui.LanlaNexActivity;

import selection.SelectionMode;

public final class WishlistClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public WishlistClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LanlaNexActivity.Launcher.start(activity, SelectionMode.WISHLIST);
    }
}
