/*
 * Click handler created by CellListAdapter on every bind. It logs the position captured at bind
 * time and forwards that position to the owning adapter's listener.
 */
package app.recycler;

import android.view.View;

import callbacks.ItemClickCallback;

import app.util3.AppLogger;

public final class PositionClickListener implements View.OnClickListener {
    public final int position;
    public final CellListAdapter.CellViewHolder holder;

    public PositionClickListener(CellListAdapter.CellViewHolder cellViewHolder, int position) {
        this.holder = cellViewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int position = this.position;
        AppLogger.logDebug("position", String.valueOf(position));
        // The listener is read when the click happens. If it is null, the click only logs.
        ItemClickCallback itemClickCallback = this.holder.outer.listener;
        if (itemClickCallback != null) {
            itemClickCallback.onItemClick(position);
        }
    }
}
