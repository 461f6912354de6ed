/*
 * Click handler that opens the full rate screen and passes the fragment's current rate list as the
 * "BralaNiaList" parcelable extra.
 */
package app.homescreen;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_bralania.GoldRateNewActivity;

public final class BralaNiaOpenClickListener implements View.OnClickListener {

    public final HomeFragment homeFragment;

    public BralaNiaOpenClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(final View view) {
        final HomeFragment homeFragment = this.homeFragment;
        // Does nothing when goldRateData is null or holds no rates, so the rate screen is never
        // opened from here with an empty list.
        if (homeFragment.goldRateData != null && !homeFragment.goldRateData.rates.isEmpty()) {
            final Intent intent = new Intent(homeFragment.getActivity(), GoldRateNewActivity.class);
            intent.putParcelableArrayListExtra("BralaNiaList", homeFragment.goldRateData.rates);
            homeFragment.startActivity(intent);
        }
    }
}
