/*
 * Billing step of the address cascade after the country. The selected position picks a session
 * billing state, whose key becomes billingStateId, and cities for it are fetched with the billing
 * flag "1".
 */
package app.order.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import app.util3.AppSession;

public final class SecondaryItemSelectListener implements AdapterView.OnItemSelectedListener {
    public final FinalizeOrderActivity activity;

    public SecondaryItemSelectListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // An empty billingStates list makes a selection do nothing.
        if(!AppSession.getInstance().billingStates.isEmpty()){
            activity.billingStateId = AppSession.getInstance().billingStates.get(pos).key;
            activity.fetchCities(activity.billingStateId,"1");
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
