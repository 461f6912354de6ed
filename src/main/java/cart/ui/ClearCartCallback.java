/*
 * Handles the server's reply to a clear-cart request. Only an ack of exactly "1" empties the
 * fragment's rows, sets the session's cart count to 0 and switches to the empty-cart view. Any
 * other ack shows the server's "error" text instead.
 */
package cart.ui;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import network.ApiClient;

/**
 * Reply to emptying the cart: on ack "1" the rows go, the count drops to 0 and the screen shows the
 * empty cart; otherwise the server's error is shown.
 */
public final class ClearCartCallback implements ApiClient.RequestCallback {
    public final CartFragment fragment;

    public ClearCartCallback(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // The ack must be present and equal the string "1"; a missing ack goes to the error
            // branch.
            if (json.has("ack") && json.getString("ack").equals("1")) {
                fragment.cartItems.clear();
                // The adapter may not exist yet if no rows were ever bound, so it is only notified
                // when set.
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
                AppSession.getInstance().cartCount = 0;
                fragment.showEmptyCart();
                // The server's "msg" is preferred; "Cart cleared" is shown when it is absent.
                ToastHelper.show(fragment.getActivity(), 1, json.optString("msg", "Cart cleared"));
            } else {
                ToastHelper.show(fragment.getActivity(), 1, json.optString("error", "Server error, Please try after some time"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
