package com.evravan.jewelflowpro.feature_other;

import android.view.View;
import android.widget.ImageView;

public final class ThumbnailClickListener implements View.OnClickListener {

    public final ZoomImage zoomImage;
    public final ImageView thumbnail;

    public ThumbnailClickListener(ZoomImage zoomImage, ImageView thumbnail) {
        this.zoomImage = zoomImage;
        this.thumbnail = thumbnail;
    }

    @Override
    public final void onClick(View view) {
        if (zoomImage.thumbnails.contains(thumbnail)) {
            zoomImage.viewPager.setCurrentItem(zoomImage.thumbnails.indexOf(thumbnail));
            for (int i = 0; i < zoomImage.thumbnails.size(); i++) {
                zoomImage.thumbnails.get(i).setBackground(P.a_2.getDrawable(zoomImage, 2131231838));
            }
            thumbnail.setBackground(P.a_2.getDrawable(zoomImage, 2131231839));
        }
    }
}
