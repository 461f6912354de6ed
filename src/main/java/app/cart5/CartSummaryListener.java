/*
 * Applies a cart summary reply to the fragment. Any cart_total object is handed on, the bottom-bar
 * badges are refreshed from the AppSession counters, and the local cart is restored from the same
 * reply. On ack "1" the "product_status" group is selected and the fragment reloads. A failed ack
 * shows the server's error text when there is one.
 */
package app.cart5;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.bottombar.BottomBar;
import app.ui.dialogs.ToastHelper;
import network.ApiClient;
import app.util3.AppSession;
import app.util3.SessionCartStore;

public final class CartSummaryListener implements ApiClient.RequestCallback {
    public final CartShortlistFragment fragment;

    public CartSummaryListener(CartShortlistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        JSONObject jsonResponse;
        boolean hasTotal;
        CartShortlistFragment fragment;
        try {
            jsonResponse = new JSONObject(response);
            hasTotal = jsonResponse.has("cart_total");
            fragment = this.fragment;
            if (hasTotal) {
                // The badge values are read back from AppSession after cart_total is handed on,
                // not taken from the reply itself.
                JSONObject totals = jsonResponse.getJSONObject("cart_total");
                androidx.lifecycle.i_2.updateCartTotals(totals);
                BottomBar helper = fragment.cartActivity.bottomBar;
                if (helper != null) {
                    String cartCount = "" + AppSession.getInstance().cartCount;
                    String cartTotal = AppSession.getInstance().cartTotalText;
                    helper.updateBadges(cartCount, cartTotal);
                    String wishlistCount = "" + AppSession.getInstance().shortlistCount;
                    BottomBar.updateShortlistCount(wishlistCount);
                }
            }
            // This runs for every parsed reply, before the ack check, whatever the outcome.
            SessionCartStore.restoreCart(jsonResponse);
            // A reply with no "ack" key throws JSONException here, which is only logged.
            String ack = jsonResponse.getString("ack");
            if (ack.equals("1")) {
                // The loop selects the first group whose shortCode equals "product_status"
                // ignoring case. If no group matches, or groups is null, selectedIndex keeps its
                // old value.
                if (fragment.groups != null) {
                    for (int j = 0; j < fragment.groups.size(); j++) {
                        String key = fragment.groups.get(j).shortCode;
                        if (key.equalsIgnoreCase("product_status")) {
                            fragment.selectedIndex = j;
                            break;
                        }
                    }
                }
                fragment.reload();
            } else if (jsonResponse.has("error")) {
                String errorMsg = jsonResponse.getString("error");
                ToastHelper.show(fragment.getActivity(), 1, errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
    }
}
