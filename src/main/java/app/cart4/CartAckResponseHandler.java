/*
 * Handles the server reply to a cart submission. A reply whose ack is "1" clears the stored
 * session cart and shows a thank-you dialog that can't be cancelled; dismissing it opens the main
 * screen. A reply with no ack toasts its error text, or a generic not-completed message. An ack
 * other than "1" shows nothing. Parse failures are printed and network errors are ignored.
 */
package app.cart4;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.ToastHelper;
import app.util3.SessionCartStore;
import network.ApiClient;
import com.evravan.jewelflowpro.R;

public final class CartAckResponseHandler implements ApiClient.RequestCallback {

    /**
     * Screen the reply is reported to; it supplies the strings and the activity used for the
     * dialog and the toasts.
     */
    public final CartShortlistFragment fragment;

    public CartAckResponseHandler(CartShortlistFragment fragment) {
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
                try {
                    // Only the exact string "1" counts as success; any other ack value skips the
                    // dialog and shows no toast either.
                    boolean success = response.getString("ack").equals("1");
                    if (success) {
                        // The session cart is removed before the dialog appears, so it is already
                        // empty when dismissal opens the main screen.
                        SessionCartStore.removeCurrentSessionCart();
                        // The message starts as the default text, is replaced by "msg", then
                        // replaced again by "title". For example, title "Done" with subtitle "Ref
                        // 12" gives "Done. Ref 12", even when "msg" is present.
                        String string = this.fragment.getString(R.string.order_placed_successfully);
                        if (response.has("msg")) {
                            string = response.getString("msg");
                        }

                        if (response.has("title")) {
                            string = response.getString("title");
                            if (response.has("subtitle")) {
                                string = string + ". " + response.getString("subtitle");
                            }
                        }
                        String title = this.fragment.getString(R.string.thank_you);
                        AlertDialogBuilder createAlertBuilder = AlertDialogBuilder.create(this.fragment.getActivity());
                        createAlertBuilder.setTitle(title, true);
                        createAlertBuilder.setMessage(string, true);
                        createAlertBuilder.setPositiveButton(this.fragment.getString(R.string.ok), true);
                        // Not cancelable, so the user has to press OK, and that dismissal is what
                        // leads on to the main screen.
                        createAlertBuilder.cancelable = Boolean.FALSE;
                        createAlertBuilder.dismissListener = new AlertDialogBuilder.DismissListener() {
                            @Override
                            public final void onDismiss() {
                                MainActivity.launch(CartAckResponseHandler.this.fragment.getActivity());
                            }
                        };
                        createAlertBuilder.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (response.has("error")) {
                String error = response.getString("error");
                ToastHelper.show(this.fragment.getActivity(), 1, error);
            } else {
                ToastHelper.show(this.fragment.getActivity(), 1, this.fragment.getString(R.string.request_not_completed));
            }
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
    }
}
