/*
 * Handles the reply to a remark update for one cart line. Totals are applied whenever present. An
 * acknowledged reply then shows the server message and passes cart_data to applyCartData for the
 * stored position and item, and any other reply shows the server error. The start and error
 * callbacks do nothing.
 */
package app.cart4;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.lifecycle.i_2;
import app.ui.dialogs.ToastHelper;
import com.evravan.jewelflowpro.common.models.Selection;
import network.ApiClient;

public final class RemarkResponseListener implements ApiClient.RequestCallback {

    public final CartShortlistFragment fragment;
    public final int position;
    public final Selection item;

    public RemarkResponseListener(int itemPosition, Selection data, CartShortlistFragment shortlistFragment) {
        this.fragment = shortlistFragment;
        this.position = itemPosition;
        this.item = data;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject responseObj = new JSONObject(response);
            if (responseObj.has("cart_total")) {
                i_2.updateCartTotals(responseObj.getJSONObject("cart_total"));
                CartShortlistFragment.applyCartTotals(this.fragment);
            }

            // Ack must exist and equal "1", ignoring case. The early return keeps the error toast
            // from also showing.
            if (responseObj.has("ack") && responseObj.getString("ack").equalsIgnoreCase("1")) {
                ToastHelper.show(this.fragment.getActivity(), 1, responseObj.getString("msg"));
                this.fragment.applyCartData(this.position, this.item, responseObj.getJSONArray("cart_data"));
                return;
            }

            ToastHelper.show(this.fragment.getActivity(), 1, responseObj.getString("error"));
        } catch (JSONException e) {
            // A parse failure, or a missing msg, error or cart_data key, ends here with no toast.
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
    }
}
