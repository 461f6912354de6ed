package cart.ui;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import network.ApiClient;

/**
 * Reply to finalizing the cart: on ack "1" the order is placed, the cart is empty and the screen
 * closes; otherwise the server's error is shown and the cart stays.
 */
public final class FinalizeCallback implements ApiClient.RequestCallback {
    public final CartFragment fragment;

    public FinalizeCallback(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("ack") && json.getString("ack").equals("1")) {
                ToastHelper.show(fragment.getActivity(), 1, json.optString("msg", "Order placed"));
                fragment.cartItems.clear();
                AppSession.getInstance().cartCount = 0;
                if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                }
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
