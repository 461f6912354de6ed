/*
 * Confirms a status change for the order shown in KamOrderTrackingActivity. A click opens a
 * non-cancelable yes/no dialog using the delete strings and primary button colours. Choosing yes
 * posts order_id, status "6" and device_type to the KAM "updateOrderStatus" endpoint, and
 * CancelOrderResponseListener handles the reply. The negative callback is empty.
 */
package com.evravan.jewelflowpro.feature_kam;

import android.view.View;

import endpoints.ApiEndpoints;
import com.evravan.jewelflowpro.R;
import app.ui.dialogs.AlertDialogBuilder;
import app.handlers.CancelOrderResponseListener;
import network.ApiClient;
import urls.UrlBuilder;
import theme.ThemeColors;

import java.util.HashMap;

public final class OrderStatusClickListener implements View.OnClickListener {
    public final KamOrderTrackingActivity activity;

    public OrderStatusClickListener(KamOrderTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AlertDialogBuilder builder = AlertDialogBuilder.create(activity);

        String string = activity.getString(R.string.delete);
        builder.setTitle(string, true);

        String string2 = activity.getString(R.string.delete_dialog_message);
        builder.setMessage(string2, true);

        String string3 = activity.getString(R.string.yes);
        builder.setPositiveButton(string3, true);

        String string4 = activity.getString(R.string.no);
        builder.setNegativeButton(string4, true);

        // Both buttons get the same primary background and foreground colour pair.
        int color = ThemeColors.color("btn_primary_color");
        int color1 = ThemeColors.color("btn_primary_foreground_color");
        int color2 = ThemeColors.color("btn_primary_color");
        int color3 = ThemeColors.color("btn_primary_foreground_color");
        builder.setColors(color, color1, color2, color3);
        // The flag is set before show(), so it is already in place when the dialog is built.
        builder.cancelable = false;

        builder.buttonListener = new AlertDialogBuilder.ButtonListener() {
            @Override
            public void onNegative() {

            }

            @Override
            public void onPositive() {
                // The order id is read when the user confirms, not when the dialog is built, so it
                // reflects activity.order at that moment.
                String orderId = activity.order.id;
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append(activity.apiClient.baseUrl);
                // The URL is built the same way as the other KAM endpoints: baseUrl, the
                // "online_api/v3/" root, the folder label, then "/updateOrderStatus".
                String url = UrlBuilder.appendAll(urlBuilder,
                        ApiEndpoints.appendApiRoot(activity.apiClient, urlBuilder, "online_api/v3/").labels.get("append_kam_path_folder"),
                        "/updateOrderStatus");
                HashMap<String, String> params = UrlBuilder.mapOf("order_id", orderId, "status", "6");
                // device_type is added to the map that UrlBuilder.mapOf returns.
                params.put("device_type", "android");
                ApiClient.postTimed(activity, url, params, true, "CustomOrderTracking",
                        "Kam/updateOrderStatus", new CancelOrderResponseListener(activity));
            }
        };

        builder.show();
    }
}
