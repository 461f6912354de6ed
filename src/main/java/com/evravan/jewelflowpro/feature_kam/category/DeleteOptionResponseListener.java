/*
 * Handles the reply to a delete-dropdown-option request. It hides the loader and parses the JSON;
 * on ack "1" it removes the option at the stored position from the activity's list and adapter,
 * and shows the empty view when none are left. Other acks show the server's msg in an alert,
 * malformed JSON gives a generic toast, and a network error only dismisses the loader.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import android.widget.Toast;

import com.android.volley.VolleyError;

import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.LoaderDialog;
import network.ApiClient;
import theme.ThemeColors;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteOptionResponseListener implements ApiClient.RequestCallback
{
    
    public final DropdownOptionListActivity activity;
    public final int             position;
    
    public DeleteOptionResponseListener(DropdownOptionListActivity dropdownOptionListActivity, int position) {
        this.activity = dropdownOptionListActivity;
        this.position = position;
    }
    
    @Override
    public final void onStart() {
    }
    
    @Override
    public final void onSuccess(String response)
    {
        // Dismissing first means the loader closes whether parsing succeeds or not.
        LoaderDialog.getInstance().dismiss(activity);
        // A reply without an ack key keeps "0" and takes the failure path.
        String ack = "0";
        String message = ack;
        try
        {
            JSONObject jSONObject = new JSONObject(response);
            // If ack is absent, msg is not read here; the failure branch then reads it and throws
            // if it is missing too, which leads to the generic toast.
            if (jSONObject.has("ack"))
            {
                ack = jSONObject.getString("ack");
                message = jSONObject.getString("msg");
            }
            if (ack.equals("1"))
            {
                Toast.makeText(this.activity.getApplicationContext(), message, 1).show();
                // Removing before notifyItemRemoved keeps the adapter's count in step with the
                // list.
                this.activity.options.remove(this.position);
                this.activity.optionAdapter.notifyItemRemoved(this.position);
                if (this.activity.options.size() == 0)
                {
                    // 8 and 0 are View.GONE and View.VISIBLE, which swap the empty list for the
                    // empty view.
                    this.activity.listView.setVisibility(8);
                    this.activity.emptyView.setVisibility(0);
                    return;
                }
                return;
            }
            String errorMessage = jSONObject.getString("msg");
            AlertDialogBuilder create = AlertDialogBuilder.create(this.activity);
            create.setTitle("Delete Category", false);
            create.setMessage(errorMessage, true);
            create.setPositiveButton("Ok", true);
            create.setNegativeButton("No", false);
            create.showCloseButton = Boolean.valueOf(false);
            create.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
            create.iconType = 4;
            create.buttonListener = new DeleteOptionDialogCallback();
            create.show();
        }
        catch (JSONException e)
        {
            Toast.makeText(this.activity.getApplicationContext(), "Some error occurred, Please try after some time", 1).show();
            e.printStackTrace();
        }
    }
    
    @Override
    public final void onError(VolleyError volleyError) {
        // A network error leaves the options unchanged and shows nothing.
        LoaderDialog.getInstance().dismiss(activity);
    }
}
