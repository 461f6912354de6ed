/*
 * Confirm-dialog handler that deletes one cart or wishlist item on the server and mirrors the
 * result locally. onPositive posts DeleteFromCart with the fragment's table, its group type, the
 * item id and user parameters. DeleteCallback hands on any cart_total. On ack "1" it removes the
 * item from the matching SessionCartStore list, shows the server's msg, and asks the fragment to
 * drop the row at the stored position. Otherwise it shows the error text.
 */
package app.cart5;

import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.ToastHelper;
import com.evravan.jewelflowpro.common.models.CartItem2;
import network.ApiClient;
import params.ParamsBuilder;
import app.util3.SessionCartStore;
import app.util3.SessionManager;
import urls.UrlBuilder;

public final class DeleteFromCartAction implements AlertDialogBuilder.ButtonListener {
    public final CartGroupFragment fragment;
    public final CartItem2 item;
    /**
     * Row position captured when the dialog was built; it is used unchanged after the request
     * returns.
     */
    public final int position;

    public DeleteFromCartAction(CartGroupFragment fragment, CartItem2 item, int idx) {
        this.fragment = fragment;
        this.item = item;
        this.position = idx;
    }

    @Override
    public void onNegative() {
    }

    @Override
    public void onPositive() {
        String itemKey = this.item.id;
        ApiClient.RequestCallback callback = new DeleteCallback();
        CartGroupFragment fragment = this.fragment;
        StringBuilder endpointBuilder = new StringBuilder().append(fragment.apiConfig.baseUrl);
        String endpoint = UrlBuilder.buildUrl(fragment.apiConfig, endpointBuilder, "online_api/v3/Cart/DeleteFromCart");
        HashMap<String, String> params = new HashMap<>();
        params.put("table", fragment.table);
        params.put("id", itemKey);
        // ParamsBuilder copies the user fields from the session config store into params.
        ParamsBuilder.putUserParams(SessionManager.configStore, "user_id", params, "user_id", "company_code");
        params.put("type", fragment.groupByType);
        ApiClient.postTimed(fragment.getActivity(), endpoint, params, true, "Cart", "DeleteFromCart", callback);
    }

    /**
     * An inner class, so the callback can still reach the action's item, fragment and position
     * when the reply arrives.
     */
    final class DeleteCallback implements ApiClient.RequestCallback {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String response) {
            JSONObject jsonResponse;
            boolean hasAck;
            try {
                jsonResponse = new JSONObject(response);
                boolean hasTotal = jsonResponse.has("cart_total");
                if (hasTotal) {
                    JSONObject total = jsonResponse.getJSONObject("cart_total");
                    androidx.lifecycle.i_2.updateCartTotals(total);
                }
                hasAck = jsonResponse.has("ack");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            DeleteFromCartAction action = DeleteFromCartAction.this;
            try {
                if (hasAck) {
                    String ack = jsonResponse.getString("ack");
                    if (ack.equalsIgnoreCase("1")) {
                        CartItem2 item = action.item;
                        String designId = item.whichMaster;
                        String combinationId = item.masterId;
                        CartGroupFragment fragment = action.fragment;
                        // The table name picks the local list: "temp_cart" in any case is the
                        // cart, and any other table is the wishlist. Both lists are keyed by the
                        // item's whichMaster and masterId.
                        boolean isCart = fragment.table.equalsIgnoreCase("temp_cart");
                        if (isCart) {
                            SessionCartStore.removeCartItem(designId, combinationId);
                        } else {
                            SessionCartStore.removeWishlistItem(designId, combinationId);
                        }
                        CartGroupFragment fragment2 = action.fragment;
                        String success = jsonResponse.getString("msg");
                        ToastHelper.show(fragment2.getActivity(), 1, success);
                        // The local store is updated first; then removeItem gets the stored
                        // position together with the full reply.
                        CartGroupFragment.removeItem(action.fragment, action.position, jsonResponse);
                        return;
                    }
                }
                // Reached when ack is missing or not "1". If the reply also lacks "error",
                // getString throws and the exception is only logged.
                CartGroupFragment fragment2 = action.fragment;
                String error = jsonResponse.getString("error");
                ToastHelper.show(fragment2.getActivity(), 1, error);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
        }
    }
}
