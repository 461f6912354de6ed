/*
 * Handles the reply to moving one item between the cart and the shortlist. Totals in the reply are
 * applied first, whatever the ack says. On ack "1" it toasts "msg", flags the other list for
 * refresh, moves the item in the local session copy by code and title, and tells the fragment
 * which row changed. Otherwise it toasts the reply's error text.
 */
package app.cart4;

import androidx.lifecycle.i_2;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.Selection;
import com.evravan.jewelflowpro.feature_cart_v2.ProductCartShortlistV2Activity;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import app.util3.SessionCartStore;
import network.ApiClient;

public final class CartItemResponseHandler implements ApiClient.RequestCallback {

    /**
     * Only used to reach the fragment; cartItem and position identify the row that was moved.
     */
    public final CartQuantityUpdater updater;

    public final Selection cartItem;

    public final int position;

    public CartItemResponseHandler(CartQuantityUpdater updater, Selection cartItem, int position) {
        this.updater = updater;
        this.cartItem = cartItem;
        this.position = position;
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
                CartShortlistFragment.applyCartTotals(this.updater.fragment);
            }
            // A missing ack, or any value but "1" (case ignored), takes the error path. If that
            // reply also lacks "error", getString throws and the exception is printed.
            if (!response.has("ack") || !response.getString("ack").equalsIgnoreCase("1")) {
                ToastHelper.show(this.updater.fragment.getActivity(), 1, response.getString("error"));
            } else {


                ToastHelper.show(this.updater.fragment.getActivity(), 1, response.getString("msg"));


                // The flag is set for the list the item went to: leaving the shortlist marks the
                // cart for refresh, and leaving any other table marks the shortlist.
                if (!this.updater.fragment.cartTable.equalsIgnoreCase("temp_wishlist")) {
                    ProductCartShortlistV2Activity.pendingShortlistRefresh = true;
                } else {
                    ProductCartShortlistV2Activity.pendingCartRefresh = true;
                }

                String productCode = this.cartItem.variant.code;
                String skuTitle = this.cartItem.variant.title;
                // The direction follows the current table: temp_cart moves the item to the
                // wishlist, and any other table, including temp_wishlist, moves it to the cart.
                if (this.updater.fragment.cartTable.equalsIgnoreCase("temp_cart")) {
                    SessionCartStore.moveCartItemToWishlist(productCode, skuTitle);
                } else {
                    SessionCartStore.moveWishlistItemToCart(productCode, skuTitle);
                }

                // Runs only after the local store has been updated, with the full reply passed
                // along.
                CartShortlistFragment.handleItemUpdated(this.updater.fragment, this.position, this.cartItem, response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
    }
}
