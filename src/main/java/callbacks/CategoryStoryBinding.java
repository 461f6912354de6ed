package callbacks;

import com.evravan.jewelflowpro.feature_kam.KamCompleteOrder;

import app.util3.AppLogger;
import callback.BatchUploadCallback;

/**
 * Waits for the completion form's photos to reach S3, then posts the completion with their
 * names ("a.jpeg@@b.jpeg@@").
 */
public final class CategoryStoryBinding implements BatchUploadCallback {
    public final KamCompleteOrder order;
    public final String imageNames;

    public CategoryStoryBinding(KamCompleteOrder order, String imageNames) {
        this.order = order;
        this.imageNames = imageNames;
    }

    @Override
    public void onUploadProgress(int uploaded, int total) {
        AppLogger.logDebug("AWS_FILE_UPLOAD", uploaded + " / " + total + " Images Uploaded");
    }

    @Override
    public void onUploadDone() {
    }

    @Override
    public void onUploadResult() {
        order.submitOrder(imageNames);
    }
}
