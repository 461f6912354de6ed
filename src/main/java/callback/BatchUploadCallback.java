package callback;

/** What a batch of uploads reports: progress after each file, then one of done or result. */
public interface BatchUploadCallback {
    /** {@code uploaded} of the batch's {@code total} files have reached S3. */
    void onUploadProgress(int uploaded, int total);

    /** The batch stopped before every file was uploaded: a file failed. */
    void onUploadDone();

    /** Every file of the batch is uploaded. */
    void onUploadResult();
}
