/*
 * Handles the reply to a cart update. Any cart_total object is handed on. On ack "1" the server's
 * msg is shown as a toast, the local cart is restored from the reply and the fragment reloads. Any
 * other ack returns silently.
 */
package app.cart5;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import network.ApiClient;
import app.util3.SessionCartStore;

public final class CartUpdateListener implements ApiClient.RequestCallback {
    public final CartShortlistFragment fragment;

    public CartUpdateListener(CartShortlistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            boolean hasTotal = jsonResponse.has("cart_total");
            CartShortlistFragment fragment = this.fragment;
            if (hasTotal) {
                JSONObject totals = jsonResponse.getJSONObject("cart_total");
                androidx.lifecycle.i_2.updateCartTotals(totals);
            }
            // A reply without "ack", or a successful one without "msg", throws JSONException,
            // which is only logged.
            String ack = jsonResponse.getString("ack");
            if (!ack.equals("1")) {
                return;
            }
            String msg = jsonResponse.getString("msg");
            ToastHelper.show(fragment.getContext(), 1, msg);
            // The cart is restored before reload so the reload reflects the server reply.
            SessionCartStore.restoreCart(jsonResponse);
            ack = jsonResponse.getString("ack");
            if (ack.equals("1")) {
                fragment.reload();
                return;
            }
            if (jsonResponse.has("error")) {
                String errorMsg = jsonResponse.getString("error");
                ToastHelper.show(fragment.getActivity(), 1, errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
    }
}
