/*
 * Loads an image for cropping. A bounds-only decode finds the size, and the sample size is doubled
 * until the image fits the required box. A second decode reads the pixels, and a third stream
 * reads the EXIF orientation, which turns the bitmap upright. doInBackground returns either the
 * bitmap or the exception. onPostExecute tells them apart and calls the matching callback method.
 */
package task;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import callback.ImageLoadCallback;

/**
 * Decodes the image at inputUri, halving it until it fits requiredWidth x requiredHeight, and
 * turns it upright by its EXIF orientation; the callback gets the bitmap or the failure.
 */
public final class BitmapLoadTask extends AsyncTask<Void, Void, Object> {
    private final Context context;
    private final Uri inputUri;
    private final Uri outputUri;
    private final int requiredWidth;
    private final int requiredHeight;
    private final ImageLoadCallback callback;
    /**
     * Set in the background and reported with the bitmap, which has already been turned by this
     * amount.
     */
    private int exifDegrees;

    public BitmapLoadTask(Context context, Uri inputUri, Uri outputUri, int requiredWidth, int requiredHeight,
                          ImageLoadCallback callback) {
        this.context = context.getApplicationContext();
        this.inputUri = inputUri;
        this.outputUri = outputUri;
        this.requiredWidth = requiredWidth;
        this.requiredHeight = requiredHeight;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            ContentResolver resolver = context.getContentResolver();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds, only outWidth and outHeight are filled. The stream is used
            // up, so decode opens a fresh one for each pass.
            decode(resolver, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return new IllegalArgumentException("Cannot decode " + inputUri);
            }
            options.inSampleSize = 1;
            // Powers of two only. E.g. 4000x3000 with required 1080x1920 tries 1 (4000 > 1080),
            // then 2 (2000 > 1080), then 4 (1000 and 750 fit), giving about 1000x750.
            while (options.outWidth / options.inSampleSize > requiredWidth
                    || options.outHeight / options.inSampleSize > requiredHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(resolver, options);
            if (bitmap == null) {
                return new IllegalArgumentException("Cannot decode " + inputUri);
            }
            try (InputStream in = resolver.openInputStream(inputUri)) {
                int orientation = new ExifInterface(in).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Only the three plain rotations are recognised; mirrored or unknown orientations
                // count as 0.
                exifDegrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            } catch (IOException | RuntimeException e) {
                exifDegrees = 0;
            }
            if (exifDegrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(exifDegrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        } catch (IOException | RuntimeException e) {
            // Only Bitmap or an exception is ever returned, which onPostExecute relies on when it
            // casts non-bitmaps to Exception.
            return e;
        }
    }

    private Bitmap decode(ContentResolver resolver, BitmapFactory.Options options) throws IOException {
        // Each call opens its own stream and closes it. A null stream becomes a
        // FileNotFoundException, returned from doInBackground.
        try (InputStream in = resolver.openInputStream(inputUri)) {
            if (in == null) {
                throw new FileNotFoundException(String.valueOf(inputUri));
            }
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof Bitmap) {
            callback.onBitmapLoaded((Bitmap) result, exifDegrees, inputUri, outputUri,
                    filePath(inputUri), filePath(outputUri));
        } else {
            callback.onFailure((Exception) result);
        }
    }

    private static String filePath(Uri uri) {
        // Only file: Uris have a usable path here; content Uris and null give null.
        return uri != null && "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }
}
