package callback;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

/** What AwsS3Uploader reports for one file: each transfer state, then success or the error. */
public interface UploadCallback {
    void onStateChanged(TransferState state);

    void onSuccess();

    void onError(Exception e);
}
