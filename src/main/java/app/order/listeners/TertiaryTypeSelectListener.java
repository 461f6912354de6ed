/*
 * Shipping city counterpart of the billing city listener. When the session's cities list is
 * loaded, a selection only reads the city at that position. When the list is empty, it fetches
 * cities again for the current shippingStateId with the shipping flag "0".
 */
package app.order.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import app.util3.AppSession;

public final class TertiaryTypeSelectListener implements AdapterView.OnItemSelectedListener {
    public final FinalizeOrderActivity activity;

    public TertiaryTypeSelectListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (!AppSession.getInstance().cities.isEmpty()) {
            // The selected city is read but not stored
            String cityId = AppSession.getInstance().cities.get(pos).id;
        } else {
            activity.fetchCities(activity.shippingStateId, "0");
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
