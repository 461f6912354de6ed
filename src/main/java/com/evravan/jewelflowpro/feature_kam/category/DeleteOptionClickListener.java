/*
 * Handles deleting one dropdown option of a field. After the options dialog is closed and the user
 * confirms, it posts the brand token, a fixed table name, the activity's field id and the option
 * id to delete_kam2_fields_dropdown. The reply goes to DeleteOptionResponseListener with the
 * position captured here, and that listener removes the option from the activity's list on
 * success. The click is ignored if no options dialog exists.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import android.view.View;

import app.config2.ThemeConfig;
import app.ui.dialogs.AlertDialogBuilder;
import endpoints.ApiEndpoints;
import models.OptionItem;
import network.ApiClient;
import theme.ThemeColors;
import urls.UrlBuilder;

import java.util.HashMap;

public final class DeleteOptionClickListener implements View.OnClickListener
{
    
    public final DropdownOptionListActivity activity;
    public final OptionItem option;
    /**
     * The option's adapter position when the listener was built; it is the removal index later, so
     * the option list must stay unchanged until the reply.
     */
    public final int             position;
    
    public DeleteOptionClickListener(DropdownOptionListActivity dropdownOptionListActivity, OptionItem property, int position) {
        this.activity = dropdownOptionListActivity;
        this.option = property;
        this.position = position;
    }
    
    @Override
    public final void onClick(View view)
    {
        // Without an options dialog there is nothing to dismiss and no confirmation is shown.
        if (activity.optionsDialog != null)
        {
            activity.optionsDialog.dismiss();
            AlertDialogBuilder create = AlertDialogBuilder.create(this.activity);
            create.setTitle("Delete Order Fields", false);
            create.setMessage("Are you sure you want to delete this option?", true);
            create.setPositiveButton("Yes", true);
            create.setNegativeButton("No", true);
            create.showCloseButton = Boolean.valueOf(false);
            create.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
            create.iconType = 4;
            create.buttonListener = new AlertDialogBuilder.ButtonListener() {
                @Override
                public final void onPositive() {
                    String id = option.id;
                    DropdownOptionListActivity dropdownOptionListActivity = activity;
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("company_code", ThemeConfig.getBrandToken());
                    // The table and field_id parameters tell the server which field owns the
                    // option; field_id comes from the activity, not from the option.
                    hashMap.put("table", "kam_category_fields");
                    hashMap.put("field_id", activity.fieldId);
                    hashMap.put("option_id", id);

                    StringBuilder sb = new StringBuilder();
                    sb.append(activity.appConfig.baseUrl);
                    // The URL joins baseUrl, the online_api/v3/ segment passed to
                    // ApiEndpoints.appendPath, the append_kam_path_folder setting, and the
                    // endpoint name; the two strings after false label the request.
                    ApiClient.postTimed(dropdownOptionListActivity, UrlBuilder.join(sb, ApiEndpoints.appendPath(activity.appConfig, sb, "online_api/v3/").settings.get("append_kam_path_folder"), "/delete_kam2_fields_dropdown"), hashMap, false, "ViewOrderFieldsActivity", "delete_kam2_fields_dropdown", new DeleteOptionResponseListener(activity, position));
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
