/*
 * Runs when the removal dialog's OK is pressed. It drops the image from the host list, recomputes
 * the remaining picker slots and the mfg code visibility, then refreshes the grid.
 */
package product.ui.listeners;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;

/** Removes the given product image and refreshes the adapter. */
public final class RemoveItemDialogListener implements DialogInterface.OnClickListener {
    public final AddUpdateProductActivity activity;
    public final ImageItem item;

    public RemoveItemDialogListener(AddUpdateProductActivity host, ImageItem item) {
        this.activity = host;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AddUpdateProductActivity host = activity;
        // ArrayList.remove(Object) drops the first element equal to the item. With a limit of 5,
        // going from 4 images to 3 frees 2 slots.
        host.imageItems.remove(item);
        host.minImageCount = host.maxImageCount - host.imageItems.size();
        AddUpdateProductActivity.updateMfgCodeVisibility(host, host.imageItems);
        host.imageAdapter.updateItems(host.imageItems);
    }
}
