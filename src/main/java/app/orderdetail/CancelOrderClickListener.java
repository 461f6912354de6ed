/*
 * Click handler for an order cancellation form. It reads the reason text and rejects a blank
 * reason with a toast. Otherwise it posts a cancel_order request for the activity's order, and
 * CancelOrderResponseHandler handles the reply.
 */
package app.orderdetail;

import app.ui.dialogs.ToastHelper;

import android.view.View;
import android.widget.EditText;

import com.evravan.jewelflowpro.feature_order_v3.OrderDetailV3Activity;

import java.util.HashMap;

import network.ApiClient;

import params.ParamsBuilder;
import urls.UrlBuilder;

import app.util3.SessionManager;

public final class CancelOrderClickListener implements View.OnClickListener {

	public final OrderDetailV3Activity activity;
	public final EditText reasonInput;

	public CancelOrderClickListener(OrderDetailV3Activity activity, EditText reasonInput) {
		this.activity = activity;
		this.reasonInput = reasonInput;
	}

	@Override
	public void onClick(View view) {
		// Trimming means input made only of spaces counts as empty, so no request is sent.
		String reason = reasonInput.getText().toString().trim();
		if (reason.length() == 0) {
			ToastHelper.show(activity.hostActivity, 1, "Enter Reason for cancellation");
			return;
		}

		OrderDetailV3Activity a = activity;
		StringBuilder builder = new StringBuilder().append(a.apiUrls.baseUrl);
		String url = UrlBuilder.build(a.apiUrls, builder, "online_api/v3/Orders/cancel_order");
		HashMap<String, String> params = new HashMap<>();
		// ParamsBuilder seeds the map from the session config store. The order id, device type and
		// reason are added after it.
		ParamsBuilder.initMap(SessionManager.configStore, "user_id", params, "user_id", "company_code");
		params.put("order_id", a.orderId);
		params.put("device_type", "android");
		params.put("reason", reason);
		// The two tag strings label this timed request; the handler reacts to the server's ack.
		ApiClient.postTimed(a, url, params, true, "OrderDetailV3Activity", "cancel_order", new CancelOrderResponseHandler(a));
	}
}
