/*
 * Handles the server reply to an option delete for DropdownGeneralOptionsListActivity. It first
 * dismisses the loader, then reads "ack": on "1" it shows the server message as a toast and
 * removes the row at the stored position from both optionList and the adapter. When that removal
 * empties the list, it switches to the empty view. Any other ack shows an alert carrying the
 * server's "msg", malformed JSON gives a generic toast, and a network error only dismisses the
 * loader, leaving the list untouched.
 */
package com.evravan.jewelflowpro.feature_kam.generalorder;

import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.LoaderDialog;
import theme.ThemeColors;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;

import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteOptionResponseListener implements ApiClient.RequestCallback {

    public final DropdownGeneralOptionsListActivity activity;

    public final int position;

    public DeleteOptionResponseListener(DropdownGeneralOptionsListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String responseString) {

        // Dismissing before parsing means the loader closes on every success path, including
        // replies that fail to parse.
        LoaderDialog.getInstance().dismiss(activity);

        try {

            JSONObject jsonResObj = new JSONObject(responseString);

            // These "0" defaults make a reply without an "ack" key take the failure branch.
            String ack = "0";
            String msg = "0";

            if (jsonResObj.has("ack")) {
                ack = jsonResObj.getString("ack");
                // When "ack" is present, "msg" must be too; otherwise getString throws and the
                // generic error toast is shown instead.
                msg = jsonResObj.getString("msg");

            }

            if (!ack.equals("1")) {
                // "msg" is read again here, so a failure reply that lacks it ends in the
                // JSONException handler rather than in this dialog.
                String msgs = jsonResObj.getString("msg");
                AlertDialogBuilder dialog = AlertDialogBuilder.create(activity);
                dialog.setTitle("Delete Category", false);
                dialog.setMessage(msgs, true);
                dialog.setPositiveButton("Ok", true);
                dialog.setNegativeButton("No", false);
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

                    }

                    @Override
                    public void onNegative() {
                    }
                };
                dialog.show();


            } else {

                Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();

                // The list and the adapter are updated with the same index so the RecyclerView
                // animates away the row that was tapped. For example, deleting position 1 of three
                // options leaves two, and deleting the only option leaves size 0, which triggers
                // the empty view below.
                activity.optionList.remove(position);
                activity.optionAdapter.notifyItemRemoved(position);
                if (activity.optionList.size() == 0) {
                    activity.recyclerView.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
            }

        } catch (JSONException e) {

            // Only parse failures reach here; the list is left as it was.
            Toast.makeText(activity.getApplicationContext(), "Some error occurred, Please try after some time", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // No message is shown on a network error; the loader is closed and the option remains in
        // the list.
        LoaderDialog.getInstance().dismiss(activity);
    }
}
