/*
 * Handles a tap on one thumbnail in a ZoomImage screen by moving the pager to that thumbnail's
 * page and moving the selected border onto it. The thumbnail's position in thumbnailList is used
 * directly as the page index.
 */
package com.evravan.jewelflowpro.feature_other;

import android.view.View;

import androidx.core.content.ContextCompat;
import android.widget.ImageView;
import com.evravan.jewelflowpro.R;

public final class ThumbnailClickListener implements View.OnClickListener {

    public final ZoomImage zoomImage;
    public final ImageView thumbnail;

    public ThumbnailClickListener(ZoomImage zoomImage, ImageView thumbnail) {
        this.zoomImage = zoomImage;
        this.thumbnail = thumbnail;
    }

    @Override
    public final void onClick(View view) {
        // A view that is not in thumbnailList is ignored.
        if (zoomImage.thumbnailList.contains(thumbnail)) {
            zoomImage.viewPager.setCurrentItem(zoomImage.thumbnailList.indexOf(thumbnail));
            // Every border is reset before the clicked one is highlighted. Reversing the order
            // would leave the clicked thumbnail with the plain border.
            for (int i = 0; i < zoomImage.thumbnailList.size(); i++) {
                zoomImage.thumbnailList.get(i).setBackground(ContextCompat.getDrawable(zoomImage, R.drawable.zoom_thumbnail_border));
            }
            thumbnail.setBackground(ContextCompat.getDrawable(zoomImage, R.drawable.zoom_thumbnail_border_selected));
        }
    }
}
