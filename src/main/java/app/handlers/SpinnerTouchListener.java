/*
 * Guards the touch handling of a searchable spinner on the multi-order screen. On a finger lift it
 * applies the same rule as AddOrderClickListener: a client type of "4" with no distributor
 * selected shows a "mandatory" toast naming the distributor label. Otherwise the event goes on to
 * the spinner's own onTouch.
 */
package app.handlers;

import android.view.MotionEvent;
import android.view.View;

import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner;

public final class SpinnerTouchListener implements View.OnTouchListener {

    public final CreateKamMultiOrderActivity activity;
    public final CustomSearchableSpinner spinner;


    public SpinnerTouchListener(CreateKamMultiOrderActivity activity, CustomSearchableSpinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        CreateKamMultiOrderActivity activity = this.activity;
        int i = CreateKamMultiOrderActivity.MULTI_ORDER_STATE;
        // Action 1 is MotionEvent.ACTION_UP, so the check runs once per tap when the finger lifts.
        if (event.getAction() == 1) {
            String str = AppSession.getInstance().userData.get("client_type");
            if (str == null) {
                str = "";
            }
            // An empty or missing client_type is treated as "1" and never blocks the spinner.
            if ((str.length() == 0 ? "1" : str).equalsIgnoreCase("4") && activity.selectedDistributorId.length() == 0) {
                ToastHelper.show(activity, 1, activity.getString(R.string.mandatory) + " " + activity.getDistributorLabel());
            } else {
                this.spinner.onTouch(v, event);
            }
            // An ACTION_UP is always consumed here, whether blocked or forwarded.
            return true;
        }
        // Other actions return false, leaving them to the view's normal handling.
        return false;
    }
}
