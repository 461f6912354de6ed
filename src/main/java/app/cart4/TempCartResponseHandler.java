/*
 * Handles the reply to clearing the cart or the shortlist. On ack "1" it toasts a cleared message,
 * zeroes the matching badge or count and update time, removes that table's stored session copy and
 * shows the empty view. On ack "0" it toasts not-completed, and any other ack does nothing. With
 * no ack it toasts the error or not-completed text and resets both update times.
 */
package app.cart4;

import androidx.lifecycle.i_2;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.bottombar.BottomBar;
import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import app.util3.SessionCartStore;
import network.ApiClient;
import com.evravan.jewelflowpro.R;

public final class TempCartResponseHandler implements ApiClient.RequestCallback {

    public final CartShortlistFragment fragment;

    public TempCartResponseHandler(CartShortlistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String body) {
        try {
            JSONObject response = new JSONObject(body);
            if (response.has("ack")) {
                String string = response.getString("ack");
                if (string.equals("1")) {
                    ToastHelper.show(this.fragment.getActivity(), 1, this.fragment.getString(R.string.cart_cleared));
                    // Only temp_cart counts as the cart; every other table value is treated as the
                    // shortlist.
                    if (this.fragment.cartTable.equalsIgnoreCase("temp_cart")) {
                        AppSession.getInstance().lastCartUpdate = 0;
                        if (this.fragment.parentActivity.cartBar != null) {
                            this.fragment.parentActivity.cartBar.updateBadges("0", "0.00");
                        }
                        i_2.setCartCount("0");

                    } else {
                        AppSession.getInstance().lastWishlistUpdate = 0;
                        // The shortlist count is zeroed only when the cart bar exists.
                        if (this.fragment.parentActivity.cartBar != null) {
                            BottomBar.updateShortlistCount("0");
                        }
                    }


                    if (this.fragment.cartTable.equalsIgnoreCase("temp_cart")) {
                        SessionCartStore.removeCurrentSessionCart();
                    } else {
                        // The shortlist's session copy is removed by the key from getWishlistKey.
                        SessionCartStore.removeWishlistForSession(SessionCartStore.getWishlistKey());
                    }

                    // The empty view is shown only after the local copy has been removed.
                    this.fragment.showEmptyCart();
                } else if (string.equals("0")) {
                    ToastHelper.show(this.fragment.getActivity(), 1, this.fragment.getString(R.string.request_not_completed));
                }
            } else if (response.has("error")) {
                String error = response.getString("error");
                ToastHelper.show(this.fragment.getActivity(), 1, error);
                // Both update times are reset because an error reply isn't tied to either table.
                AppSession.getInstance().lastCartUpdate = 0;
                AppSession.getInstance().lastWishlistUpdate = 0;
            } else {
                ToastHelper.show(this.fragment.getActivity(), 1, this.fragment.getString(R.string.request_not_completed));
                AppSession.getInstance().lastCartUpdate = 0;
                AppSession.getInstance().lastWishlistUpdate = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
    }
}
