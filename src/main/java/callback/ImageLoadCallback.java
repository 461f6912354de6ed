/*
 * Forwards load results to the single crop view given at construction. A decoded bitmap, with its
 * EXIF rotation and its input and output locations, goes to setImageInput, and an exception goes
 * to onLoadFailure.
 */
package callback;

import android.graphics.Bitmap;
import android.net.Uri;

import com.evravan.jfimagepicker.ucrop.view.GestureCropImageView;

/** Hands the bitmap that task.BitmapLoadTask decoded, or its failure, to the crop view. */
public final class ImageLoadCallback {
    public final GestureCropImageView view;

    public ImageLoadCallback(GestureCropImageView view) {
        this.view = view;
    }

    public void onBitmapLoaded(Bitmap bitmap, int exifDegrees, Uri inputUri, Uri outputUri,
                               String inputPath, String outputPath) {
        // The arguments pass through unchanged and in the same order.
        view.setImageInput(bitmap, exifDegrees, inputUri, outputUri, inputPath, outputPath);
    }

    public void onFailure(Exception e) {
        view.onLoadFailure(e);
    }
}
