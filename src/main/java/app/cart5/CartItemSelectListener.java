/*
 * Turns a choice from a ButtonSelector into a cart update for one attribute row of one cart item.
 * It works out the chosen value and sends it through the host fragment's updateCartParam. When the
 * request starts, it closes the host's sheet. On a reply, it refreshes the cart totals and then
 * either swaps in the returned product data or shows the server's error.
 */
package app.cart5;

import androidx.lifecycle.i_2;

import com.evravan.jewelflowpro.common.models.CartItem2;
import app.presenter.ButtonSelector;
import app.ui.dialogs.ToastHelper;
import app.util3.AppLogger;

import com.android.volley.VolleyError;

import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class CartItemSelectListener implements ButtonSelector.ItemSelectListener {
    /**
     * Position of the edited attribute in item.attributes; it picks both the catalogue the value
     * is read from and the shortCode sent as the parameter name.
     */
    public final int index;
    public final CartGroupFragment host;
    public final CartItem2 item;

    public CartItemSelectListener(CartGroupFragment host, CartItem2 cartItem, int i) {
        this.host = host;
        item = cartItem;
        index = i;
    }

    @Override
    public final void onItemSelected(int i, String str) {
        CartItem2 cartItem = item;
        int rowIndex = index;
        // A negative index keeps the passed string as the value; otherwise, for example, i = 2
        // sends catalogue entry 2 of that attribute.
        if (i >= 0) {
            str = cartItem.attributes.get(rowIndex).catalogue.get(i);
        }
        AppLogger.logDebug("item", str);
        host.updateCartParam(cartItem.id, cartItem.attributes.get(rowIndex).shortCode, str, new ApiClient.RequestCallback() {
            @Override
            public void onStart() {
                //noinspection ConstantConditions
                host.sheet.dismiss();
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.has("cart_total")) {
                        i_2.updateCartTotals(json.getJSONObject("cart_total"));
                    }
                    if (json.has("ack") && json.getString("ack").equalsIgnoreCase("1")) {
                        ToastHelper.show(host.getActivity(), 1, json.getString("msg"));
                        host.replaceProduct(item, json.getJSONArray("cart_data"));
                    } else {
                        ToastHelper.show(host.getActivity(), 1, json.getString("error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        });
    }
}
