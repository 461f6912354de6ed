package app.homescreen;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_bralania.GoldRateNewActivity;

/**
 * Opens the rate screen with no extras and no data check, unlike BralaNiaOpenClickListener.
 */
public final class GoldRateOpenClickListener implements View.OnClickListener {

    public final HomeDataCallback callback;

    public GoldRateOpenClickListener(HomeDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(final View view) {
        this.callback.fragment.startActivity(
                new Intent(this.callback.fragment.getActivity(), GoldRateNewActivity.class)
        );
    }
}
