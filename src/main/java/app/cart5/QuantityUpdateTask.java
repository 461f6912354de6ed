/*
 * Runnable that sends a new quantity for one cart row to the server and applies the reply. run
 * takes the item id from the cursor's product and calls updateCartParam with CartRequestCallback.
 * On ack "1" the callback shows the server's msg and has the fragment replace that product using
 * the reply's cart_data array. Otherwise it shows the error text.
 */
package app.cart5;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import layout.LayoutCursor;
import com.evravan.jewelflowpro.common.models.CartItem2;
import network.ApiClient;

/**
 * Sends the cursor's quantity (position) for the item held in product as the "quantity" parameter.
 */
public final class QuantityUpdateTask implements Runnable {
    public final CartGroupFragment fragment;
    public final LayoutCursor item;

    public QuantityUpdateTask(CartGroupFragment fragment, LayoutCursor cursor) {
        this.fragment = fragment;
        this.item = cursor;
    }

    @Override
    public void run() {
        LayoutCursor cursor = this.item;
        String itemId = cursor.product.id;
        StringBuilder textBuilder = new StringBuilder();
        int qtyValue = cursor.position;
        // The int becomes its decimal text; for example, position 3 is sent as "3".
        String qty = textBuilder.append(qtyValue).toString();
        ApiClient.RequestCallback callback = new CartRequestCallback();
        this.fragment.updateCartParam(itemId, "quantity", qty, callback);
    }

    final class CartRequestCallback implements ApiClient.RequestCallback {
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
                // A missing cart_total is skipped. A reply that isn't JSON stops in this catch
                // with only a log.
                hasAck = jsonResponse.has("ack");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            QuantityUpdateTask task = QuantityUpdateTask.this;
            try {
                if (hasAck) {
                    String ack = jsonResponse.getString("ack");
                    if (ack.equalsIgnoreCase("1")) {
                        CartGroupFragment fragment = task.fragment;
                        String success = jsonResponse.getString("msg");
                        ToastHelper.show(fragment.getActivity(), 1, success);
                        // The cursor's product is cast back to CartItem2 for replaceProduct. A
                        // reply missing the cart_data array throws, and the exception is only
                        // logged.
                        Object itemData = task.item.product;
                        JSONArray cartData = jsonResponse.getJSONArray("cart_data");
                        task.fragment.replaceProduct(
                                (CartItem2) itemData, cartData);
                        return;
                    }
                }
                // Reached for a missing ack or for any ack other than "1", compared ignoring case.
                CartGroupFragment fragment = task.fragment;
                String error = jsonResponse.getString("error");
                ToastHelper.show(fragment.getActivity(), 1, error);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
        }
    }
}
