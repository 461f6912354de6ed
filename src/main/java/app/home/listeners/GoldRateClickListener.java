package app.home.listeners;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_bralania.GoldRateNewActivity;

public final class GoldRateClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public GoldRateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, GoldRateNewActivity.class);
        // Passes the live-rate list held by the home screen's bound views as the "BralaNiaList"
        // extra.
        intent.putParcelableArrayListExtra("BralaNiaList", activity.liveRatesManager.rates);
        activity.startActivity(intent);
    }
}
