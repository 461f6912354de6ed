package app.handlers;

import android.view.View;

import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;

/** The confirm button of the multi-select list: hands the selection back to the caller. */
public final class ItemSelectConfirmListener implements View.OnClickListener {
    public final ItemSelectActivity activity;

    public ItemSelectConfirmListener(ItemSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.returnSelection();
    }
}
