package com.evravan.jewelflowpro.feature_store;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.common.models.ImageItem;

/**
 * The yes button of the remove-logo alert: the logo leaves the store's images, its slot is free
 * again and the picker grid shows the change.
 */
public final class StoreDeleteLogoListener implements DialogInterface.OnClickListener {
    public final StoreEdit storeEdit;
    public final ImageItem image;

    public StoreDeleteLogoListener(StoreEdit storeEdit, ImageItem image) {
        this.storeEdit = storeEdit;
        this.image = image;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        storeEdit.storeItems.remove(image);
        storeEdit.remainingSlots = storeEdit.maxSlots - storeEdit.storeItems.size();
        storeEdit.storeAdapter.updateItems(storeEdit.storeItems);
    }
}
