/*
 * Callback for the cancel-order request. An ack of "1" marks the session as having a cancelled
 * order and finishes the activity. An ack of "0" toasts the server's msg, and any other ack toasts
 * the error field. Network errors and unparseable replies both show the generic API error string.
 */
package app.orderdetail;

import app.ui.dialogs.ToastHelper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R.string;
import com.evravan.jewelflowpro.feature_order_v3.OrderDetailV3Activity;

import org.json.JSONObject;

import network.ApiClient;

import app.util3.AppSession;

public final class CancelOrderResponseHandler implements ApiClient.RequestCallback {

	public final OrderDetailV3Activity activity;

	public CancelOrderResponseHandler(OrderDetailV3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {}

	@Override
	public void onError(VolleyError error) {
		Context cxt = (Context)activity;
		ToastHelper.show(cxt, 0, activity.getString(string.api_error_msg));
	}

	@Override
	public void onSuccess(String s) {
		OrderDetailV3Activity a = activity;
		try {
			JSONObject respo = new JSONObject(s);
			if (respo.getString("ack").equals("1")) {
				AppSession.getInstance().orderCancelled = true;
				a.finish();
			} else if (respo.getString("ack").equals("0")) {
				String message = respo.getString("msg");
				ToastHelper.show((Context)a, 0, message);
			} else {
				String error = respo.getString("error");
				ToastHelper.show((Context)a, 0, error);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.show(a, 0, a.getString(string.api_error_msg));
		}
	}
}
