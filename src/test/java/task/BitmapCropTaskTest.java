package task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import callback.BitmapCropCallback;
import model.CropParameters;
import model.ImageState;

@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class BitmapCropTaskTest {
    private Uri savedUri;
    private int offsetX;
    private Throwable failure;

    /** A 200x100 image, red on the left half and blue on the right, shown at twice its size. */
    private void crop(RectF cropRect, int maxSize, File out) {
        Bitmap image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                image.setPixel(x, y, Color.BLUE);
            }
        }
        ImageState state = new ImageState();
        state.cropRect = cropRect;
        state.currentImageRect = new RectF(0, 0, 400, 200);
        state.currentScale = 2;
        CropParameters params = new CropParameters();
        params.compressFormat = Bitmap.CompressFormat.PNG;
        params.compressQuality = 100;
        params.maxResultImageSizeX = maxSize;
        params.maxResultImageSizeY = maxSize;
        params.imageOutputPath = out.getPath();
        new BitmapCropTask(ApplicationProvider.getApplicationContext(), image, state, params, null,
                new BitmapCropCallback() {
                    @Override
                    public void onBitmapCropped(@NonNull Uri resultUri, int x, int y, int w, int h) {
                        savedUri = resultUri;
                        offsetX = x;
                    }

                    @Override
                    public void onCropFailure(@NonNull Throwable t) {
                        failure = t;
                    }
                }).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap decode(File file) throws Exception {
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void savesTheFramedPartOfTheImageWithinTheMaximumSize() throws Exception {
        File out = File.createTempFile("crop", ".png");
        crop(new RectF(200, 0, 400, 200), 0, out);
        assertNull(failure);
        assertEquals(Uri.fromFile(out), savedUri);
        assertEquals(100, offsetX);
        Bitmap saved = decode(out);
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight());
        assertEquals(Color.BLUE, saved.getPixel(10, 50));

        crop(new RectF(200, 0, 400, 200), 40, out);
        assertEquals(40, decode(out).getWidth());
    }

    @Test
    public void aFrameOutsideTheImageFails() throws Exception {
        crop(new RectF(500, 0, 600, 100), 0, File.createTempFile("crop", ".png"));
        assertNull(savedUri);
        assertEquals(IllegalArgumentException.class, failure.getClass());
    }
}
