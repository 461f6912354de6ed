/*
 * Handles the server reply to deleting one session. When ack is "1", it shows the message, drops
 * the item from both lists, refreshes the adapter, removes the session's cart and wishlist, resets
 * the stored current session if that session was deleted, and shows the empty state once none
 * remain. Any other reply toasts the server's error text. onStart and onError do nothing.
 */
package app.session.ui;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;
import com.evravan.jewelflowpro.common.models.SessionSummary;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.AppSession;
import app.util3.SessionCartStore;
import network.ApiClient;
import prefs.PreferenceStore;

public final class SessionDeleteCallback implements ApiClient.RequestCallback {
    public final CartSessionListActivity activity;
    public final SessionSummary item;

    public SessionDeleteCallback(CartSessionListActivity activity, SessionSummary item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onError(VolleyError volleyError) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String string) {
        CartSessionListActivity activity = this.activity;
        try {
            JSONObject jSONObject = new JSONObject(string);
            // A missing ack counts as "0", so the reply is treated as a failure and must then
            // carry "error"; otherwise getString throws and the catch shows the generic toast.
            String string2 = jSONObject.has("ack") ? jSONObject.getString("ack") : "0";
            if (!string2.equals("1")) {
                String string3 = jSONObject.getString("error");
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(activity.getApplicationContext(), string3, 1).show();
                return;
            }
            String string4 = jSONObject.getString("msg");
            Toast.makeText(activity.getApplicationContext(), string4, 1).show();
            // Removed from both the full and filtered lists so they stay consistent; the adapter
            // is then handed the filtered one.
            activity.sessions.remove(item);
            activity.filteredSessions.remove(item);
            activity.adapter.replaceItems(activity.filteredSessions);
            SessionCartStore.removeCartForSession(item.id);
            SessionCartStore.removeWishlistForSession(item.id);
            PreferenceStore prefs = new PreferenceStore(activity, "jewelflow");
            AppSession appSession = AppSession.getInstance();
            // Compared with the id held in AppSession. If the deleted session was current, the
            // stored id becomes "0", the same value SessionExitClickListener writes when leaving a
            // session.
            if (appSession.currentSessionId.equals(item.id)) {
                prefs.setSessionId("0");
                prefs.setSessionName("");
            }

            // Checks the full list, not the filtered one, so a search that hides every item does
            // not switch to the empty state here.
            if (activity.sessions.size() == 0) {
                activity.showEmptyState();
            }
        } catch (JSONException e) {
            Toast.makeText(activity.getApplicationContext(), "Some error occurred, Please try after some time", 1).show();
            e.printStackTrace();
        }
    }
}
