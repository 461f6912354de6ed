/*
 * Handles the final order placement reply. On ack "1" it drops the current session cart and shows
 * a thank-you dialog; dismissing that dialog launches MainActivity. Any other ack returns
 * silently. With no ack it shows the server error or a generic failure toast.
 */
package app.cart5;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.ToastHelper;
import network.ApiClient;
import app.util3.AppSession;
import app.util3.SessionCartStore;

public final class ShowMessageListener implements ApiClient.RequestCallback {

    public final CartShortlistFragment fragment;

    public ShowMessageListener(CartShortlistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        JSONObject jsonResponse;
        boolean hasAck;
        try {
            jsonResponse = new JSONObject(response);
            hasAck = jsonResponse.has("ack");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        CartShortlistFragment fragment = this.fragment;
        try {
            if (hasAck) {
                String ack = jsonResponse.getString("ack");
                if (ack.equals("1")) {
                    // The local cart is removed before any dialog text is built, so a
                    // JSONException further down still leaves it removed.
                    SessionCartStore.removeCurrentSessionCart();

                    // Message precedence runs from the built-in string, to "msg", to "title" with
                    // ". subtitle" appended when present. For example, title "Done" and subtitle
                    // "Ref 12" give "Done. Ref 12".
                    String message = fragment.getString(R.string.cl_order_placed_successfully);
                    if (jsonResponse.has("msg")) {
                        message = jsonResponse.getString("msg");
                    }
                    if (jsonResponse.has("title")) {
                        message = jsonResponse.getString("title");
                        if (jsonResponse.has("subtitle")) {
                            message += ". " + jsonResponse.getString("subtitle");
                        }
                    }

                    String dialogTitle = fragment.getString(R.string.thank_u);
                    AlertDialogBuilder dialogBuilder = AlertDialogBuilder.create(fragment.getActivity());
                    dialogBuilder.setTitle(dialogTitle, true);
                    dialogBuilder.setMessage(message, true);

                    String okText = fragment.getString(R.string.ok);
                    dialogBuilder.setPositiveButton(okText, true);
                    dialogBuilder.cancelable = Boolean.FALSE;
                    dialogBuilder.dismissListener = new AlertDialogBuilder.DismissListener() {
                        @Override
                        public void onDismiss() {
                            AppSession.getInstance();
                            MainActivity.launch(fragment.getActivity());
                        }
                    };
                    dialogBuilder.show();
                }
                // An ack other than "1" also returns here, with no message.
                return;
            }
            if (jsonResponse.has("error")) {
                String err = jsonResponse.getString("error");
                ToastHelper.show(fragment.getActivity(), 1, err);
            } else {
                ToastHelper.show(fragment.getActivity(), 1,
                        fragment.getString(R.string.failed_please_try_again));
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
    }
}
