/*
 * Handles a server reply for ProductPageFragment. The reply is parsed as JSON, its "ack" is stored
 * on the fragment, and the user sees a toast of "msg", "error" or a generic retry text, checked in
 * that order. On a "msg" reply the cart badge on FullScreenActivity.favoriteIcon is refreshed,
 * either from an inline "cart_total" or by requesting totals for the stored user id, and the
 * parent can then be notified through a fragment result.
 */
package app.fullscreen2;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.lifecycle.i_2;
import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import app.util3.SessionManager;
import app.util3.ViewUtils;
import network.ApiClient;

public final class CartResponseCallback implements ApiClient.RequestCallback {
    public final ProductPageFragment fragment;

    public CartResponseCallback(ProductPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        ProductPageFragment productPageFragment = this.fragment;
        try {
            JSONObject obj = new JSONObject(response);
            // getString throws when "ack" is absent, and the catch then skips every toast and
            // badge update, as it does for a reply that is not JSON.
            productPageFragment.ack = obj.getString("ack");
            if (obj.has("msg")) {
                ToastHelper.show(productPageFragment.hostActivity, 1, obj.getString("msg"));
                if (obj.has("cart_total")) {
                    JSONObject cartTotal = obj.getJSONObject("cart_total");
                    i_2.updateCartTotals(cartTotal);

                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    // The badge text is the session's cartCount as a string, e.g. 4 becomes "4".
                    ViewUtils.setHighlightLayer(FullScreenActivity.favoriteIcon, AppSession.getInstance().cartCount + "");
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                } else {
                    String userId = SessionManager.ConfigStore.getSetting(SessionManager.preferences, "user_id");
                    ProductPageFragment.refreshCartTotals(productPageFragment, userId, FullScreenActivity.favoriteIcon);
                }
                if (productPageFragment.notifyParent) {
                    // The empty Bundle carries no data; the "onProductAddedUpdate" key alone
                    // signals listeners on the parent fragment manager.
                    productPageFragment.getParentFragmentManager().setFragmentResult("onProductAddedUpdate", new Bundle());
                }
            } else if (obj.has("error")) {
                ToastHelper.show(productPageFragment.hostActivity, 1, obj.getString("error"));
            } else {
                ToastHelper.show(productPageFragment.hostActivity, 1, productPageFragment.getString(R.string.error_try_again));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed request produces no toast and no badge change.
     */
    @Override
    public final void onError(VolleyError error) {
    }
}
