package listeners;

import android.view.View;

import com.evravan.jewelflowpro.common.models.GoldRate;
import com.evravan.jewelflowpro.feature_bralania.GoldRateActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import app.bralania.RateListAdapter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Observer of the gold-rate screen's Live_rates answer (ListenerAdapter 18 and the 15-second
 * poll): the rates shown so far become the old values the list compares against, the answer's
 * rates the new ones; the refresh controls come back either way.
 */
public final class UserInputObserver implements Observer<String> {
    public final GoldRateActivity activity;

    public UserInputObserver(GoldRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.disposables.add(d);
    }

    @Override
    public void onNext(String json) {
        ArrayList<GoldRate> rates = new Gson().fromJson(json, new TypeToken<ArrayList<GoldRate>>() {}.getType());
        activity.displayRates.clear();
        activity.displayRates.addAll(activity.liveRates);
        activity.liveRates.clear();
        if (rates != null) {
            activity.liveRates.addAll(rates);
        }
        activity.rateList.setAdapter(new RateListAdapter(activity.displayRates, activity.liveRates));
        showRefresh();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        showRefresh();
    }

    @Override
    public void onComplete() {
    }

    private void showRefresh() {
        activity.refreshLayout.setRefreshing(false);
        activity.refreshButton.setVisibility(View.VISIBLE);
    }
}
