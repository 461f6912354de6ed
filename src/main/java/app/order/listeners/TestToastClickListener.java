/*
 * Shows a long toast reading "Test" on each tap and has no other effect on the order screen.
 */
package app.order.listeners;

import android.view.View;
import android.widget.Toast;

import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class TestToastClickListener implements View.OnClickListener {
    public final FinalizeOrderActivity activity;

    public TestToastClickListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Toast.makeText(activity, "Test", Toast.LENGTH_LONG).show();
    }
}
