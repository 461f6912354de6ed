package app.handlers;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;

import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import network.ApiClient;

/**
 * The answer to declining an order from the list: on ack "1" its message shows and the list is
 * loaded again from the first page; otherwise its error shows.
 */
public final class DeclineResponseCallback implements ApiClient.RequestCallback {
    public final KamOrderListing listing;

    public DeclineResponseCallback(KamOrderListing listing) {
        this.listing = listing;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if ("1".equals(json.optString("ack"))) {
                if (json.has("msg")) {
                    ToastHelper.show(listing, 1, json.getString("msg"));
                }
                listing.resetAndReload();
                listing.fetchOrders(true);
            } else if (json.has("error")) {
                ToastHelper.show(listing, 1, json.getString("error"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
