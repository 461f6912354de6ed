/*
 * Receives picked images and appends them to the activity's selected list. It then shows the title
 * and the list and sets a new ImageAdapter over the whole list, so earlier picks stay shown.
 */
package com.evravan.jewelflowpro.feature_syod;

import android.view.View;

import attachments.ImageAttachment;
import listeners.ImageLoadListener;

import java.util.ArrayList;

public final class ImageListCallback implements ImageLoadListener {
    public final SubmitYourOwnDesign activity;
    public ImageListCallback(SubmitYourOwnDesign activity) { this.activity = activity; }

    @Override public void onImagesSelected(ArrayList<ImageAttachment> loadedImages) {
        activity.selectedImages.addAll(loadedImages);
        activity.titleLabel.setVisibility(View.VISIBLE);
        activity.imageRecyclerView.setVisibility(View.VISIBLE);
        activity.imageRecyclerView.setAdapter(activity.new ImageAdapter(activity.selectedImages));
    }
}
