/*
 * Closes the client search screen when its close control is tapped: the listener holds its
 * activity and calls finish on each click.
 */
package app.client.addclient;

import android.view.View;

import com.evravan.jewelflowpro.feature_client.SearchSelectClientActivity;

public final class ClientSearchCloseListener implements View.OnClickListener {
    public final SearchSelectClientActivity activity;

    public ClientSearchCloseListener(SearchSelectClientActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.finish();
    }
}
