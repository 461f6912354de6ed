/*
 * Bridges a list click to the dialog's presenter. The clicked position is turned into an item
 * through the dialog's adapter and passed to onItemPicked, and then the dialog is closed.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

// Hands the picked list item to the dialog's presenter and dismisses the dialog.
public final class ItemClickListener implements AdapterView.OnItemClickListener {
	private final ItemPickerDialog fragment;
	public ItemClickListener(ItemPickerDialog fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ItemPickerDialog fragment = this.fragment;
		ItemPickerDialog dialog = fragment;
		SelectionHost s = fragment.presenter;
		DataBinder ad = fragment.adapter;
		Object item = ad.getItem(position);
		s.onItemPicked(item);
		dialog.getDialog().dismiss();
	}
}
