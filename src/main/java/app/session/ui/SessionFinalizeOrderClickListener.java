/*
 * Edit-order action for a session. It closes any open bottom sheet, then hands the session's id
 * and both card values to FinalizeOrderActivity.openSessionEdit with null as the last argument.
 * Unlike checkout, it neither saves the session to preferences nor finishes the list activity.
 */
package app.session.ui;

import android.view.View;

import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;
import com.evravan.jewelflowpro.common.models.SessionSummary;

public final class SessionFinalizeOrderClickListener implements View.OnClickListener {
    public final CartSessionListActivity activity;
    public final SessionSummary item;

    public SessionFinalizeOrderClickListener(CartSessionListActivity activity, SessionSummary item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        CartSessionListActivity activity = this.activity;
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }
        FinalizeOrderActivity.openSessionEdit(activity, item.id, item.cardOne, item.cardTwo, null);
    }
}
