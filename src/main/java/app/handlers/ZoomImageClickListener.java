package app.handlers;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.KamCompleteOrder;
import com.evravan.jewelflowpro.feature_other.ZoomImage;

import java.util.ArrayList;

import attachments.ImageAttachment;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Closes the bottom sheet and opens ZoomImage on the locally attached images, starting at the
 * tapped one.
 */
public final class ZoomImageClickListener implements View.OnClickListener {
    public final KamCompleteOrder activity;
    public final BottomSheetDialog dialog;
    public final int position;

    public ZoomImageClickListener(KamCompleteOrder activity, BottomSheetDialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) dialog.dismiss();

        KamCompleteOrder kc = activity;
        // With no local images the sheet still closes, but nothing opens.
        if (kc.localImages != null && kc.localImages.size() > 0) {
            ArrayList<String> img_list = new ArrayList<>();
            for (ImageAttachment item : kc.localImages) {
                // Entries keep the attachment order the grid shows, so position is the tapped image.
                img_list.add(item.uri);
            }
            Intent i = new Intent(kc, ZoomImage.class);
            i.putExtra("img_names", img_list);
            i.putExtra("mode", "uri");
            i.putExtra("position_vp", position);
            kc.startActivity(i);
        }
    }
}
