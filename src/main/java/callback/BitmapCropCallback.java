package callback;

import android.net.Uri;

import androidx.annotation.NonNull;

/** Told by task.BitmapCropTask where the cropped image was saved, or why it could not be. */
public interface BitmapCropCallback {
    void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(@NonNull Throwable t);
}
