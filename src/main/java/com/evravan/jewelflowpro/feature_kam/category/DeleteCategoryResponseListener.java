/*
 * Handles the server's reply to a delete-category request. It hides the loader and parses the JSON
 * body; on ack "1" it removes the category at the stored position from the activity's list and
 * adapter. If the list becomes empty, the list view is hidden and the empty view shown. Any other
 * ack shows the server's msg in an alert, unparseable JSON gives a generic toast, and a network
 * error only hides the loader.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;

import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.LoaderDialog;
import network.ApiClient;
import theme.ThemeColors;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteCategoryResponseListener implements ApiClient.RequestCallback {
    public final CategoryActivity activity;
    public final int position;

    public DeleteCategoryResponseListener(CategoryActivity categoryActivity, int i) {
        this.activity = categoryActivity;
        this.position = i;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        JSONObject jsonObject;
        // The loader is dismissed before parsing, so it closes on every outcome, including a parse
        // failure.
        LoaderDialog.getInstance().dismiss(activity);
        // With "0" as the default, a reply without an ack key takes the failure branch.
        String ack = "0";
        String message = "0";
        try {
            jsonObject = new JSONObject(response);
            // msg is read only when ack is present; if both are absent, the failure branch's
            // getString("msg") throws and the generic toast is shown.
            if (jsonObject.has("ack")) {
                ack = jsonObject.getString("ack");
                message = jsonObject.getString("msg");
            }
            if (ack.equals("1")) {
                Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                // Removal must come before notifyItemRemoved so the adapter sees the smaller size.
                activity.categories.remove(position);
                activity.categoryAdapter.notifyItemRemoved(position);
                // When the last category is removed, the empty view replaces the list.
                if (activity.categories.size() == 0) {
                    activity.listView.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
                // Returning here keeps the error dialog below from opening after a success.
                return;
            }
            String errorMessage = jsonObject.getString("msg");
            AlertDialogBuilder alertDialogBuilder = AlertDialogBuilder.create(activity);
            alertDialogBuilder.setTitle("Delete Category", false);
            alertDialogBuilder.setMessage(errorMessage, true);
            alertDialogBuilder.setPositiveButton("Ok", true);
            alertDialogBuilder.setNegativeButton("No", false);
            alertDialogBuilder.showCloseButton = Boolean.FALSE;
            alertDialogBuilder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
            alertDialogBuilder.iconType = 4;
            alertDialogBuilder.buttonListener = new DeleteCategoryDialogCallback();
            alertDialogBuilder.show();
        } catch (JSONException e) {
            Toast.makeText(activity.getApplicationContext(), "Some error occurred, Please try after some time", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
        // A network failure hides the loader only; no message is shown and the list is unchanged.
        LoaderDialog.getInstance().dismiss(activity);
    }
}
