/*
 * Handles the reply to moving every item from one list to the other. It applies the returned
 * totals. On ack "1" it toasts "msg", refreshes the parent activity's tab and flags the other list
 * for refresh. It also zeroes the badges when the cart was the source, resets the matching
 * last-update time and moves the whole session copy locally. A missing ack throws JSONException,
 * which is printed.
 */
package app.cart4;

import androidx.lifecycle.i_2;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_cart_v2.ProductCartShortlistV2Activity;

import org.json.JSONException;
import org.json.JSONObject;

import app.bottombar.BottomBar;
import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import app.util3.SessionCartStore;
import network.ApiClient;

public final class CartTotalResponseHandler implements ApiClient.RequestCallback {

    public final CartShortlistFragment fragment;

    /**
     * Table the items were moved out of; it is only compared with temp_cart to decide whether the
     * badges are reset.
     */
    public final String sourceTable;

    public CartTotalResponseHandler(CartShortlistFragment fragment, String sourceTable) {
        this.fragment = fragment;
        this.sourceTable = sourceTable;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String body) {
        try {
            JSONObject response = new JSONObject(body);
            if (response.has("cart_total")) {
                i_2.updateCartTotals(response.getJSONObject("cart_total"));
                CartShortlistFragment.applyCartTotals(this.fragment);
            }
            // Unlike the other handlers there is no has() check, so a reply without "ack" ends
            // here in the catch block, after the totals.
            if (response.getString("ack").equals("1")) {
                String responseMsg = response.getString("msg");
                ToastHelper.show(this.fragment.getContext(), 1, responseMsg);
                boolean moveAllItemsToWishList = this.fragment.cartTable.equalsIgnoreCase("temp_wishlist");
                // Tab index passed on: 1 when the current table is temp_wishlist (case ignored),
                // otherwise 0.
                this.fragment.parentActivity.refreshFragment(moveAllItemsToWishList ? 1 : 0);
                if (!moveAllItemsToWishList) {
                    ProductCartShortlistV2Activity.pendingShortlistRefresh = true;
                } else {
                    ProductCartShortlistV2Activity.pendingCartRefresh = true;
                }
                // Badges and the shortlist count are zeroed only when the cart was the source and
                // the cart bar exists.
                if (this.sourceTable.equalsIgnoreCase("temp_cart") && this.fragment.parentActivity.cartBar != null) {
                    this.fragment.parentActivity.cartBar.updateBadges("0", "0.00");
                    BottomBar.updateShortlistCount("0");
                }
                // The current table picks both the update time that is reset to 0 and the
                // direction of the local bulk move.
                if (this.fragment.cartTable.equalsIgnoreCase("temp_cart")) {
                    AppSession.getInstance().lastCartUpdate = 0;
                    SessionCartStore.moveCartToWishlist();
                } else {
                    AppSession.getInstance().lastWishlistUpdate = 0;
                    SessionCartStore.moveWishlistToCart();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
    }
}
