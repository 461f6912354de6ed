/*
 * Deletes one cart or wishlist line once the user confirms. onPositive builds a DeleteFromCart
 * request from the fragment's table, the item's variant id, the session user, the brand token and
 * the active grouping. The reply callback applies totals, removes the item from the matching local
 * store and passes the deletion to the fragment. Choosing No sends nothing.
 */
package app.cart4;

import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.lifecycle.i_2;
import urls.UrlBuilder;
import app.config2.ThemeConfig;
import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import app.util3.SessionCartStore;
import app.util3.SessionManager;
import com.evravan.jewelflowpro.common.models.Selection;
import network.ApiClient;

/**
 * Button listener for the delete confirmation. Yes posts DeleteFromCart for one item
 * and updates local state from the reply.
 */
public final class DeleteCartItemListener implements AlertDialogBuilder.ButtonListener {

    public final Selection item;
    /**
     * The row position is passed unchanged to onItemDeleted once the server confirms the deletion.
     */
    public final int position;
    public final CartShortlistFragment cart;

    public DeleteCartItemListener(int itemPosition, Selection selection, CartShortlistFragment shortlistFragment) {
        this.cart = shortlistFragment;
        this.item = selection;
        position = itemPosition;
    }

    @Override
    public final void onNegative() {
    }

    /** Yes: posts DeleteFromCart for the item. */
    @Override
    public final void onPositive() {
        // The id is read when the request is built, while the reply handler reads item.variant
        // again for its code and title.
        String itemID = this.item.variant.id;
        ApiClient.RequestCallback requestListener = new ApiClient.RequestCallback() {
            @Override
            public final void onStart() {
            }

            @Override
            public final void onSuccess(String response) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // Totals are applied before the ack is checked, so a rejected delete still
                    // updates them.
                    if (responseObj.has("cart_total")) {
                        i_2.updateCartTotals(responseObj.getJSONObject("cart_total"));
                        CartShortlistFragment.applyCartTotals(cart);
                    }
                    // A missing ack, or any value other than "1" in any letter case, counts as
                    // failure. If the reply then has no error field, getString throws and control
                    // goes to the catch.
                    if (!responseObj.has("ack") || !responseObj.getString("ack").equalsIgnoreCase("1")) {
                        ToastHelper.show(cart.getActivity(), 1, responseObj.getString("error"));
                        return;
                    }
                    String productCode = item.variant.code;
                    String productTitle = item.variant.title;
                    // The table name picks the local store: temp_cart, in any case, edits the
                    // cart, and any other table edits the wishlist.
                    if (cart.cartTable.equalsIgnoreCase("temp_cart")) {
                        SessionCartStore.removeCartItem(productCode, productTitle);
                    } else {
                        SessionCartStore.removeWishlistItem(productCode, productTitle);
                    }
                    ToastHelper.show(cart.getActivity(), 1, responseObj.getString("msg"));
                    // This is reached only after the local removal and the success toast, so the
                    // fragment sees a store that no longer holds the item.
                    CartShortlistFragment.onItemDeleted(cart, DeleteCartItemListener.this.position, item, responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onError(VolleyError error) {
            }
        };
        String apiUrl = UrlBuilder.buildUrl(this.cart.apiClient, new StringBuilder().append(this.cart.apiClient.baseUrl), "online_api/v3/Cart/DeleteFromCart");
        HashMap<String, String> params = new HashMap<>();
        params.put("table", this.cart.cartTable);
        params.put("id", itemID);
        params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        params.put("company_code", ThemeConfig.getBrandToken());
        var currentUser = AppSession.getInstance().sessionValues;
        String groupType = currentUser.get("cart_group_based_on");
        // A selected grouping option overrides the session default
        if (this.cart.selectedGroupIndex >= 0 && this.cart.groupByOptions != null && this.cart.groupByOptions.size() > this.cart.selectedGroupIndex) {
            groupType = this.cart.groupByOptions.get(this.cart.selectedGroupIndex).shortCode;
        }
        // With selectedGroupIndex 2 and three options, the third option's shortCode is sent. With
        // index -1, or with only two options, the session's cart_group_based_on value is sent.
        params.put("type", groupType);
        ApiClient.postTimed(this.cart.getActivity(), apiUrl, params, true, "Cart", "DeleteFromCart", requestListener);
    }
}
