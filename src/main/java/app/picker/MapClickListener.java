/*
 * Passes a tap on a location's map button to the adapter's selection callback, with the row
 * position captured at bind time.
 */
package app.picker;

import android.view.View;

public final class MapClickListener implements View.OnClickListener {

    public final LocationListAdapter adapter;
    public final int position;

    public MapClickListener(LocationListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectionHandler.onValue(position);
    }
}
