package common;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import java.util.ArrayList;

import app.util3.AppLogger;
import callback.BatchUploadCallback;
import callback.UploadCallback;
import model.UploadItem;

/**
 * The callback of one file in a batch: it marks its item uploaded and tells the batch's callback
 * the progress, the result once every item of the list is uploaded, or done when the file fails.
 */
public final class BatchItemCallback implements UploadCallback {
    public final UploadItem item;
    public final ArrayList<UploadItem> items;
    public final BatchUploadCallback callback;

    public BatchItemCallback(UploadItem item, ArrayList<UploadItem> items, BatchUploadCallback callback) {
        this.item = item;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void onStateChanged(TransferState state) {
        if ((state == TransferState.FAILED || state == TransferState.CANCELED) && callback != null) {
            callback.onUploadDone();
        }
    }

    @Override
    public void onSuccess() {
        item.uploaded = true;
        if (callback == null) {
            return;
        }
        int total = items == null ? 1 : items.size();
        int uploaded = 0;
        if (items == null) {
            uploaded = 1;
        } else {
            for (UploadItem each : items) {
                if (each.uploaded) {
                    uploaded++;
                }
            }
        }
        callback.onUploadProgress(uploaded, total);
        if (uploaded == total) {
            callback.onUploadResult();
        }
    }

    @Override
    public void onError(Exception e) {
        AppLogger.logException("AWS_FILE_UPLOAD", e);
    }
}
