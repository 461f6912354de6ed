/*
 * Success is handled by reloading the whole fragment rather than patching one row. A parse error,
 * or a missing "msg" or "error" key, is printed and leaves the screen unchanged.
 */
package app.cart4;

import androidx.lifecycle.i_2;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import network.ApiClient;

/**
 * Reply handler for a quantity change: totals first, then "msg" and reload on ack "1", otherwise the
 * error text.
 */
public final class CartQuantityResponseHandler implements ApiClient.RequestCallback {

    /**
     * Only its fragment is used here.
     */
    public final CartQuantityUpdater updater;

    public CartQuantityResponseHandler(CartQuantityUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String body) {
        try {
            JSONObject response = new JSONObject(body);
            // Totals are applied before the ack check, so they update even when the server rejects
            // the change.
            if (response.has("cart_total")) {
                i_2.updateCartTotals(response.getJSONObject("cart_total"));
                CartShortlistFragment.applyCartTotals(this.updater.fragment);
            }
            // Any ack other than "1" (case ignored), or no ack at all, shows the reply's error
            // text.
            if (!response.has("ack") || !response.getString("ack").equalsIgnoreCase("1")) {
                ToastHelper.show(this.updater.fragment.getActivity(), 1, response.getString("error"));
            } else {
                ToastHelper.show(this.updater.fragment.getActivity(), 1, response.getString("msg"));
                this.updater.fragment.reload();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
    }
}
