/*
 * Deferred task that sends one item's piece count to the server once it runs. It posts piece_param
 * with the item's variant id and the stored count as text. On the reply it applies any totals; on
 * ack "1" it toasts "msg" and patches the row at the stored position with the reply's cart_data
 * array, otherwise it toasts the error. JSON failures, including a missing cart_data, are printed.
 */
package app.cart4;

import androidx.lifecycle.i_2;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.PendingUpdate;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import network.ApiClient;

public final class PieceUpdateTask implements Runnable {

    public final CartShortlistFragment fragment;

    /**
     * Holds the row position, the item, and the new piece count, which is kept in the quantity
     * field.
     */
    public final PendingUpdate cartItem;

    public PieceUpdateTask(CartShortlistFragment fragment, PendingUpdate updateStore) {
        this.fragment = fragment;
        this.cartItem = updateStore;
    }

    @Override
    public final void run() {
        // The variant id, not its code, identifies the line on the server.
        String productCode = this.cartItem.item.variant.id;
        String field = "piece_param";
        // The count is sent as decimal text, e.g. 4 becomes "4".
        String newValue = cartItem.quantity + "";
        this.fragment.postCartUpdate(productCode, field, newValue, new ApiClient.RequestCallback() {
            @Override
            public final void onStart() {
            }

            @Override
            public final void onSuccess(String body) {
                try {
                    JSONObject response = new JSONObject(body);
                    if (response.has("cart_total")) {
                        // Totals are applied before the ack check, even for a rejected edit.
                        i_2.updateCartTotals(response.getJSONObject("cart_total"));
                        CartShortlistFragment.applyCartTotals(PieceUpdateTask.this.fragment);
                    }
                    if (!response.has("ack") || !response.getString("ack").equalsIgnoreCase("1")) {
                        ToastHelper.show(PieceUpdateTask.this.fragment.getActivity(), 1, response.getString("error"));
                    } else {
                        ToastHelper.show(PieceUpdateTask.this.fragment.getActivity(), 1, response.getString("msg"));
                        // Uses the position and item captured when the task was scheduled, not the
                        // list's state at reply time.
                        PieceUpdateTask.this.fragment.applyCartData(PieceUpdateTask.this.cartItem.position, PieceUpdateTask.this.cartItem.item, response.getJSONArray("cart_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onError(VolleyError volleyError) {
            }
        });
    }
}
