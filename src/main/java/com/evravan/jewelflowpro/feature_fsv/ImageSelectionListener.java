/*
 * Called with the picked images: it shows a loading dialog and uploads the first image to the
 * screenshot bucket's "/image_uploads" path under its own name. ImageUploadCallback then gets the
 * upload result and the image list.
 */
package com.evravan.jewelflowpro.feature_fsv;

import listeners.ImageLoadListener;
import app.ui.dialogs.LoaderDialog;
import app.actions2.AwsS3Uploader;
import app.util3.AppSession;
import attachments.ImageAttachment;
import urls.UrlBuilder;

import android.net.Uri;

import java.util.ArrayList;

public final class ImageSelectionListener implements ImageLoadListener {
    public final FullScreenActivity activity;

    public ImageSelectionListener(FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onImagesSelected(ArrayList<ImageAttachment> images) {
        LoaderDialog.getInstance().showLoading(activity);
        AwsS3Uploader s3Uploader = new AwsS3Uploader(activity, new ImageUploadCallback(this, images));
        // Only index 0 is uploaded, which matches the picker's one-image limit.
        s3Uploader.uploadImage(Uri.parse(images.get(0).getUri()), UrlBuilder.appendPath(new StringBuilder(), AppSession.getInstance().screenshotBucketName, "/image_uploads"), images.get(0).getName());
    }
}
