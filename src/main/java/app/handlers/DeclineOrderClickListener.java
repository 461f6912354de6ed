/*
 * Handles the submit tap of a decline-order dialog on KamOrderListing. It insists on a non-empty
 * remark. It then posts the order id, the session user id, the remark and "android" to a
 * karigar_decline_order endpoint whose folder comes from the session setting
 * append_kam_path_folder. Finally it closes the dialog, and DeclineResponseCallback receives the
 * server's answer.
 */
package app.handlers;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import network.ApiClient;
import app.util3.AppSession;
import app.util3.SessionManager;

import com.evravan.jewelflowpro.feature_kam.KamOrderListing;

import java.util.HashMap;
import com.evravan.jewelflowpro.R;

public final class DeclineOrderClickListener implements View.OnClickListener {

    public final EditText remarkInput;
    public final KamOrderListing listing;
    public final String orderId;
    public final AlertDialog dialog;


    public DeclineOrderClickListener(EditText remarkInput,
                                     KamOrderListing listing,
                                     String orderId,
                                     AlertDialog dialog) {
        this.remarkInput = remarkInput;
        this.listing = listing;
        this.orderId = orderId;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int state = KamOrderListing.DEFAULT_VALUE;
        // With an empty remark the field gets focus and an error message, the dialog stays open
        // and no request is made.
        if (this.remarkInput.getText().toString().length() == 0) {
            this.remarkInput.requestFocus();
            this.remarkInput.setError(this.listing.getString(R.string.enter_remark_error));
            return;
        }
        String obj = this.remarkInput.getText().toString();
        KamOrderListing kamOrderListing2 = this.listing;
        String baseUrl = kamOrderListing2.getApiClient().baseUrl;
        kamOrderListing2.getApiClient().getClass();
        // The URL is the API client's baseUrl followed by "online_api/v3/", the configured folder
        // and "/karigar_decline_order".
        String obj2 = baseUrl + "online_api/v3/" + AppSession.getInstance().settings.get("append_kam_path_folder") + "/karigar_decline_order";
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("order_id", this.orderId);
        hashMap.put("user_id", SessionManager.getSetting("user_id"));
        hashMap.put("remark", obj);
        hashMap.put("device_type", "android");

        ApiClient.postTimed(kamOrderListing2, obj2, hashMap, true, "KamOrderListing", "Kam/karigar_decline_order", new DeclineResponseCallback(kamOrderListing2));
        // The dialog is closed as soon as the request is handed to ApiClient.postTimed; anything
        // that depends on the result is left to DeclineResponseCallback.
        this.dialog.dismiss();
    }
}
