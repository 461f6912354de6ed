package com.evravan.jewelflowpro.video_calling.ui.fragment;

import android.widget.CompoundButton;

import com.evravan.jewelflowpro.common.models.SelectableItem;

/** Keeps a price range's selected flag in step with its checkbox. */
public final class PriceRangeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SelectableItem item;

    public PriceRangeCheckListener(SelectableItem item) {
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        item.selected = isChecked;
    }
}
