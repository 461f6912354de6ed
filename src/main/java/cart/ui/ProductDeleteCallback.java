/*
 * Handles the server's reply to a request that deletes products from the host ShortlistFragment's
 * list. It reads the JSON reply, empties the host's list and adapter on success, and tells the
 * user the outcome through toasts. The success, ack "0", error-key, fallback and network-failure
 * paths all reset AppSession's lastCartUpdate to 0.
 */
package cart.ui;

import app.ui.dialogs.ToastHelper;

import app.util3.AppSession;
import app.util3.SessionCartStore;

import com.android.volley.VolleyError;

import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDeleteCallback implements ApiClient.RequestCallback {
    public final ShortlistFragment host;

    public ProductDeleteCallback(ShortlistFragment host) {
        this.host = host;
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onSuccess(String result) {
        ShortlistFragment shortlistFragment = host;
                try {
                    JSONObject objcart = new JSONObject(result);

                    // An "ack" key takes priority over an "error" key. An ack other than "1" or
                    // "0" matches neither branch, so no toast is shown and lastCartUpdate keeps
                    // its value.
                    if (objcart.has("ack")) {
                        shortlistFragment.userId = objcart.getString("ack");
                        if (shortlistFragment.userId.equals("1")) {
                            ToastHelper.show(shortlistFragment.getActivity(), 1, "Product deleted successfully");
                            // The host's list is cleared before the adapter is notified, so the
                            // view empties at once. The stored wishlist for the current session
                            // key is then dropped and hideCartItems runs.
                            shortlistFragment.cartItems.clear();
                            shortlistFragment.adapter.notifyDataSetChanged();
                            AppSession.getInstance().lastCartUpdate = 0;
                            SessionCartStore.removeWishlistForSession(SessionCartStore.getWishlistKey());
                            ShortlistFragment.hideCartItems(ProductDeleteCallback.this.host);

                        } else if(shortlistFragment.userId.equals("0")) {
                            ToastHelper.show(shortlistFragment.getActivity(), 1, "Server error, Please try after some time");
                            AppSession.getInstance().lastCartUpdate = 0;
                        }
                    } else {
                        if (objcart.has("error")) {
                            String errorMessage = objcart.getString("error");
                            ToastHelper.show(shortlistFragment.getActivity(), 1, errorMessage);
                            AppSession.getInstance().lastCartUpdate = 0;
                        } else
                        {
                            ToastHelper.show(shortlistFragment.getActivity(), 1, "Server error, Please try after some time");
                            AppSession.getInstance().lastCartUpdate = 0;
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object only logs the stack trace: no toast
                    // appears and lastCartUpdate is left as it was.
                    e.printStackTrace();
                }
    }

    @Override
    public final void onError(VolleyError error) {
        // A network failure shows nothing to the user and only resets lastCartUpdate.
        AppSession.getInstance().lastCartUpdate = 0;
    }
}
