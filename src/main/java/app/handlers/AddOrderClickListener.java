/*
 * Decides what a tap on the multi-order screen's add controls does, choosing by mode. Mode 0 opens
 * AddClient in "Add Retailer JewelKam" mode. When the session's client type is "4", it first
 * requires a distributor to be selected and passes that distributor's id along; if none is
 * selected it shows a toast naming the distributor label instead. Any other mode opens a
 * non-cancelable single-field dialog asking for a design number and hands the typed value to
 * DesignNoInputListener.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import theme.ThemeColors;
import app.ui.dialogs.AlertDialogBuilder;
import app.util3.AppSession;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_client.AddClient;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;

public final class AddOrderClickListener implements View.OnClickListener {

    public final int mode;
    public final CreateKamMultiOrderActivity activity;


    public AddOrderClickListener(CreateKamMultiOrderActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CreateKamMultiOrderActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                int i = CreateKamMultiOrderActivity.MULTI_ORDER_STATE;
                String str = AppSession.getInstance().userData.get("client_type");
                if (str == null) {
                    str = "";
                }
                // A missing or empty client_type counts as "1", so only an explicit "4" (compared
                // case-insensitively) needs a distributor. For example, client_type "4" with
                // selectedDistributorId "" shows the toast and opens nothing.
                if ((str.length() == 0 ? "1" : str).equalsIgnoreCase("4") && activity.selectedDistributorId.length() == 0) {
                    app.ui.dialogs.ToastHelper.show(activity, 1, activity.getString(R.string.please_select_a_)+ " " + activity.getDistributorLabel());
                } else {
                    Intent addClient = new Intent(activity, AddClient.class);
                    String str2 = AppSession.getInstance().userData.get("client_type");
                    if (str2 == null) {
                        str2 = "";
                    }
                    // The client type is read again with the same defaulting, and the client_id
                    // extra is added only for type 4.
                    if ((str2.length() == 0 ? "1" : str2).equalsIgnoreCase("4")) {
                        addClient.putExtra("client_id", activity.selectedDistributorId);
                    }
                    addClient.putExtra("mode", "Add Retailer JewelKam");
                    activity.startActivity(addClient);
                }
                return;
            default:
                int i2 = CreateKamMultiOrderActivity.MULTI_ORDER_STATE;
                AlertDialogBuilder builder = AlertDialogBuilder.create(activity);
                builder.setTitle("Please enter Design number", true);
                builder.setMessage("", false);
                builder.setPositiveButton("Submit", true);
                builder.setNegativeButton("Cancel", false);
                // hasInput together with setInput puts a text field labelled "Design No" into the
                // dialog, starting empty and allowing up to five lines (maxLines below).
                builder.hasInput = Boolean.TRUE;
                builder.setInput("Design No", "");
                builder.inputType = AlertDialogBuilder.InputType.TEXT;
                builder.cancelable = Boolean.FALSE;
                // DesignNoCheckCallback closes the dialog on a known design; an unknown one is refused on it.
                builder.dismissOnButtonClick = Boolean.FALSE;
                builder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                builder.maxLines = 5;
                // The listener receives the builder as well as the activity, so the dialog being
                // built is handed over together with the screen.
                builder.inputListener = new DesignNoInputListener(activity, builder);
                builder.show();
                return;
        }
    }
}
