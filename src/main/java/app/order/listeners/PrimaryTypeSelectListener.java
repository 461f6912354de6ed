/*
 * Shipping counterpart of the billing country listener. The selected position indexes the
 * session's customFields, and that entry's id is stored as shippingCountryId before states are
 * fetched with flag "0".
 */
package app.order.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import app.util3.AppSession;

public final class PrimaryTypeSelectListener implements AdapterView.OnItemSelectedListener {

    public final FinalizeOrderActivity activity;

    public PrimaryTypeSelectListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // pos must fall within customFields, because there is no empty-list check here.
        activity.shippingCountryId = AppSession.getInstance().customFields.get(pos).id;
        activity.fetchStates(activity.shippingCountryId,"0");
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
