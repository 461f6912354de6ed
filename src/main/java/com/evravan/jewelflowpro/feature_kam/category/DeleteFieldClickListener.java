/*
 * Handles the delete action in an order field's options dialog. It closes that dialog and asks for
 * confirmation; on Yes it posts the field id and brand token to the
 * delete_kam2_category_order_fields endpoint. The reply goes to DeleteFieldResponseListener with
 * the position captured here, and that listener removes the field from the activity's list on
 * success. Nothing happens if the activity has no options dialog.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import android.view.View;

import app.config2.ThemeConfig;
import app.ui.dialogs.AlertDialogBuilder;
import endpoints.ApiEndpoints;
import models.FieldItem;
import network.ApiClient;
import theme.ThemeColors;
import urls.UrlBuilder;

import java.util.HashMap;

public final class DeleteFieldClickListener implements View.OnClickListener {
    
    public final ViewOrderFieldsActivity activity;
    public final FieldItem field;
    /**
     * The adapter position when the listener was built; it later serves as the removal index, so
     * the field list must not shift while the request is pending.
     */
    public final int position;
    
    public DeleteFieldClickListener(ViewOrderFieldsActivity viewOrderFieldsActivity, FieldItem fieldItem, int adapterPosition) {
        this.activity = viewOrderFieldsActivity;
        this.field = fieldItem;
        this.position = adapterPosition;
    }
    
    @Override
    public final void onClick(View view) {
        ViewOrderFieldsActivity viewOrderFieldsActivity = activity;
        // A null options dialog means there is no menu to act on, and the click is ignored.
        if (viewOrderFieldsActivity.optionsDialog != null) {
            viewOrderFieldsActivity.optionsDialog.dismiss();
            
            AlertDialogBuilder create = AlertDialogBuilder.create(activity);
            create.setTitle("Delete Order Fields", false);
            create.setMessage("Are you sure you want to delete this field?", true);
            create.setPositiveButton("Yes", true);
            create.setNegativeButton("No", true);
            Boolean bool = Boolean.FALSE;
            create.showCloseButton = bool;
            create.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
            create.iconType = 4;
            create.buttonListener = new AlertDialogBuilder.ButtonListener() {
                @Override
                public final void onPositive() {
                    ViewOrderFieldsActivity viewOrderFieldsActivity = activity;
                    String id = field.id;
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("company_code", ThemeConfig.getBrandToken());
                    // The server identifies the field by kam_category_fields_id, filled from the
                    // field's id.
                    hashMap.put("kam_category_fields_id", id);
                    StringBuilder sb = new StringBuilder();
                    sb.append(activity.appConfig.baseUrl);
                    // The URL joins baseUrl, the online_api/v3/ segment passed to
                    // ApiEndpoints.appendPath, the append_kam_path_folder setting, and the
                    // endpoint name; the two strings after false label the request.
                    ApiClient.postTimed(viewOrderFieldsActivity, UrlBuilder.join(sb, ApiEndpoints.appendPath(activity.appConfig, sb, "online_api/v3/").settings.get("append_kam_path_folder"), "/delete_kam2_category_order_fields"), hashMap, false, "ViewOrderFieldsActivity", "delete_kam2_category_order_fields", new DeleteFieldResponseListener(activity, position));
                }

                // Declining sends no request.
                @Override
                public final void onNegative() {

                }
            };
            create.show();
        }
    }
}
