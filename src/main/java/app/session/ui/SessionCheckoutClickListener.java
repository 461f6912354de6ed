/*
 * Picks a session from the list. It closes any open bottom sheet, stores the session's id, name
 * and both card values in the "jewelflow" preferences, then finishes with result -1 so the caller
 * receives a success result.
 */
package app.session.ui;

import android.view.View;

import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;
import com.evravan.jewelflowpro.common.models.SessionSummary;

import prefs.PreferenceStore;

public final class SessionCheckoutClickListener implements View.OnClickListener {
    public final CartSessionListActivity activity;
    public final SessionSummary item;

    public SessionCheckoutClickListener(CartSessionListActivity activity, SessionSummary item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }

        PreferenceStore prefs = new PreferenceStore(activity, "jewelflow");
        prefs.saveSession(item.id, item.sessionName, item.cardOne, item.cardTwo);

        // -1 is the value of Activity.RESULT_OK.
        activity.setResult(-1);
        activity.finish();
    }
}
