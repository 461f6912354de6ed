/*
 * Handles the server reply to a cart item update whose start needs no action, as with a remark
 * change. It refreshes the cart totals when the reply carries them. On acknowledgement it shows
 * the message and replaces the item's product data; otherwise it shows the error text.
 */
package app.cart5;

import androidx.lifecycle.i_2;

import com.evravan.jewelflowpro.common.models.CartItem2;
import app.ui.dialogs.ToastHelper;

import com.android.volley.VolleyError;

import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class CartUpdateCallback implements ApiClient.RequestCallback {

    public final CartGroupFragment fragment;
    public final CartItem2 item;

    public CartUpdateCallback(CartGroupFragment fragment, CartItem2 item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onStart() {}

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("cart_total")) {
                i_2.updateCartTotals(json.getJSONObject("cart_total"));
            }
            // A missing ack counts as failure, and a reply lacking the msg, cart_data or error key
            // it reads ends in the JSONException branch.
            if (json.has("ack") && json.getString("ack").equalsIgnoreCase("1")) {
                ToastHelper.show(fragment.getActivity(), 1, json.getString("msg"));
                fragment.replaceProduct(item, json.getJSONArray("cart_data"));
            } else {
                ToastHelper.show(fragment.getActivity(), 1, json.getString("error"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {}
}
