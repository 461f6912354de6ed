/*
 * Handles the server's reply to a field deletion, and either outcome first dismisses the loader. A
 * reply whose ack is 1 shows its message, removes the row at the stored position from both the
 * activity's list and its adapter, and swaps in the empty view once the list is empty. Any other
 * reply shows the server's message in an alert. Unparsable JSON gives a generic toast.
 */
package com.evravan.jewelflowpro.feature_kam.generalorder;

import android.view.View;
import android.widget.Toast;

import app.ui.dialogs.AlertDialogBuilder;

import app.ui.dialogs.LoaderDialog;

import theme.ThemeColors;

import network.ApiClient;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteFieldResponseListener implements  ApiClient.RequestCallback {
    public final GeneralOrderFieldsActivity activity;
    public final int position;

    public DeleteFieldResponseListener(GeneralOrderFieldsActivity generalOrderFieldsActivity, int position) {
        this.activity = generalOrderFieldsActivity;
        this.position = position;
    }


    @Override
    public final void onError(VolleyError error) {
        LoaderDialog.getInstance().dismiss(activity);
    }

    @Override
    public final void onSuccess(String response) {
        LoaderDialog.getInstance().dismiss(activity);

        try {
            String ack,msg;
            JSONObject jsonRootObject = new JSONObject(response);
            // A reply without ack counts as a failure, with ack and msg both set to 0.
            if (jsonRootObject.has("ack")){
                ack = jsonRootObject.getString("ack");
                msg = jsonRootObject.getString("msg");
            } else {
                ack = "0"; msg = "0";
            }
            if (ack.equals("1")){
                Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                // The list entry is removed before notifyItemRemoved so the adapter's item count
                // already matches when it animates the removal.
                activity.fieldList.remove(position);
                activity.fieldAdapter.notifyItemRemoved(position);
                if(activity.fieldList.size()==0){
                    activity.recyclerView.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
            }else {
                // msg is read again from the root, so a reply lacking both ack and msg throws here
                // and ends in the generic error toast.
                String errontxt = jsonRootObject.getString("msg");
                AlertDialogBuilder dialog = AlertDialogBuilder.create(activity);
                dialog.setTitle("Delete Category", false);
                dialog.setMessage(errontxt, true);
                dialog.setPositiveButton("Ok", true);
                dialog.setNegativeButton("No", false);
                dialog.showCloseButton = Boolean.FALSE;
                dialog.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                dialog.iconType = 4;
                // The failure alert's buttons take no action.
                dialog.buttonListener = new DeleteCategoryDialogListener();
                dialog.show();
            }
        } catch (JSONException e) {
            Toast.makeText(activity.getApplicationContext(),"Some error occurred, Please try after some time",Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }

    @Override
    public final void onStart() {

    }
}
