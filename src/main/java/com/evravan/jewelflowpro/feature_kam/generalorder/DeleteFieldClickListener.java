/*
 * Click handler for a general order field's delete action. It closes the activity's bottom sheet,
 * asks for confirmation, and on Yes posts the field id and brand token to the delete endpoint. The
 * position captured at construction travels with the request to DeleteFieldResponseListener, which
 * removes that row from the activity's list when the server acknowledges the deletion.
 */
package com.evravan.jewelflowpro.feature_kam.generalorder;

import app.config2.ThemeConfig;

import android.view.View;

import models.FieldItem;

import app.ui.dialogs.AlertDialogBuilder;

import theme.ThemeColors;

import urls.UrlBuilder;

import endpoints.ApiEndpoints;

import network.ApiClient;

import java.util.HashMap;

public final class DeleteFieldClickListener implements View.OnClickListener {
    public final GeneralOrderFieldsActivity activity;
    public final FieldItem field;
    /**
     * Adapter index of the field, handed to the response listener so the matching list row is
     * removed.
     */
    public final int position;

    public DeleteFieldClickListener(GeneralOrderFieldsActivity activity, FieldItem field, int position) {
        this.activity = activity;
        this.field = field;
        this.position = position;
    }


    @Override
    public final void onClick(View v) {
        // The confirmation appears only while the activity holds a bottom sheet; with none, the
        // click does nothing.
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
            AlertDialogBuilder dialog = AlertDialogBuilder.create(activity);
            dialog.setTitle("Delete General Order Field", false);
            dialog.setMessage("Are you sure you want to delete this field?", true);
            dialog.setPositiveButton("Yes", true);
            dialog.setNegativeButton("No", true);
            dialog.showCloseButton = Boolean.FALSE;
            dialog.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
            dialog.iconType = 4;
            dialog.buttonListener = new AlertDialogBuilder.ButtonListener() {
                @Override
                public final void onPositive() {
                    String fieldId = field.id;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("company_code", ThemeConfig.getBrandToken());
                    params.put("kam_general_fields_id", fieldId);
                    StringBuilder builder = new StringBuilder();
                    builder.append(activity.apiHelper.baseUrl);
                    // The URL starts from the base URL in the shared builder, passes through
                    // appendPath with online_api/v3/ and the append_kam_path_folder setting, and
                    // ends with the delete endpoint. The reply goes to DeleteFieldResponseListener
                    // with the captured position.
                    ApiClient.postTimed(activity,
                            UrlBuilder.join(builder, ApiEndpoints.appendPath(activity.apiHelper, builder, "online_api/v3/").settings.get("append_kam_path_folder"),
                            "/delete_kam2_general_order_fields"), params, false, "GeneralOrderFieldsActivity",
                            "delete_kam2_general_order_fields", new DeleteFieldResponseListener(activity, position));
                }
                @Override
                public final void onNegative() {
                }
            };
            dialog.show();
        }
    }
}
