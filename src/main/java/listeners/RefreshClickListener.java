package listeners;

import android.view.View;

import com.evravan.jewelflowpro.feature_bralania.GoldRateNewActivity;

/** The live-rate screen's refresh button: the rate socket is opened again, with the loader. */
public final class RefreshClickListener implements View.OnClickListener {
    public final GoldRateNewActivity activity;

    public RefreshClickListener(GoldRateNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.connectSocket(true);
    }
}
