/*
 * Starts the billing address cascade. The chosen position picks an entry from the session's
 * customFields, and its id becomes billingCountryId. States for that country are then fetched with
 * flag "1", the flag the billing state and city listeners also pass, while the shipping ones pass
 * "0".
 */
package app.order.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import app.util3.AppSession;

public final class PrimaryItemSelectListener implements AdapterView.OnItemSelectedListener {

    public final FinalizeOrderActivity activity;

    public PrimaryItemSelectListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        activity.billingCountryId = AppSession.getInstance().customFields.get(pos).id;
        activity.fetchStates(activity.billingCountryId,"1");
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
