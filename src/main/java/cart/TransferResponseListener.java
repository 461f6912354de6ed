/*
 * Applies the server's reply to a transfer request. On ack "1" it shows a toast, finds the item
 * that was captured at construction in the adapter's current list, and moves its codes between the
 * session's cart and wishlist stores in the direction set by the source table. It then removes the
 * row and updates the totals from the reply's cart_total, or reloads them. Unlike the delete flow,
 * the success toast is shown before the lookup, so it appears even when the row is already gone.
 */
package cart;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.bottombar.BottomBar;

import app.util3.AppSession;

import network.ApiClient;

public final class TransferResponseListener
        implements ApiClient.RequestCallback {
    public final CartAdapter adapter;
    public final int position;
    public final String tableName;
    private final Object item;

    public TransferResponseListener(CartAdapter cartAdapter, int pos, String table) {
        adapter = cartAdapter;
        position = pos;
        tableName = table;
        // Captures the item itself so it can be found again after the list shifts; a pos outside
        // items throws here.
        item = cartAdapter.items.get(pos);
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
            boolean exists = jSONObject.has("ack");
            CartAdapter adp = adapter;
            if (exists) {
                String ack = jSONObject.getString("ack");
                // Any ack other than "1" ends quietly, with no toast and no change.
                if (!ack.equals("1")) {
                    return;
                }
                app.ui.dialogs.ToastHelper.show(adp.activity, 1, "Product transfer successfully");

                // If another action has already removed the item, indexOf returns -1 and the
                // session stores and the list are left unchanged.
                int index = adp.items.indexOf(item);
                if (index < 0) {
                    return;
                }
                String objectCode1 = adp.items.get(index).masterId;
                String objectCode2 = adp.items.get(index).whichMaster;
                // A temp_cart source moves the codes from cart to wishlist; any other table name
                // moves them from wishlist to cart.
                if (tableName.equalsIgnoreCase("temp_cart")) {
                    app.util3.SessionCartStore.moveCartItemToWishlist(objectCode2, objectCode1);
                } else {
                    app.util3.SessionCartStore.moveWishlistItemToCart(objectCode2, objectCode1);
                }
                // The codes are read above because, after removal, this index refers to another
                // row.
                CartAdapter.removeItem(adp, index);
                // The reply's cart_total goes to a shared updater, and then the bottom bar, if
                // set, shows the session's cart count and total weight.
                if (jSONObject.has("cart_total")) {
                    androidx.lifecycle.i_2.updateCartTotals(jSONObject.getJSONObject("cart_total"));
                    if (jSONObject.has("total_nwt")) {
                        jSONObject.has("total_pcs");
                    }
                    jSONObject.getJSONObject("cart_total");
                    BottomBar bottomBar = adp.bottomBar;
                    if (bottomBar != null) {
                        String text = String.valueOf(AppSession.getInstance().cartCount);
                        bottomBar.updateBadges(text, AppSession.getInstance().totalWeight);
                        return;
                    }
                    return;
                }
                // This runs only when the reply had no cart_total, so the totals are requested
                // again for this user.
                String userId = app.util3.SessionManager.ConfigStore.resolveSetting(
                        app.util3.SessionManager.configStore, "user_id");
                adp.loadCartTotals(userId);
            } else if (jSONObject.has("error")) {
                String err = jSONObject.getString("error");
                app.ui.dialogs.ToastHelper.show(adp.activity, 1, err);
            } else {
                app.ui.dialogs.ToastHelper.show(adp.activity, 1, "Server error, Please try after some time");
            }
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
    }
}
