/*
 * Parses the add-to-cart response for an OrderDetailV2Activity. When ack is "1" it toasts the key
 * message, passes cart_total on when present, and calls SessionCartStore.restoreCart with a new
 * empty JSONObject. Otherwise it toasts the error text.
 */
package app.order.listeners;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_order.OrderDetailV2Activity;

import androidx.lifecycle.i_2;
import app.ui.dialogs.ToastHelper;
import app.util3.SessionCartStore;
import network.ApiClient;

import org.json.JSONObject;

/** Handles the add-to-cart API response and updates cart totals. */
public final class AddToCartCallback implements ApiClient.RequestCallback {

    public final OrderDetailV2Activity activity;

    public AddToCartCallback(OrderDetailV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        OrderDetailV2Activity host = activity;
        try {
            JSONObject obj = new JSONObject(response);
            // A missing ack falls to the else branch. If error is also missing, getString throws
            // and the exception is only printed, so no toast appears.
            if (obj.has("ack") && obj.getString("ack").equalsIgnoreCase("1")) {
                ToastHelper.show(host, 1, obj.getString("key"));
                if (obj.has("cart_total")) {
                    i_2.updateCartTotals(obj.getJSONObject("cart_total"));
                }
                SessionCartStore.restoreCart(new JSONObject());
            } else {
                ToastHelper.show(host, 1, obj.getString("error"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Network failures show nothing to the user.
     */
    @Override
    public void onError(VolleyError error) {
        // no-op
    }
}
