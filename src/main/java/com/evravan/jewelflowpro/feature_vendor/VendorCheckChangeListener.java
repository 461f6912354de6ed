package com.evravan.jewelflowpro.feature_vendor;

import android.widget.CompoundButton;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Updates vendor selection state when a checkbox inside the vendor list changes.
 *
 * It also keeps {@link VendorSelectionActivity.VendorAdapter} in sync so the
 * check state survives RecyclerView binding.
 */
public final class VendorCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final VendorSelectionActivity.VendorAdapter adapter;
    public final VendorSelectionActivity.VendorAdapter.VendorViewHolder holder;

    /**
     * Creates a checkbox listener for a specific vendor row.
     *
     * @param adapter Vendor adapter that owns the underlying data.
     * @param holder View holder for the checkbox being toggled.
     */
    public VendorCheckChangeListener(VendorSelectionActivity.VendorAdapter adapter,
                                     VendorSelectionActivity.VendorAdapter.VendorViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Mirrors the visible checkbox state into the data model and adds or removes
     * the corresponding vendor id from the adapter's tracked selected IDs.
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The position is read when the box changes, not when the listener was made, so a recycled
        // holder updates the vendor it currently shows.
        if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
        adapter.vendors.get(holder.getBindingAdapterPosition()).selected = isChecked;
        // CompoundButton.setChecked with an unchanged value does not fire listeners again, so this
        // call cannot recurse.
        holder.checkBox.setChecked(adapter.vendors.get(holder.getBindingAdapterPosition()).selected);

        if (isChecked) {
            // The contains check keeps selectedIds free of duplicates, so the single remove below
            // takes the id out completely.
            if (!adapter.selectedIds.contains(adapter.vendors.get(holder.getBindingAdapterPosition()).text)) {
                adapter.selectedIds.add(adapter.vendors.get(holder.getBindingAdapterPosition()).text);
            }
        } else {
            adapter.selectedIds.remove(adapter.vendors.get(holder.getBindingAdapterPosition()).text);
        }
    }
}
