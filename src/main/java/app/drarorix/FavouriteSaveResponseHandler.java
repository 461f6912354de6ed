/*
 * Network callback for saving a favourite on the checkout screen. It shows the activity's loader
 * when the request starts and hides it on success or error. On success, an ack of "1" toasts the
 * server message, flags the session that favourites changed and leaves the screen; any other ack
 * only toasts the message.
 */
package app.drarorix;

import app.ui.dialogs.ToastHelper;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_drarorix.CheckoutFavourite;

import network.ApiClient;

import org.json.JSONObject;

import app.util3.AppSession;

public final class FavouriteSaveResponseHandler implements ApiClient.RequestCallback {

	public final CheckoutFavourite activity;

	public FavouriteSaveResponseHandler(CheckoutFavourite activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.loaderDialog.show(activity);
	}

	@Override
	public void onSuccess(String s) {
		CheckoutFavourite a = activity;
		a.loaderDialog.hide(a);
		// Malformed JSON or a missing ack or msg key only prints the trace, and the loader is
		// already hidden by then.
		try {
			JSONObject jobj = new JSONObject(s);
			if (jobj.getString("ack").equals("1")) {
				String message = jobj.getString("msg");
				ToastHelper.show(a.getApplicationContext(), 1, message);
				AppSession.getInstance().favouritesUpdated = Boolean.TRUE;
				a.onBackPressed();
			} else {
				String message = jobj.getString("msg");
				ToastHelper.show(a.getApplicationContext(), 1, message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(VolleyError error) {
		activity.loaderDialog.hide(activity);
	}
}
