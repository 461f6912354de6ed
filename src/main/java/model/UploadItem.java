package model;

import android.net.Uri;

/** One file waiting to go to S3: its uri, the name it gets there and the folder path it goes under. */
public final class UploadItem {
    public final Uri uri;
    public final String filename;
    public final String awsPath;
    /** Set once S3 reports this file COMPLETED; the batch counts these. */
    public boolean uploaded;

    public UploadItem(Uri uri, String filename, String awsPath) {
        this.uri = uri;
        this.filename = filename;
        this.awsPath = awsPath;
    }
}
