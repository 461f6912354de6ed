/*
 * Handles the delete action in a category's options dialog. It closes that dialog and asks for
 * confirmation; on Yes it posts the category id and brand token to the delete_kam2_category
 * endpoint. The reply goes to DeleteCategoryResponseListener along with the list position captured
 * here, and that listener removes the row when the delete succeeds.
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

public final class DeleteCategoryClickListener implements View.OnClickListener {
    public final CategoryActivity activity;
    public final OptionItem category;
    /**
     * The adapter position at the time the listener was created; it is later used as the removal
     * index, so the list must not shift before the reply arrives.
     */
    public final int position;

    public DeleteCategoryClickListener(CategoryActivity categoryActivity, OptionItem item, int i) {
        this.activity = categoryActivity;
        this.category = item;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        CategoryActivity categoryActivity = activity;
        // The confirmation appears only when an options dialog exists; with a null dialog the
        // click does nothing.
        if (categoryActivity.optionsDialog != null) {
            categoryActivity.optionsDialog.dismiss();
            AlertDialogBuilder create = AlertDialogBuilder.create(activity);
            create.setTitle("Delete Category", false);
            create.setMessage("Are you sure you want to delete this Category?", true);
            create.setPositiveButton("Yes", true);
            create.setNegativeButton("No", true);
            Boolean bool = Boolean.FALSE;
            create.showCloseButton = bool;
            create.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
            create.iconType = 4;
            create.buttonListener = new AlertDialogBuilder.ButtonListener() {
                @Override
                public final void onPositive() {
                    CategoryActivity categoryActivity = activity;
                    String str = category.id;
                    HashMap<String, String> hashMap = new HashMap<>();
                    // company_code carries the brand token, and category_id names the row to
                    // delete.
                    hashMap.put("company_code", ThemeConfig.getBrandToken());
                    hashMap.put("category_id", str);
                    StringBuilder sb = new StringBuilder();
                    sb.append(categoryActivity.appConfig.baseUrl);
                    // The URL joins baseUrl, the online_api/v3/ segment given to
                    // ApiEndpoints.appendPath, the append_kam_path_folder setting it exposes, and
                    // the endpoint name; the two strings after false label the request.
                    ApiClient.postTimed(categoryActivity, UrlBuilder.join(sb, ApiEndpoints.appendPath(categoryActivity.appConfig, sb, "online_api/v3/").settings.get("append_kam_path_folder"), "/delete_kam2_category"), hashMap, false, "CategoryActivity", "delete_kam2_category", new DeleteCategoryResponseListener(categoryActivity, position));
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
