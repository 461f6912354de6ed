/*
 * Passes a tap anywhere on a location row to the adapter's selection callback, with the row
 * position captured at bind time.
 */
package app.picker;

import android.view.View;

public final class RowClickListener implements View.OnClickListener {

    public final LocationListAdapter adapter;
    public final int position;

    public RowClickListener(LocationListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectionHandler.onValue(position);
    }
}
