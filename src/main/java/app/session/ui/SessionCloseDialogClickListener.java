/*
 * Close button for the session list's bottom sheet. It dismisses the activity's bottomSheetDialog
 * when set; a null field, as left after a dismiss, makes the click a no-op.
 */
package app.session.ui;

import android.view.View;

import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

public final class SessionCloseDialogClickListener implements View.OnClickListener {
    public final CartSessionListActivity activity;

    public SessionCloseDialogClickListener(CartSessionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }
    }
}
