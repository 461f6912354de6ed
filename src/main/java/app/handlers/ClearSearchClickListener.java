package app.handlers;

import android.view.View;

import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;

/** Empties the item search field; its text watcher then shows the whole list again. */
public final class ClearSearchClickListener implements View.OnClickListener {
    public final ItemSelectActivity activity;

    public ClearSearchClickListener(ItemSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchEditText.setText("");
    }
}
