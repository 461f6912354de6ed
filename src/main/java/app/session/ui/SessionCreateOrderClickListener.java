/*
 * Opens FinalizeOrderActivity in create mode from the session list, with the "fromsession" extra
 * marking that the order comes from a session. The list activity is not finished, so it stays
 * underneath.
 */
package app.session.ui;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

public final class SessionCreateOrderClickListener implements View.OnClickListener {
    public final CartSessionListActivity activity;

    public SessionCreateOrderClickListener(CartSessionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = FinalizeOrderActivity.DEFAULT_INDEX;
        CartSessionListActivity activity = this.activity;
        Intent intent = new Intent(activity, FinalizeOrderActivity.class);
        // Both extras are strings, so the receiver has to read them as strings.
        intent.putExtra("fromsession", "Yes");
        intent.putExtra("mode", "create");
        activity.startActivity(intent);
    }
}
