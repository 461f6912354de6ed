/*
 * Crops the bitmap a crop view shows and saves it. doInBackground checks the inputs and turns the
 * bitmap by the current angle. It then maps the view's crop frame into bitmap pixels, cuts it out,
 * shrinks it if needed and writes it. Failures are returned as a Throwable instead of thrown.
 * onPostExecute then calls the callback with either the saved Uri and frame, or the error.
 */
package task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import callback.BitmapCropCallback;
import model.CropParameters;
import model.ImageState;
import model.ImageTransform;

/**
 * Cuts the crop frame out of the bitmap a crop view shows (turned by the view's angle), shrinks
 * it to the maximum result size if one is set, and saves it to the output Uri (or output path)
 * in the chosen format and quality.
 */
public final class BitmapCropTask extends AsyncTask<Void, Void, Throwable> {
    private final Context context;
    private final Bitmap viewBitmap;
    private final ImageState state;
    private final CropParameters params;
    private final ImageTransform transform;
    private final BitmapCropCallback callback;
    /**
     * These are filled in by doInBackground and read by onPostExecute. The offsets are in pixels
     * of the turned bitmap; width and height are the final size after any scaling.
     */
    private Uri resultUri;
    private int offsetX;
    private int offsetY;
    private int width;
    private int height;

    public BitmapCropTask(Context context, Bitmap viewBitmap, ImageState state, CropParameters params,
                          ImageTransform transform, BitmapCropCallback callback) {
        // The application context keeps the task from holding the caller's Activity while it runs.
        this.context = context.getApplicationContext();
        this.viewBitmap = viewBitmap;
        this.state = state;
        this.params = params;
        this.transform = transform;
        this.callback = callback;
    }

    @Override
    protected Throwable doInBackground(Void... voids) {
        if (viewBitmap == null || viewBitmap.isRecycled()) {
            return new NullPointerException("The image is not loaded");
        }
        if (params.outputUri == null && params.imageOutputPath == null) {
            return new NullPointerException("No output Uri or path");
        }
        Bitmap source = viewBitmap;
        // An explicit transform's angle takes precedence over the view's current angle.
        float angle = transform != null ? transform.angle : state.currentAngle;
        if (angle != 0) {
            Matrix rotation = new Matrix();
            rotation.postRotate(angle);
            // A turned bitmap is sized to the rotated image's bounding box, so crop coordinates
            // refer to that larger frame.
            source = Bitmap.createBitmap(viewBitmap, 0, 0, viewBitmap.getWidth(), viewBitmap.getHeight(), rotation, true);
        }
        // The image bounds in the view are the (turned) bitmap scaled by currentScale.
        RectF crop = state.cropRect;
        RectF image = state.currentImageRect;
        float scale = state.currentScale;
        // View distance divided by scale gives pixels. E.g. crop.left 300, image.left 100 and
        // scale 2 give offsetX 100. A frame starting left of the image clamps to 0.
        offsetX = Math.max(0, Math.round((crop.left - image.left) / scale));
        offsetY = Math.max(0, Math.round((crop.top - image.top) / scale));
        // Clipped to what lies right of the offset. E.g. crop width 800 at scale 2 asks for 400
        // pixels, but a 450-wide source with offset 100 yields 350.
        width = Math.min(Math.round(crop.width() / scale), source.getWidth() - offsetX);
        height = Math.min(Math.round(crop.height() / scale), source.getHeight() - offsetY);
        if (width <= 0 || height <= 0) {
            return new IllegalArgumentException("The crop frame lies outside the image");
        }
        Bitmap result = Bitmap.createBitmap(source, offsetX, offsetY, width, height);
        int maxX = params.maxResultImageSizeX;
        int maxY = params.maxResultImageSizeY;
        // Scaling applies only when both limits are positive and one side exceeds its limit. E.g.
        // 3000x2000 with max 1000x1000 gives ratio 1/3, so the result is 1000x667. The aspect
        // ratio is kept, and each side is at least 1 pixel.
        if (maxX > 0 && maxY > 0 && (width > maxX || height > maxY)) {
            float ratio = Math.min(maxX / (float) width, maxY / (float) height);
            width = Math.max(1, Math.round(width * ratio));
            height = Math.max(1, Math.round(height * ratio));
            result = Bitmap.createScaledBitmap(result, width, height, true);
        }
        // An output Uri takes precedence over the output path.
        try (OutputStream out = params.outputUri != null
                ? context.getContentResolver().openOutputStream(params.outputUri)
                : new FileOutputStream(params.imageOutputPath)) {
            // openOutputStream can return null; this turns that into an error returned below.
            if (out == null) {
                throw new FileNotFoundException(String.valueOf(params.outputUri));
            }
            result.compress(params.compressFormat, params.compressQuality, out);
        } catch (IOException | RuntimeException e) {
            return e;
        }
        // A path is reported back as a file: Uri.
        resultUri = params.outputUri != null ? params.outputUri : Uri.fromFile(new File(params.imageOutputPath));
        return null;
    }

    @Override
    protected void onPostExecute(Throwable error) {
        if (error == null) {
            callback.onBitmapCropped(resultUri, offsetX, offsetY, width, height);
        } else {
            callback.onCropFailure(error);
        }
    }
}
