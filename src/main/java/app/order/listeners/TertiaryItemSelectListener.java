/*
 * Handles the billing city spinner and never changes the activity's fields itself. When billing
 * cities are loaded, a selection only reads the city at that position. When none are loaded, it
 * asks the activity to fetch cities again for the current billingStateId with the billing flag
 * "1".
 */
package app.order.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import app.util3.AppSession;

public final class TertiaryItemSelectListener implements AdapterView.OnItemSelectedListener {
    public final FinalizeOrderActivity activity;

    public TertiaryItemSelectListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (!AppSession.getInstance().billingCities.isEmpty()) {
            // The selected city is read but not stored
            String cityId = AppSession.getInstance().billingCities.get(pos).id;
        } else {
            activity.fetchCities(activity.billingStateId, "1");
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
