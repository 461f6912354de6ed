/*
 * Opens the full-screen image viewer over all product images, closing the action sheet first. It
 * gathers one source per image in grid order. The list goes to the viewer with a mode telling it
 * to accept both uris and urls.
 */
package product.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.feature_other.ZoomImage;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;

import java.util.ArrayList;

/** Opens the image viewer (ZoomImage) for all selected product images. */
public final class ZoomImageClickListener implements View.OnClickListener {
    public final AddUpdateProductActivity activity;
    public final BottomSheetDialog sheet;

    public ZoomImageClickListener(AddUpdateProductActivity host,
            BottomSheetDialog sheet) {
        this.activity = host;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        if (sheet != null) sheet.dismiss();
        // Local images contribute their uri, remote ones their url
        ArrayList<Object> urls = new ArrayList<>();
        AddUpdateProductActivity host = activity;
        ArrayList<ImageItem> items = host.imageItems;
        int size = items.size();
        int i = 0;
        while (i < size) {
            Object elem = items.get(i);
            i++;
            ImageItem item = (ImageItem) elem;
            // For images [local, remote] the list becomes [local uri, remote url], which keeps
            // positions aligned with the grid.
            if (item.isLocalImage) {
                urls.add(item.localImage.uri);
            } else {
                urls.add(item.remoteImage);
            }
        }
        Intent intent = new Intent(host, ZoomImage.class);
        intent.putExtra("img_names", urls);
        intent.putExtra("mode", "uri+url");
        // The viewer opens at index 0, with one off-screen page kept.
        intent.putExtra("position_vp", 0);
        intent.putExtra("offScreen_pages", 1);
        host.startActivity(intent);
    }
}
