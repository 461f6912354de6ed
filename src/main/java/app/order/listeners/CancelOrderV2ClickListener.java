/*
 * Checks the cancellation reason from the given EditText and, when it is not blank, posts a
 * cancel_order request for the V2 activity's orderId with user, session, device and reason
 * parameters. The reply goes to CancelOrderCallback, which finishes the activity when ack is "1".
 */
package app.order.listeners;

import android.view.View;
import android.widget.EditText;

import com.evravan.jewelflowpro.feature_order.OrderDetailV2Activity;

import params.ParamsBuilder;
import urls.UrlBuilder;
import app.ui.dialogs.ToastHelper;
import app.util3.SessionManager;
import network.ApiClient;

import java.util.HashMap;

/** Cancels the order via the cancel_order API. */
public final class CancelOrderV2ClickListener implements View.OnClickListener {
    public final OrderDetailV2Activity activity;
    public final EditText reasonInput;

    public CancelOrderV2ClickListener(OrderDetailV2Activity activity, EditText reasonInput) {
        this.activity = activity;
        this.reasonInput = reasonInput;
    }

    @Override
    public void onClick(View view) {
        // Leading and trailing spaces are removed first, so a blank reason shows a toast on the
        // activity's selfActivity and sends nothing.
        String reason = reasonInput.getText().toString().trim();
        if (reason.length() == 0) {
            ToastHelper.show(activity.selfActivity, 1, "Enter Reason for cancellation");
            return;
        }

        int defaultFlag = OrderDetailV2Activity.defaultIndex;
        StringBuilder urlBuilder = new StringBuilder().append(activity.apiClient.baseUrl);
        String cancelUrl = UrlBuilder.buildUrl(activity.apiClient, urlBuilder, "online_api/v3/Orders/cancel_order");
        HashMap<String, String> params = new HashMap<>();
        // ParamsBuilder adds the user parameters from SessionManager.configStore under the user_id
        // and company_code keys, before the fixed fields.
        ParamsBuilder.putUserParams(SessionManager.configStore, "user_id", params, "user_id", "company_code");
        params.put("session_id", "0");
        params.put("order_id", activity.orderId);
        params.put("device_type", "android");
        params.put("reason", reason);

        ApiClient.postTimed(activity, cancelUrl, params, true, "OrderDetailV2Activity", "cancel_order",
                new CancelOrderCallback(activity));
    }
}
