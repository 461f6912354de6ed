/*
 * Applies a cart snapshot from the server. Totals come first; then, on ack "1", the local session
 * cart is rebuilt from the same reply before the fragment reloads. A reply missing "ack" or "msg"
 * throws JSONException, which is printed and stops handling. Any other ack leaves only the totals
 * applied.
 */
package app.cart4;

import androidx.lifecycle.i_2;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import app.util3.SessionCartStore;
import network.ApiClient;

/**
 * Handles a cart update reply. It applies totals, then on ack "1" shows "msg", restores the
 * session cart from the response and calls reload.
 */
public final class CartUpdateResponseHandler implements ApiClient.RequestCallback {

    /**
     * Provides the context for toasts and receives the reload.
     */
    public final CartShortlistFragment fragment;

    public CartUpdateResponseHandler(CartShortlistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String body) {
        try {
            JSONObject response = new JSONObject(body);
            // Totals are applied even when the ack later turns out not to be "1".
            if (response.has("cart_total")) {
                i_2.updateCartTotals(response.getJSONObject("cart_total"));
                CartShortlistFragment.applyCartTotals(this.fragment);
            }
            if (response.getString("ack").equals("1")) {
                String msg = response.getString("msg");
                ToastHelper.show(this.fragment.getContext(), 1, msg);
                // Receives the whole reply object, and runs before reload.
                SessionCartStore.restoreCart(response);
                if (response.getString("ack").equals("1")) {
                    this.fragment.reload();
                } else if (response.has("error")) {
                    ToastHelper.show(this.fragment.getActivity(), 1, response.getString("error"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
    }
}
