/*
 * Handles the server reply to a clear request for the fragment's cart or shortlist table. On ack
 * "1" it shows a success toast, zeroes the matching session counter and bottom-bar badge, and
 * drops the matching local copy from SessionCartStore. It then puts the fragment back into its
 * loading state. Other replies show a server error or a generic failure toast.
 */
package app.cart5;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.bottombar.BottomBar;
import app.ui.dialogs.ToastHelper;
import network.ApiClient;
import app.util3.AppSession;
import app.util3.SessionCartStore;

public final class CartClearListener implements ApiClient.RequestCallback {
    public final CartShortlistFragment fragment;

    public CartClearListener(CartShortlistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        // The body is parsed in its own try block, so a reply that isn't JSON stops there with
        // only a logged stack trace and no toast.
        JSONObject jsonResponse;
        boolean hasAck;
        CartShortlistFragment cartFragment;
        try {
            jsonResponse = new JSONObject(response);
            hasAck = jsonResponse.has("ack");
            cartFragment = fragment;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            if (hasAck) {
                String ack = jsonResponse.getString("ack");
                if (ack.equals("1")) {
                    String msg = cartFragment.getString(R.string.cl_cart_cleared_successfully);
                    ToastHelper.show(cartFragment.getActivity(), 1, msg);
                    // tempMode picks which list was cleared: "temp_cart" in any case means the
                    // cart, and any other value means the shortlist. The cart badge is reset with
                    // both a count and an amount, "0" and "0.00".
                    if (cartFragment.tempMode.equalsIgnoreCase("temp_cart")) {
                        AppSession.getInstance().cartCount = 0L;
                        BottomBar helper = cartFragment.cartActivity.bottomBar;
                        if (helper != null) {
                            helper.updateBadges("0", "0.00");
                        }
                        androidx.lifecycle.i_2.setCartCount("0");
                    } else {
                        AppSession.getInstance().shortlistCount = 0L;
                        // The shortlist count is updated through a static BottomBar call, but only
                        // while the activity still holds a bottomBar instance.
                        if (cartFragment.cartActivity.bottomBar != null) {
                            BottomBar.updateShortlistCount("0");
                        }
                    }
                    // The same tempMode test chooses which local copy to drop: the current
                    // session's cart, or the wishlist stored under the session's wishlist key.
                    if (cartFragment.tempMode.equalsIgnoreCase("temp_cart")) {
                        SessionCartStore.removeCurrentSessionCart();
                    } else {
                        SessionCartStore.removeWishlistForSession(SessionCartStore.getWishlistKey());
                    }
                    CartShortlistFragment.showLoadingState(cartFragment);
                    return;
                }
                // An ack other than "1" or "0" returns without showing anything.
                if (ack.equals("0")) {
                    String genericMsg = cartFragment.getString(R.string.failed_please_try_again);
                    ToastHelper.show(cartFragment.getActivity(), 1, genericMsg);
                }
                return;
            }
            // When the reply has no ack, both session counters are reset whichever list was
            // cleared, whether or not an error text came back.
            if (jsonResponse.has("error")) {
                String errorMsg = jsonResponse.getString("error");
                ToastHelper.show(cartFragment.getActivity(), 1, errorMsg);
                AppSession.getInstance().cartCount = 0L;
                AppSession.getInstance().shortlistCount = 0L;
            } else {
                String genericMsg = cartFragment.getString(R.string.failed_please_try_again);
                ToastHelper.show(cartFragment.getActivity(), 1, genericMsg);
                AppSession.getInstance().cartCount = 0L;
                AppSession.getInstance().shortlistCount = 0L;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
    }
}
