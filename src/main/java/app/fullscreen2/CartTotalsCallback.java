/*
 * Applies a cart-totals reply to the shared AppSession and redraws the count badge on the
 * LayerDrawable passed in. onSuccess reads "count" as the cart count, defaults "shortlist_count"
 * to 0 and "total_weight" to "0.00" when absent, then writes the cart count onto the badge.
 */
package app.fullscreen2;

import android.graphics.drawable.LayerDrawable;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.AppSession;
import app.util3.ViewUtils;
import network.ApiClient;

public final class CartTotalsCallback implements ApiClient.RequestCallback {
    public final ProductPageFragment fragment;
    public final LayerDrawable drawable;

    public CartTotalsCallback(ProductPageFragment fragment, LayerDrawable layerDrawable) {
        this.fragment = fragment;
        this.drawable = layerDrawable;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        try {
            Long l;
            JSONObject obj = new JSONObject(response);
            // A reply without "count" throws here, before anything is written, so the session
            // values stay as they were.
            AppSession.getInstance().cartCount = Long.parseLong(obj.getString("count"));
            AppSession companion = AppSession.getInstance();
            if (obj.has("shortlist_count")) {
                l = Long.parseLong(obj.getString("shortlist_count"));
            } else {
                l = 0L;
            }
            companion.shortlistCount = l;

            AppSession.getInstance().totalWeight = obj.has("total_weight") ? obj.getString("total_weight") : "0.00";

            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            ViewUtils.setHighlightLayer(this.drawable, AppSession.getInstance().cartCount + "");

            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onError(VolleyError error) {
        // On a network error both counts reset to 0, while totalWeight and the badge are left
        // unchanged.
        AppSession.getInstance().cartCount = 0L;
        AppSession.getInstance().shortlistCount = 0L;
    }
}
