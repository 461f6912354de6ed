/*
 * Handles the server's reply to a cart request made from the shortlist fragment. It parses the
 * JSON, applies totals when they are present, and restores the session cart from the reply. On ack
 * "1" it selects the product_status grouping and reloads the cart; otherwise it shows the server
 * error if one is given. The start and error callbacks do nothing.
 */
package app.cart4;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.lifecycle.i_2;
import app.ui.dialogs.ToastHelper;
import app.util3.SessionCartStore;
import network.ApiClient;

public final class CartResponseListener implements ApiClient.RequestCallback {

    public final CartShortlistFragment cartFragment;

    public CartResponseListener(CartShortlistFragment shortlistFragment) {
        cartFragment = shortlistFragment;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject responseObj = new JSONObject(response);
            if (responseObj.has("cart_total")) {
                i_2.updateCartTotals(responseObj.getJSONObject("cart_total"));
                CartShortlistFragment.applyCartTotals(this.cartFragment);
            }
            // This runs whether or not the request was acknowledged, so the session copy follows
            // every reply that parses.
            SessionCartStore.restoreCart(responseObj);
            if (responseObj.getString("ack").equals("1")) {
                if (this.cartFragment.groupByOptions != null) {
                    for (int i = 0; i < this.cartFragment.groupByOptions.size(); i++) {
                        // The match ignores case. If no option has this code, selectedGroupIndex
                        // keeps its previous value for the reload.
                        if (this.cartFragment.groupByOptions.get(i).shortCode.equalsIgnoreCase("product_status")) {
                            this.cartFragment.selectedGroupIndex = i;
                            break;
                        }
                    }
                }
                this.cartFragment.reloadCart();
            } else if (responseObj.has("error")) {
                ToastHelper.show(this.cartFragment.getActivity(), 1, responseObj.getString("error"));
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing ack key ends here, after any totals were already
            // applied, and the user sees nothing.
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
    }
}
