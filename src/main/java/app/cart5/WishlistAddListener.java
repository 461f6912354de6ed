/*
 * Handles the reply to moving the fragment's list into the other list. On ack "1" it shows the msg
 * and refreshes the tab, and it flags the opposite list for a pending refresh. It resets the
 * badges when tag is "temp_cart". Finally it zeroes the counter for its own table and moves the
 * local copy across.
 */
package app.cart5;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_cart_v3.ProductCartShortlistV3Activity;

import org.json.JSONException;
import org.json.JSONObject;

import app.bottombar.BottomBar;
import app.ui.dialogs.ToastHelper;
import network.ApiClient;
import app.util3.AppSession;
import app.util3.SessionCartStore;

public final class WishlistAddListener implements ApiClient.RequestCallback {
    public final CartShortlistFragment fragment;
    /**
     * Tab name given at construction. Only a "temp_cart" value, in any case, resets the bottom-bar
     * badges.
     */
    public final String tag;

    public WishlistAddListener(CartShortlistFragment fragment, String tabName) {
        this.fragment = fragment;
        this.tag = tabName;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        CartShortlistFragment cartFragment;
        try {
            JSONObject jsonResponse = new JSONObject(response);
            boolean hasTotal = jsonResponse.has("cart_total");
            cartFragment = this.fragment;
            if (hasTotal) {
                JSONObject totals = jsonResponse.getJSONObject("cart_total");
                androidx.lifecycle.i_2.updateCartTotals(totals);
            }
            String ack = jsonResponse.getString("ack");
            if (!ack.equals("1")) {
                return;
            }
            String msg = jsonResponse.getString("msg");
            ToastHelper.show(cartFragment.getContext(), 1, msg);

            boolean wasWishlist = cartFragment.tempMode.equalsIgnoreCase("temp_wishlist");
            // Refreshes tab 1 when the fragment shows temp_wishlist and tab 0 otherwise. The
            // pending flag set next is for the opposite list; for example, a wishlist fragment
            // marks the cart for refresh.
            cartFragment.cartActivity.refreshTab(wasWishlist ? 1 : 0);

            if (wasWishlist) {
                ProductCartShortlistV3Activity.pendingCartRefresh = true;
            } else {
                ProductCartShortlistV3Activity.pendingShortlistRefresh = true;
            }

            // This check reads tag, while the steps after it read tempMode, so the badge reset and
            // the counter reset follow separate values.
            if (tag.equalsIgnoreCase("temp_cart")) {
                BottomBar helper = cartFragment.cartActivity.bottomBar;
                if (helper != null) {
                    helper.updateBadges("0", "0.00");
                    BottomBar.updateShortlistCount("0");
                }
            }
            // Zeroes the counter for the fragment's own table and moves its local copy to the other list.
            if (cartFragment.tempMode.equalsIgnoreCase("temp_cart")) {
                AppSession.getInstance().cartCount = 0L;
                SessionCartStore.moveCartToWishlist();
            } else {
                AppSession.getInstance().shortlistCount = 0L;
                SessionCartStore.moveWishlistToCart();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
    }
}
