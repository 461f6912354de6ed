/*
 * Reacts to a choice in a button selector for one cart line. It resolves the chosen value and
 * posts it through the fragment's postCartUpdate, together with the product id and the line's
 * imageUrl. On an acknowledged reply it shows the message and passes the returned cart_data to
 * applyCartData at cartIndex. The bottom sheet closes as soon as the request starts.
 */
package app.cart4;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.lifecycle.i_2;
import app.presenter.ButtonSelector;
import app.ui.dialogs.ToastHelper;
import app.util3.AppLogger;
import com.evravan.jewelflowpro.common.models.Selection;
import network.ApiClient;

public final class ItemSelectListener implements ButtonSelector.ItemSelectListener {

    public final CartShortlistFragment fragment;
    public final Selection item;
    /**
     * This index into item.variant.items picks the line whose tags and imageUrl are read.
     */
    public final int position;
    /**
     * The row position handed to applyCartData on success, kept separate from position.
     */
    public final int cartIndex;

    public ItemSelectListener(CartShortlistFragment shortlistFragment, Selection selection, int itemPosition, int cartPosition) {
        this.fragment = shortlistFragment;
        this.item = selection;
        position = itemPosition;
        this.cartIndex = cartPosition;
    }

    @Override
    public final void onItemSelected(int itemPosition, String text) {
        String colorFilter = text;
        // A negative index means the passed text is used as it is. Otherwise, for example, index 1
        // picks tags.get(1) of the line at position, and text is ignored.
        if (itemPosition >= 0) {
            colorFilter = this.item.variant.items.get(this.position).tags.get(itemPosition);
        }
        String colorOvr = colorFilter;
        AppLogger.logDebug("item", colorOvr);
        String productId = this.item.variant.id;
        String groupFilter = this.item.variant.items.get(this.position).imageUrl;
        ApiClient.RequestCallback callback = new ApiClient.RequestCallback() {
            @Override
            public final void onStart() {
                // bottomSheet must be non-null when the request starts, or this throws.
                ItemSelectListener.this.fragment.bottomSheet.dismiss();
            }

            @Override
            public final void onSuccess(String response) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    if (responseObj.has("cart_total")) {
                        i_2.updateCartTotals(responseObj.getJSONObject("cart_total"));
                        CartShortlistFragment.applyCartTotals(fragment);
                    }

                    // A missing ack, or any value other than "1", shows the server error and
                    // stops, so cart_data is not read.
                    if (!responseObj.has("ack") || !responseObj.getString("ack").equalsIgnoreCase("1")) {
                        ToastHelper.show(fragment.getActivity(), 1, responseObj.getString("error"));
                        return;
                    }

                    ToastHelper.show(fragment.getActivity(), 1, responseObj.getString("msg"));
                    fragment.applyCartData(cartIndex, item, responseObj.getJSONArray("cart_data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onError(VolleyError error) {
            }
        };
        this.fragment.postCartUpdate(productId, groupFilter, colorOvr, callback);
    }
}
