/*
 * Carries a kind code, a target and a payload so that one Runnable class can run several posted
 * tasks; run switches on kind and casts the two objects to what that kind expects. Kind 0 handles
 * a client search query for SearchSelectClientActivity.
 */
package app.client.addclient;

import com.evravan.jewelflowpro.feature_client.SearchSelectClientActivity;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public Object target;
    public Object payload;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                String query = (String) payload;
                SearchSelectClientActivity activity = (SearchSelectClientActivity) target;
                // Queries shorter than four characters never reach fetchClients: "abc" clears the
                // list, rebinds the adapter and shows the empty message instead.
                if (query.length() >= 4) {
                    int mode = SearchSelectClientActivity.defaultMode;
                    activity.fetchClients(query);
                } else {
                    activity.clients.clear();
                    SearchSelectClientActivity.bindAdapter(activity);
                    activity.emptyView.setVisibility(0);
                    activity.emptyView.setText("No Result Found");
                }
                return;
            }
            // Kinds 1-9 and the default reach library internals; they lie in
            // DispatchRunnableLibraryCases (build/cannot-compile.txt), so here those kinds do nothing.
        }
    }

    /**
     * Assigns its object arguments crosswise: the second goes to payload and the third to target.
     */
    public DispatchRunnable(int kind, Object target, Object payload, boolean isIter) {
        this.kind = kind;
        this.payload = target;
        this.target = payload;
    }

    public DispatchRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
