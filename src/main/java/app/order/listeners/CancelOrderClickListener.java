/*
 * When clicked, trims the reason typed into the given EditText. An empty reason gets a toast
 * prompt; otherwise a cancel_order request is posted for the V1 activity's orderId. The URL is the
 * activity's API client base URL plus the cancel_order path, and a new OrderDetailResponseListener
 * for the same activity handles the reply.
 */
package app.order.listeners;

import android.view.View;
import android.widget.EditText;

import com.evravan.jewelflowpro.feature_order.OrderDetailV1Activity;

import params.ParamsBuilder;
import urls.UrlBuilder;
import app.ui.dialogs.ToastHelper;
import app.util3.SessionManager;
import network.ApiClient;

import java.util.HashMap;

/**
 * V1: cancels order via online_api/v3/Orders/cancel_order API.
 */
public final class CancelOrderClickListener implements View.OnClickListener {

    public final OrderDetailV1Activity activity;
    public final EditText reasonInput;

    public CancelOrderClickListener(OrderDetailV1Activity activity, EditText editText) {
        this.activity = activity;
        this.reasonInput = editText;
    }

    @Override
    public void onClick(View view) {
        // Trimming makes a reason of only spaces count as empty, so no request is sent.
        String reason = reasonInput.getText().toString().trim();
        if (reason.length() == 0) {
            ToastHelper.show(activity.activityContext, 1, "Enter Reason for cancellation");
            return;
        }

        int defaultFlag = OrderDetailV1Activity.DEFAULT_FLAG;
        StringBuilder urlBuilder = new StringBuilder().append(activity.apiClient.baseUrl);
        String cancelUrl = UrlBuilder.buildUrl(activity.apiClient, urlBuilder, "online_api/v3/Orders/cancel_order");
        HashMap<String, String> params = new HashMap<>();
        ParamsBuilder.putUserParams(SessionManager.configStore, "user_id", params, "user_id", "company_code");
        // session_id is always "0" and device_type always "android" for this request.
        params.put("session_id", "0");
        params.put("order_id", activity.orderId);
        params.put("device_type", "android");
        params.put("reason", reason);

        ApiClient.postTimed(activity, cancelUrl, params, true, "OrderDetailV1Activity", "cancel_order",
                new OrderDetailResponseListener(activity));
    }
}
