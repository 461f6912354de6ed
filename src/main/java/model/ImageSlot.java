package model;

import android.net.Uri;
import android.view.View;

import com.evravan.jfimagepicker.ucrop.view.UCropView;

/** One image of the crop screen: its crop view, or (isCrop false) the message shown instead. */
public final class ImageSlot {
    public final UCropView cropView;
    public final View errorView;
    public final boolean isCrop;
    public final Uri uri;

    public ImageSlot(UCropView cropView, View errorView, boolean isCrop, Uri uri) {
        this.cropView = cropView;
        this.errorView = errorView;
        this.isCrop = isCrop;
        this.uri = uri;
    }
}
