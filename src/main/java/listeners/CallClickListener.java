package listeners;

import android.view.View;

import com.evravan.jewelflowpro.feature_bralania.GoldRateNewActivity;

import app.util3.ContactActions;

/** A contact chip of the live-rate screen: its number (the index-th of the list) is called. */
public final class CallClickListener implements View.OnClickListener {
    public final GoldRateNewActivity activity;
    public final String[] numbers;
    public final int index;

    public CallClickListener(GoldRateNewActivity activity, String[] numbers, int index) {
        this.activity = activity;
        this.numbers = numbers;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        ContactActions.callNumber(activity, numbers[index].trim());
    }
}
