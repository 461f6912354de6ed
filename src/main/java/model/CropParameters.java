package model;

import android.graphics.Bitmap;
import android.net.Uri;

/** How a crop is saved; a maximum size of 0 means no limit. */
public final class CropParameters {
    public int maxResultImageSizeX;
    public int maxResultImageSizeY;
    public Bitmap.CompressFormat compressFormat;
    public int compressQuality;
    public String imageInputPath;
    public String imageOutputPath;
    public Uri inputUri;
    public Uri outputUri;
}
