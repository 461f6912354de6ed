/*
 * Rebuilds the activity's filteredSessions from its full sessions list on every edit, passes the
 * result to the adapter and switches between the list and the empty state; only afterTextChanged
 * does any work.
 */
package search;

import android.text.Editable;
import android.text.TextWatcher;

import com.evravan.jewelflowpro.common.models.SessionSummary;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

import java.util.Locale;

/**
 * Filters the cart session list as the search text changes: a session stays when its session,
 * retailer, distributor, city or contact name contains the text, ignoring case. An empty text
 * shows every session.
 */
public final class SessionListFilterWatcher implements TextWatcher {
    public final CartSessionListActivity activity;
    public final int mode;

    public SessionListFilterWatcher(CartSessionListActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed and lowered once with Locale.ROOT, and contains lowers each name the same way;
        // e.g. "  Pune " matches a city of "PUNE".
        String query = s.toString().trim().toLowerCase(Locale.ROOT);
        activity.filteredSessions.clear();
        for (SessionSummary session : activity.sessions) {
            if (query.isEmpty() || contains(session.sessionName, query) || contains(session.name, query)
                    || contains(session.distributorName, query) || contains(session.city, query)
                    || contains(session.contactPersonName, query)) {
                activity.filteredSessions.add(session);
            }
        }
        // The adapter gets a fresh list rather than filteredSessions itself, which the next edit
        // clears.
        activity.adapter.replaceItems(new java.util.ArrayList<>(activity.filteredSessions));
        if (activity.filteredSessions.isEmpty()) {
            activity.showEmptyState();
        } else {
            activity.showSessionList();
        }
    }

    /**
     * A null name never matches, so a session whose five names are all null shows only for an
     * empty query.
     */
    private static boolean contains(String value, String query) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(query);
    }
}
