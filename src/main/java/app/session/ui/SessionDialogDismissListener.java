/*
 * Clears the activity's bottomSheetDialog reference when the sheet closes, so the listeners that
 * dismiss it find null and skip the call.
 */
package app.session.ui;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

public final class SessionDialogDismissListener implements DialogInterface.OnDismissListener {
    public final CartSessionListActivity activity;

    public SessionDialogDismissListener(CartSessionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        activity.bottomSheetDialog = null;
    }
}
