package app.account.listeners;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.evravan.jewelflowpro.common.models.DesignViewHolder;
import com.evravan.jewelflowpro.common.models.PendingImage;
import com.evravan.jewelflowpro.common.models.ProfilePhotoHolder;

import java.util.ArrayList;

import callback.BatchUploadCallback;
import callback.UploadCallback;
import common.BatchItemCallback;
import model.UploadItem;

/**
 * The callback of one registration image: once it is uploaded, its S3 file name goes on the holder
 * the registration reads it from (position 0 a profile picture, 1 a card's front, 2 its back), then
 * the batch reports as a BatchItemCallback does.
 */
public final class RegistrationImageUploadCallback implements UploadCallback {
    private final PendingImage pendingImage;
    private final UploadItem upload;
    private final BatchItemCallback batch;

    public RegistrationImageUploadCallback(PendingImage pendingImage, UploadItem upload,
                                           ArrayList<UploadItem> uploads, BatchUploadCallback callback) {
        this.pendingImage = pendingImage;
        this.upload = upload;
        this.batch = new BatchItemCallback(upload, uploads, callback);
    }

    @Override
    public void onStateChanged(TransferState state) {
        batch.onStateChanged(state);
    }

    @Override
    public void onSuccess() {
        if (pendingImage.position == 0) {
            ((ProfilePhotoHolder) pendingImage.tag).encodedImage = upload.filename;
        } else if (pendingImage.position == 1) {
            ((DesignViewHolder) pendingImage.tag).path = upload.filename;
        } else {
            ((DesignViewHolder) pendingImage.tag).url = upload.filename;
        }
        batch.onSuccess();
    }

    @Override
    public void onError(Exception e) {
        batch.onError(e);
    }
}
