package app.store.form;

import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.feature_store.StoreEdit;

import java.util.ArrayList;

import attachments.ImageAttachment;
import listeners.ImageLoadListener;

/**
 * Takes the images picked for the store logo: each becomes a local, removable item of the store's
 * images (uploaded on submit), the free slots shrink and the grid shows them.
 */
public final class CartFragment implements ImageLoadListener {
    public final StoreEdit storeEdit;

    public CartFragment(StoreEdit storeEdit) {
        this.storeEdit = storeEdit;
    }

    @Override
    public void onImagesSelected(ArrayList<ImageAttachment> images) {
        for (ImageAttachment image : images) {
            storeEdit.storeItems.add(new ImageItem(image, "", image.getName(), true, true));
        }
        storeEdit.remainingSlots = storeEdit.maxSlots - storeEdit.storeItems.size();
        storeEdit.storeAdapter.updateItems(storeEdit.storeItems);
    }
}
