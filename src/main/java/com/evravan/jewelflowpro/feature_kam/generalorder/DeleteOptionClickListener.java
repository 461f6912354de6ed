/*
 * Handles a tap on the "Delete Option" entry of an option's bottom sheet: it closes that sheet,
 * asks the user to confirm, and on "Yes" posts a delete request for the option to the server. The
 * listener captures the option, its list position and the owning activity when the sheet is built.
 * The position is handed to DeleteOptionResponseListener, which removes the matching row once the
 * server acknowledges. The click does nothing unless the activity's bottomSheetDialog has been set
 * by the row-tap handler.
 */
package com.evravan.jewelflowpro.feature_kam.generalorder;

import app.config2.ThemeConfig;
import app.ui.dialogs.AlertDialogBuilder;
import models.OptionItem;
import theme.ThemeColors;

import android.view.View;

import network.ApiClient;

import urls.UrlBuilder;

import endpoints.ApiEndpoints;

import java.util.HashMap;

public final class DeleteOptionClickListener implements View.OnClickListener {

    public final OptionItem option;

    public final int position;

    public final DropdownGeneralOptionsListActivity activity;

    public DeleteOptionClickListener(DropdownGeneralOptionsListActivity activity, OptionItem option, int position) {
        this.activity = activity;
        this.option = option;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // The confirmation is only offered while a sheet is recorded on the activity; if
        // bottomSheetDialog is null the tap is silently ignored.
        if (activity.bottomSheetDialog != null) {

            activity.bottomSheetDialog.dismiss();

            AlertDialogBuilder dialog = AlertDialogBuilder.create(activity);
            dialog.setTitle("Delete Order Fields", false);
            dialog.setMessage("Are you sure you want to delete this option?", true);
            dialog.setPositiveButton("Yes", true);
            dialog.setNegativeButton("No", true);
            dialog.showCloseButton = Boolean.FALSE;
            dialog.setColors(
                    ThemeColors.getColor("btn_primary_color"),
                    ThemeColors.getColor("btn_primary_foreground_color"),
                    ThemeColors.getColor("btn_primary_color"),
                    ThemeColors.getColor("btn_primary_foreground_color")
            );
            dialog.iconType = 4;
            dialog.buttonListener = new AlertDialogBuilder.ButtonListener() {
                @Override
                public void onPositive() {
                    // The option's id becomes option_id, while the parent field comes from the
                    // activity's fieldId, so both must be set for the server to find the row.
                    String myUserId = option.id;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("company_code", ThemeConfig.getBrandToken());
                    params.put("table", "kam_general_fields");
                    params.put("field_id", activity.fieldId);
                    params.put("option_id", myUserId);
                    // The URL is assembled the same way as in loadOptions (base URL,
                    // "online_api/v3/", then the configured KAM folder) but ends in the delete
                    // endpoint instead of the list endpoint.
                    StringBuilder builder = new StringBuilder();
                    builder.append(activity.apiHelper.baseUrl);
                    ApiClient.postTimed(
                            activity,
                            UrlBuilder.join(builder, ApiEndpoints.appendPath(activity.apiHelper, builder, "online_api/v3/").settings.get("append_kam_path_folder"), "/delete_kam2_fields_dropdown"),
                            params,
                            false,
                            "ViewOrderFieldsActivity",
                            "delete_kam2_fields_dropdown",
                            new DeleteOptionResponseListener(activity, position)
                    );
                }

                // Choosing "No" sends nothing; the sheet stays closed because it was dismissed
                // before the dialog was shown.
                @Override
                public void onNegative() {
                }
            };
            dialog.show();
        }
    }
}
