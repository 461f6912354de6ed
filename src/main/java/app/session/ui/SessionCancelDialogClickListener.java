/*
 * Cancel button for the session list's bottom sheet: it dismisses the activity's bottomSheetDialog
 * if one is set, and does nothing when the field is null.
 */
package app.session.ui;

import android.view.View;

import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

public final class SessionCancelDialogClickListener implements View.OnClickListener {
    public final CartSessionListActivity activity;

    public SessionCancelDialogClickListener(CartSessionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The field is null after SessionDialogDismissListener has run.
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }
    }
}
