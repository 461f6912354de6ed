/*
 * Applies the server's reply to a delete request. On ack "1" it finds the item that was captured
 * at construction in the adapter's current list, removes its codes from the session cart or
 * wishlist store, shows a toast and removes the row. Totals then come from the reply's cart_total
 * or, if that is absent, from a fresh loadCartTotals call. A reply without ack shows the server's
 * error text, or a generic message when there is none.
 */
package cart;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.bottombar.BottomBar;

import app.util3.AppSession;

import network.ApiClient;

public final class DeleteResponseListener
        implements ApiClient.RequestCallback {
    public final CartAdapter adapter;
    public final int position;
    public final String tableName;
    private final Object item;

    public DeleteResponseListener(CartAdapter cartAdapter, int pos, String table) {
        adapter = cartAdapter;
        position = pos;
        tableName = table;
        // The item object is captured rather than the index alone, so the row can still be found
        // after earlier rows shift; a pos outside items throws here.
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
                // Any ack other than "1" ends quietly, with no toast.
                if (!ack.equals("1")) {
                    return;
                }
                // Looks the item up again in the current list with indexOf; if it is already gone,
                // nothing further happens, not even the success toast.
                int index = adp.items.indexOf(item);
                if (index < 0) {
                    return;
                }
                // Both codes are read before removeItem, because after removal this index may
                // refer to another row.
                String objectCode = adp.items.get(index).masterId;
                String srNo = adp.items.get(index).whichMaster;
                // The table name is compared case-insensitively, and any table other than
                // temp_cart is treated as the wishlist.
                if (tableName.equalsIgnoreCase("temp_cart")) {
                    app.util3.SessionCartStore.removeCartItem(srNo, objectCode);
                } else {
                    app.util3.SessionCartStore.removeWishlistItem(srNo, objectCode);
                }
                app.ui.dialogs.ToastHelper.show(adp.activity, 1, "Product deleted successfully");
                CartAdapter.removeItem(adp, index);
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
                // This runs only when the reply had no cart_total, so the totals have to be
                // requested again for this user.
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
