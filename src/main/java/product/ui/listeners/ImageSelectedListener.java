/*
 * Appends the picked attachments to the host's image list as new items and pushes the list to the
 * grid adapter. It then recomputes how many more images may be picked and refreshes the mfg code
 * visibility.
 */
package product.ui.listeners;

import android.annotation.SuppressLint;

import attachments.ImageAttachment;
import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;
import listeners.ImageLoadListener;

import java.util.ArrayList;

/** Loads the selected image into the product images list and updates the grid. */
public final class ImageSelectedListener implements ImageLoadListener {
    public final AddUpdateProductActivity activity;

    public ImageSelectedListener(AddUpdateProductActivity host) {
        this.activity = host;
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onImagesSelected(ArrayList<ImageAttachment> attachments) {
        AddUpdateProductActivity host = activity;
        ArrayList<ImageItem> items = host.imageItems;
        ArrayList<ImageItem> newItems = new ArrayList<>();
        int size = attachments.size();
        int i = 0;
        while (i < size) {
            newItems.add(new ImageItem(attachments.get(i), "", attachments.get(i).getName(), true, true));
            i++;
        }
        // The new items are collected first and appended in one step, after any existing images.
        items.addAll(newItems);
        host.imageAdapter.updateItems(host.imageItems);
        // Example: a limit of 5, with 1 image before and 2 picked now, leaves 5 - 3 = 2 slots for
        // the next picker.
        host.minImageCount = host.maxImageCount - host.imageItems.size();
        AddUpdateProductActivity.updateMfgCodeVisibility(host, host.imageItems);
    }
}
