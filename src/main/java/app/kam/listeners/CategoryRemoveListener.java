/*
 * Removes a tag from the activity's tag list when the string list adapter reports a removal, then
 * notifies the adapter at that position. The adapter and the activity's list must show the same
 * data for the position to match.
 */
package app.kam.listeners;

import com.evravan.jewelflowpro.feature_kam.category.StringListAdapter;
import com.evravan.jewelflowpro.feature_kam.generalorder.AddDropdownItemGeneralActivity;

public final class CategoryRemoveListener implements StringListAdapter.StringItemRemoveListener {

    public final StringListAdapter adapter;
    public final AddDropdownItemGeneralActivity activity;

    public CategoryRemoveListener(AddDropdownItemGeneralActivity activity, StringListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemRemove(int position) {
        activity.tagItems.remove(position);
        adapter.notifyItemRemoved(position);
    }
}
