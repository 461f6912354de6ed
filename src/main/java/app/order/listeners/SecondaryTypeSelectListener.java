/*
 * Shipping counterpart of the billing state listener. The selected position picks from the
 * session's states list, its key becomes shippingStateId, and cities are fetched with the shipping
 * flag "0".
 */
package app.order.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import app.util3.AppSession;

public final class SecondaryTypeSelectListener implements AdapterView.OnItemSelectedListener {

    public final FinalizeOrderActivity activity;

    public SecondaryTypeSelectListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // There is no empty-list check here, so pos must index a loaded state.
        activity.shippingStateId = AppSession.getInstance().states.get(pos).key;
        activity.fetchCities(activity.shippingStateId, "0");
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
