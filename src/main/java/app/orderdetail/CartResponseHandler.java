/*
 * Callback for a cart request made from the order detail screen. On an ack of "1" (any case), it
 * toasts the key field, updates cart totals when present and restores the session cart from the
 * whole reply. Otherwise it toasts the error field. Start and network errors are ignored, and
 * parse failures only print a trace.
 */
package app.orderdetail;

import app.ui.dialogs.ToastHelper;

import androidx.lifecycle.i_2;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_order_v3.OrderDetailV3Activity;

import org.json.JSONObject;

import network.ApiClient;

import app.util3.SessionCartStore;

public final class CartResponseHandler implements ApiClient.RequestCallback {

	public final OrderDetailV3Activity activity;

	public CartResponseHandler(OrderDetailV3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {}

	@Override
	public void onError(VolleyError error) {}

	@Override
	public void onSuccess(String s) {
		String key;
		try {
			JSONObject jobj = new JSONObject(s);
			String error;
			if (jobj.has("ack") && jobj.getString("ack").equalsIgnoreCase("1")) {
				key = jobj.getString("key");
				ToastHelper.show(activity, 1, key);
				if (jobj.has("cart_total")) {
					i_2.updateCartTotals(jobj.getJSONObject("cart_total"));
				}
				SessionCartStore.restoreCart(jobj);
			} else {
				error = jobj.getString("error");
				ToastHelper.show(activity, 1, error);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
