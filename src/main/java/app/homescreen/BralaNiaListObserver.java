/*
 * Receives a list of metal rates, shows the first entry's timestamp in a text view and binds a
 * filtered copy of the rates to a RecyclerView. On the first call it builds a GoldRateAdapter and
 * sets its click handler, flash and layout flags from session config values. Later calls reuse the
 * attached adapter and only swap its rates before notifying it.
 */
package app.homescreen;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.common.models.MetalRate;

import java.util.ArrayList;

import app.callbacks.ListCallback;
import app.bralania.GoldRateAdapter;
import app.util3.AppSession;

public final class BralaNiaListObserver implements ListCallback {

    public final HomeDataCallback callback;

    public final TextView dateText;

    public final RecyclerView rateList;

    public BralaNiaListObserver(HomeDataCallback callback, TextView dateText, RecyclerView rateList) {
        this.callback = callback;
        this.dateText = dateText;
        this.rateList = rateList;
    }

    @Override
    public final void onList(final ArrayList<MetalRate> list) {
        // list.get(0) supplies the timestamp, so the list must hold at least one entry. The two
        // patterns passed with it differ only in the order of day and month.
        final String reformatDate = androidx.lifecycle.i_2.reformatDate(
                "MM/dd/yyyy hh:mm:ss a",
                "dd/MM/yyyy hh:mm:ss a",
                list.get(0).getTimeStamp()
        );

        this.dateText.setText(reformatDate);
        // Keep rows that carry an ask rate, plus the section headers.
        ArrayList<MetalRate> arrayList = new ArrayList<MetalRate>();
        // Order is kept. For example, a section, a rate with an ask rate and a rate without one
        // give a two-row list of the section and the first rate.
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).getAskRate() != null || list.get(i).isSection()) {
                arrayList.add(list.get(i));
            }
        }

        // Reusing the attached adapter keeps the clickHandler, horizontal flag and static
        // skipFlash set on first binding, so config read below affects only the first call.
        if (this.rateList.getAdapter() != null) {
            final GoldRateAdapter adapter = (GoldRateAdapter) this.rateList.getAdapter();
            adapter.rates = arrayList;
            adapter.notifyDataSetChanged();
            return;
        }
        // The holder only keeps a reference back to this observer and becomes the new adapter's
        // click handler.
        final RateAdapterListenerHolder listenerHolder = new RateAdapterListenerHolder(this);
        final GoldRateAdapter adapter = new GoldRateAdapter(0);
        adapter.clickHandler = null;
        adapter.rates = arrayList;
        // skipFlash is static, so it applies to every GoldRateAdapter, not only this one.
        GoldRateAdapter.skipFlash = AppSession.getInstance().configValues.get("live_rate_based_on").equalsIgnoreCase("socket");
        adapter.clickHandler = listenerHolder;
        // horizontal is true only when live_rate_rate_display_style equals "box", ignoring case.
        adapter.horizontal = AppSession.getInstance().configValues.get("live_rate_rate_display_style").equalsIgnoreCase("box");
        this.rateList.setAdapter(adapter);
    }
}
