/*
 * Fills the session list from the server reply. Both lists are cleared first. Then either the
 * server's error text goes into the empty-state label, or each "final_result" entry is parsed into
 * a SessionSummary and added to both lists. The screen shows the list and refreshes the adapter,
 * or shows the empty state when nothing was added; network errors and malformed JSON also end in
 * the empty state.
 */
package app.session.ui;


import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;
import com.evravan.jewelflowpro.common.models.SessionSummary;

import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionLoadCallback implements ApiClient.RequestCallback {
    public final CartSessionListActivity activity;

    public SessionLoadCallback(CartSessionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(VolleyError volleyError) {
        int i = CartSessionListActivity.NO_RESULT_CODE;
        activity.showEmptyState();
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String string) {
        CartSessionListActivity activity = this.activity;
        try {
            // Cleared before parsing so that a reload replaces earlier entries instead of
            // appending to them.
            activity.filteredSessions.clear();
            activity.sessions.clear();
            JSONObject jSONObject = new JSONObject(string);
            if (jSONObject.has("error")) {
                activity.binding.emptyText.setText(jSONObject.getString("error"));
            } else {
                JSONArray jSONArray = jSONObject.getJSONArray("final_result");
                // An empty array adds nothing, which leads to the empty state below.
                if (jSONArray.length() > 0) {
                    for (int i = 0; i < jSONArray.length(); i++) {
                        SessionSummary sessionSummary = SessionSummary.fromJson(jSONArray.getJSONObject(i));
                        activity.filteredSessions.add(sessionSummary);
                        activity.sessions.add(sessionSummary);
                    }
                }
            }
            // An error reply leaves both lists empty, so it also reaches showEmptyState after the
            // label text was set.
            if (activity.filteredSessions.isEmpty()) {
                activity.showEmptyState();
            } else {
                activity.showSessionList();
                activity.adapter.replaceItems(activity.filteredSessions);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            int i2 = CartSessionListActivity.NO_RESULT_CODE;
            activity.showEmptyState();
        }
    }
}
