/*
 * Clears the selection screen's search box on tap: it hides the clear button (4 is INVISIBLE) and
 * sets the input to empty text.
 */
package app.client.addclient;

import android.view.View;

import com.evravan.jewelflowpro.feature_client.UserOrClientSelectionActivity;

public final class SearchClearListener implements View.OnClickListener {
    public final UserOrClientSelectionActivity activity;

    public SearchClearListener(UserOrClientSelectionActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        UserOrClientSelectionActivity userOrClientSelectionActivity = this.activity;
        userOrClientSelectionActivity.clearButton.setVisibility(4);
        // Empty text reaches any attached TextWatcher, so the kind 0 filter, if attached, restores
        // the full user list.
        userOrClientSelectionActivity.searchInput.setText("");
    }
}
