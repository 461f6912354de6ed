/*
 * Leaves the current session. It writes "0" as the session id, blanks the session name and both
 * card values in the "jewelflow" preferences, then finishes with result -1 (RESULT_OK).
 */
package app.session.ui;

import android.app.Activity;
import android.view.View;

import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

import prefs.PreferenceStore;

public final class SessionExitClickListener implements View.OnClickListener {
    public final CartSessionListActivity activity;

    public SessionExitClickListener(CartSessionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        PreferenceStore prefs = new PreferenceStore(activity, "jewelflow");
        prefs.setSessionId("0");
        prefs.setSessionName("");
        prefs.setCardOne("");
        prefs.setCardTwo("");
        activity.setResult(-1);
        activity.finish();
    }
}
