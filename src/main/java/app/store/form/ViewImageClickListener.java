/*
 * Closes the image action sheet and opens ZoomImage over all of StoreEdit's images, with local
 * URIs and remote image values mixed in one list.
 */
package app.store.form;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.feature_other.ZoomImage;
import com.evravan.jewelflowpro.feature_store.StoreEdit;

import java.util.ArrayList;

public final class ViewImageClickListener implements View.OnClickListener {
    public final BottomSheetDialog sheet;
    public final StoreEdit storeEdit;

    public ViewImageClickListener(StoreEdit storeEdit, BottomSheetDialog bottomSheetDialog) {
        this.storeEdit = storeEdit;
        this.sheet = bottomSheetDialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.sheet != null) {
            this.sheet.dismiss();
        }
        ArrayList arrayList = new ArrayList();
        // The list keeps storeItems order, so indexes in ZoomImage match storeItems indexes.
        for (ImageItem item : this.storeEdit.storeItems) {
            if (item.isLocalImage) {
                arrayList.add(item.localImage.getUri());
            } else {
                arrayList.add(item.remoteImage);
            }
        }
        Intent intent = new Intent(this.storeEdit, ZoomImage.class);
        intent.putExtra("img_names", arrayList);
        // The "uri+url" mode goes with the mixed list. position_vp 0 starts at the first image,
        // because this listener is not told which image was tapped.
        intent.putExtra("mode", "uri+url");
        intent.putExtra("position_vp", 0);
        this.storeEdit.startActivity(intent);
    }
}
