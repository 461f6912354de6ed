/*
 * On click, marks the push as handled and opens an order detail screen chosen by the app settings.
 * The order fields from the push are passed as intent extras, and the dialog is then dismissed.
 */
package app.pushalert;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.feature_order.OrderDetailV1Activity;
import com.evravan.jewelflowpro.feature_order.OrderDetailV2Activity;
import com.evravan.jewelflowpro.feature_order_v3.OrderDetailV3Activity;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

import app.util3.AppSession;

/**
 * Copies every order field from the push so it can be forwarded unchanged as an extra.
 */
public final class OrderDetailClickListener implements View.OnClickListener {

    public final PushAlertActivity activity;
    public final String orderId;
    public final String voucherNo;
    public final String voucherType;
    public final String canCancelOrder;
    public final String defaultStatus;
    public final String randomString;
    public final String orderUrl;
    public final String catWiseOrderUrl;
    public final AlertDialog dialog;

    public OrderDetailClickListener(
            PushAlertActivity activity,
            String orderId, String voucherNo, String voucherType,
            String canCancelOrder, String defaultStatus, String randomString,
            String orderUrl, String catWiseOrderUrl, AlertDialog dialog) {
        this.activity = activity;
        this.orderId = orderId;
        this.voucherNo = voucherNo;
        this.voucherType = voucherType;
        this.canCancelOrder = canCancelOrder;
        this.defaultStatus = defaultStatus;
        this.randomString = randomString;
        this.orderUrl = orderUrl;
        this.catWiseOrderUrl = catWiseOrderUrl;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.pushStore.markHandled();

        Intent intent;
        // Picks the screen. With cart_style "1" and show_cartVC_with_paging_options "yes" it opens
        // V3. With cart_style "1" and any other paging value it opens V2. Any other cart_style
        // opens V1. Both comparisons ignore case. The paging setting is read only when cart_style
        // is "1", and equalsIgnoreCase is called on each value that is read.
        if (AppSession.getInstance().appSettings.get("cart_style").equalsIgnoreCase("1")) {
            if (AppSession.getInstance().appSettings.get("show_cartVC_with_paging_options").equalsIgnoreCase("yes")) {
                intent = new Intent(activity, OrderDetailV3Activity.class);
            } else {
                intent = new Intent(activity, OrderDetailV2Activity.class);
            }
        } else {
            intent = new Intent(activity, OrderDetailV1Activity.class);
        }
        // All three screens get the same extra keys, so a new field must be added here once for
        // every variant.
        intent.putExtra("order_id", orderId);
        intent.putExtra("voucher_no", voucherNo);
        intent.putExtra("voucher_type", voucherType);
        intent.putExtra("can_cancel_order", canCancelOrder);
        intent.putExtra("is_default_status", defaultStatus);
        intent.putExtra("random_string", randomString);
        intent.putExtra("order_url", orderUrl);
        intent.putExtra("cat_wise_order_url", catWiseOrderUrl);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
