/*
 * Handles the reply to a cart totals request. It parses the JSON body, stores the cart count,
 * shortlist count and total weight in the shared AppSession, and then refreshes the adapter's
 * bottom bar badges if the adapter has one. The start and error callbacks do nothing.
 */
package cart;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.bottombar.BottomBar;

import app.util3.AppSession;

import network.ApiClient;

public final class CartTotalsListener
        implements ApiClient.RequestCallback {
    public final CartAdapter listener;

    public CartTotalsListener(CartAdapter cartAdapter) {
        this.listener = cartAdapter;
    }

    @Override
    public final void onError(VolleyError volleyError) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String string) {
        try {
            JSONObject jSONObject = new JSONObject(string);
            // The count key is required: if it is missing, or the body is not JSON, JSONException
            // is thrown and caught below, and no session field has been written yet.
            AppSession.getInstance().cartCount = Long.parseLong(jSONObject.getString("count"));
            // A missing shortlist_count counts as 0, and a missing total_weight as "0.00".
            AppSession.getInstance().shortlistCount = Long.parseLong(jSONObject.has("shortlist_count") ? jSONObject.getString("shortlist_count") : "0");
            AppSession.getInstance().totalWeight = jSONObject.has("total_weight") ? jSONObject.getString("total_weight") : "0.00";
            if (jSONObject.has("total_nwt")) {
                jSONObject.has("total_pcs");
            }
            // Throws if cart_total is absent or is not an object, so the badges are then left as
            // they were even though the counts above are already stored.
            jSONObject.getJSONObject("cart_total");
            BottomBar bottomBar = this.listener.bottomBar;
            if (bottomBar != null) {
                bottomBar.updateBadges(String.valueOf(AppSession.getInstance().cartCount), AppSession.getInstance().totalWeight);
                return;
            }
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
    }
}
