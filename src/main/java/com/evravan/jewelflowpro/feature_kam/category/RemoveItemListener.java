/*
 * Handles a remove tap on an option value: it deletes the value at that position from the
 * activity's optionValues and tells the adapter.
 */
package com.evravan.jewelflowpro.feature_kam.category;

public final class RemoveItemListener implements StringListAdapter.StringItemRemoveListener {
    
    public final AddOrderFieldActivity activity;
    public final StringListAdapter adapter;

    public RemoveItemListener(AddOrderFieldActivity addOrderFieldActivity, StringListAdapter stringListAdapter) {
        this.activity = addOrderFieldActivity;
        this.adapter = stringListAdapter;
    }

    @Override
    public final void onItemRemove(int position) {
        activity.optionValues.remove(position);
        // Must run after the removal so the adapter reads the shorter list.
        adapter.notifyItemRemoved(position);
    }
}
