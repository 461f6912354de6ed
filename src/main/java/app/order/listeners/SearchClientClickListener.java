/*
 * Opens the client search screen. The chosen client returns to the activity's onActivityResult
 * under request code 3555, which is separate from the 3666 used when adding a client. Unlike the
 * add listeners, it runs regardless of fromOrdersMode.
 */
package app.order.listeners;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_client.SearchSelectClientActivity;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class SearchClientClickListener implements View.OnClickListener {
    public final FinalizeOrderActivity activity;

    public SearchClientClickListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, SearchSelectClientActivity.class);
        activity.startActivityForResult(intent, 3555);
    }
}
