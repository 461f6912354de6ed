package cart.ui;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.AppSession;
import network.ApiClient;

/** Reply to the cart screen's CartCount request: the session keeps the cart and shortlist counts. */
public final class CartCountCallback implements ApiClient.RequestCallback {
    public final CartFragment fragment;

    public CartCountCallback(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            AppSession.getInstance().cartCount = Long.parseLong(json.getString("count"));
            if (json.has("shortlist_count")) {
                AppSession.getInstance().shortlistCount = Long.parseLong(json.getString("shortlist_count"));
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
