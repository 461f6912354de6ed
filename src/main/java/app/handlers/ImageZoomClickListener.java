/*
 * On a tap, each of the tracked order's image names is joined to the order's image URL prefix.
 * ZoomImage then starts in "url" mode with that list, at the tapped image's position.
 */
package app.handlers;

import android.content.Intent;

import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;
import com.evravan.jewelflowpro.feature_other.ZoomImage;

import java.util.ArrayList;

import app.picker.JewelImageAdapter;
import app.util3.AppHelpers;

/**
 * A tapped image of the tracked order opens ZoomImage on all of the order's images, at the
 * tapped one. The slider offers no add or remove.
 */
public final class ImageZoomClickListener implements JewelImageAdapter.ImageClickListener {
    public final KamOrderTrackingActivity activity;

    public ImageZoomClickListener(KamOrderTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageClick(ImageItem image) {
        // The shared AppHelpers instance is created if it is absent before the URL helper is used.
        if (AppHelpers.instance == null) {
            AppHelpers.instance = new AppHelpers();
        }
        ArrayList<String> urls = new ArrayList<>();
        // The URLs keep the order of order.names, so an index into names is also the slider
        // position.
        for (String name : activity.order.names) {
            urls.add(AppHelpers.getOrderImageUrl(activity.order.imagePath) + name);
        }
        Intent intent = new Intent(activity, ZoomImage.class);
        intent.putExtra("img_names", urls);
        intent.putExtra("mode", "url");
        // indexOf gives -1 when the tapped name is not among the order's names. Math.max turns
        // that into 0, the first image.
        intent.putExtra("position_vp", Math.max(0, activity.order.names.indexOf(image.name)));
        activity.startActivity(intent);
    }

    @Override
    public void onRemoveClick(ImageItem image, int position) {
    }

    @Override
    public void onAddClick() {
    }
}
