package com.evravan.jewelflowpro.feature_product;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.evravan.jewelflowpro.common.models.ProductImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import app.actions2.AwsS3Uploader;
import app.util3.AppHelpers;
import app.util3.AppSession;
import app.util3.ShareImageUtil;
import callback.BatchUploadCallback;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import model.UploadItem;
import urls.UrlBuilder;

/**
 * Uploads the upload screen's image at {@code index}: its four resized copies (small, thumb,
 * large, zoom) go to the design_uploads folders under one generated name. Emits the image as
 * uploading, then once more as uploaded (30) or failed (40).
 */
public final class ProductUploadTask implements ObservableOnSubscribe<Object> {
    public UploadProductActivity activity;
    public int index;

    @Override
    public void subscribe(@NonNull ObservableEmitter<Object> emitter) {
        ProductImage image = activity.selectedImages.get(index);
        image.status = 20;
        emitter.onNext(image);
        // Named like the edit screen's uploads: and_prodImg_<yy_MM_dd_HH_mm_ss>_<six digits>.jpeg
        String fileName = UrlBuilder.joinWithSeparator("and_prodImg_", androidx.lifecycle.i_2.formatDate("yy_MM_dd_HH_mm_ss", Calendar.getInstance()), "_")
                .append(AppHelpers.randomSixDigitNumber()).append(".jpeg").toString();
        image.fileName = fileName;
        ArrayList<UploadItem> uploads = new ArrayList<>();
        int[] widths = {150, 300, 600, 1600};
        String[] folders = {"small_image", "thumb_image", "large_image", "zoom_image"};
        for (int i = 0; i < widths.length; i++) {
            File copy = UploadProductActivity.copyAndResizeImage(activity, image.image.getLocalImageUri(), widths[i], fileName);
            if (copy == null) {
                // The picked image could not be read: it fails, and nothing of it is uploaded.
                image.status = 40;
                emitter.onNext(image);
                emitter.onComplete();
                return;
            }
            Uri uri = ShareImageUtil.getUriForFile(activity, copy);
            uploads.add(new UploadItem(uri, fileName, AppSession.getInstance().screenshotBucketName + "/uploads/design_uploads/" + folders[i]));
        }
        AwsS3Uploader.AwsS3UploaderBatch.uploadAll(activity, uploads, new BatchUploadCallback() {
            @Override
            public void onUploadProgress(int uploaded, int total) {
            }

            @Override
            public void onUploadDone() {
                finish(40);
            }

            @Override
            public void onUploadResult() {
                finish(30);
            }

            private void finish(int status) {
                image.status = status;
                emitter.onNext(image);
                emitter.onComplete();
            }
        });
    }
}
