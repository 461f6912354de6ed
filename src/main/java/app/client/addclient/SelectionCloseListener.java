/*
 * Closes the user or client selection screen without setting a result: each click on the close
 * control calls finish on the held activity.
 */
package app.client.addclient;

import android.view.View;

import com.evravan.jewelflowpro.feature_client.UserOrClientSelectionActivity;

public final class SelectionCloseListener implements View.OnClickListener {
    public final UserOrClientSelectionActivity activity;

    public SelectionCloseListener(UserOrClientSelectionActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.finish();
    }
}
