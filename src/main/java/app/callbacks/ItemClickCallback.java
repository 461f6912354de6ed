package app.callbacks;

import com.evravan.jewelflowpro.feature_store.StoreEdit;

import app.ui.dialogs.LoaderDialog;
import app.util3.AppLogger;
import callback.BatchUploadCallback;

/**
 * The batch callback of the store form's image uploads (kind 12): once every image is on S3 the
 * locator update is posted with the joined names, less the trailing "@@".
 */
public final class ItemClickCallback implements BatchUploadCallback {
    public final Object target;
    public final String names;
    public final int kind;

    public ItemClickCallback(Object target, String names, int kind) {
        this.target = target;
        this.names = names;
        this.kind = kind;
    }

    @Override
    public void onUploadProgress(int uploaded, int total) {
        AppLogger.logDebug("AWS_FILE_UPLOAD", uploaded + " / " + total + " Images Uploaded");
    }

    @Override
    public void onUploadDone() {
        LoaderDialog.getInstance().dismiss((StoreEdit) target);
    }

    @Override
    public void onUploadResult() {
        // "a.jpeg@@b.jpeg@@" is sent as "a.jpeg@@b.jpeg".
        ((StoreEdit) target).submitLocatorUpdate(names.substring(0, names.length() - 2));
    }
}
