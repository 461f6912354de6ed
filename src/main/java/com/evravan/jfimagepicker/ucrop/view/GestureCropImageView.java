/*
 * A crop editor view: the image is placed by one Matrix under a fixed crop rectangle that fits the
 * view and has the target aspect ratio. setImageInput and onSizeChanged both go through
 * setupImage. setupImage needs a laid-out view and a bitmap, then sizes cropRect, works out the
 * scale that just covers the frame, and applies either a pending transform or a centred default.
 * Scale, scroll and two-finger rotation change the matrix directly while fingers are down. On
 * lift, zoomImageToPositionRunnable clamps the scale and animates a wrap that moves the image back
 * over the frame. Every matrix change goes through updateMatrix so that currentImageCorners
 * follows the image.
 */
package com.evravan.jfimagepicker.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import callback.TransformImageCallbacks;
import model.ImageTransform;
import util.RectUtils;

/**
 * Shows the image under the crop frame (cropRect): it can be dragged, pinched and (when enabled)
 * turned, and is brought back to cover the frame when let go.
 */
public class GestureCropImageView extends ImageView {
    public final RectF cropRect = new RectF();
    /** The image's corners in view pixels, clockwise from its top left. */
    public final float[] currentImageCorners = new float[8];
    /**
     * Only stored here through their setters; nothing in this class reads them.
     */
    public int maxResultImageSizeX;
    public int maxResultImageSizeY;
    /** Moves the image, a step per frame, until it covers the crop frame. */
    public final Runnable wrapCropBoundsRunnable = this::stepWrap;
    /** Brings the scale back between the minimum and maximum, then wraps the crop frame. */
    public final Runnable zoomImageToPositionRunnable = this::zoomIntoLimits;

    /**
     * Redrawn whenever cropRect is recomputed, so the overlay frame follows the new rectangle.
     */
    OverlayView overlayView;
    /**
     * The only record of where the image sits. Every change must be followed by updateMatrix, or
     * the shown image and currentImageCorners fall behind.
     */
    private final Matrix matrix = new Matrix();
    /**
     * The bitmap's corners in its own pixels; mapping them through the matrix gives
     * currentImageCorners.
     */
    private final float[] initialCorners = new float[8];
    /**
     * The start and end values of the nine-value matrix that stepWrap blends between.
     */
    private final float[] wrapFrom = new float[9];
    private final float[] wrapTo = new float[9];
    private long wrapStart;
    /**
     * Wrap animation length in milliseconds. Zero or less makes stepWrap jump straight to the end.
     */
    private long wrapDuration = 500;
    private Bitmap bitmap;
    private TransformImageCallbacks.TransformImageListener listener;
    /**
     * A transform given before the bitmap or layout was ready. setupImage applies it once and then
     * clears it.
     */
    private ImageTransform pendingTransform;
    private float targetAspectRatio;
    /**
     * The largest allowed scale is minScale times this. For example, 0.25 × 10 gives 2.5.
     */
    private float maxScaleMultiplier = 10;
    /**
     * The scale at which the image just covers the crop frame; zoomIntoLimits never lets the scale
     * fall below it.
     */
    private float minScale = 1;
    private int maxBitmapSize;
    private boolean scaleEnabled = true;
    private boolean rotateEnabled = true;
    /**
     * The previous angle between two fingers. NaN means there is none yet, so no rotation is
     * applied.
     */
    private float lastAngle = Float.NaN;
    private Uri imageInputUri;
    private Uri imageOutputUri;
    private String imageInputPath;
    private String imageOutputPath;
    private int exifDegrees;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector panDetector;

    public GestureCropImageView(Context context) {
        super(context);
        // MATRIX scale type is what makes setImageMatrix control the drawing.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Scaling about the pinch focus keeps the point under the fingers still.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                updateMatrix();
                return true;
            }
        });
        panDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // onScroll gives the old position minus the new one, so the distances are negated
                // to move the image with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                updateMatrix();
                return true;
            }
        });
    }

    public void setTransformImageListener(TransformImageCallbacks.TransformImageListener listener) {
        this.listener = listener;
    }

    /** The bitmap decoded for this view, with where it came from and where the crop goes. */
    public void setImageInput(Bitmap bitmap, int exifDegrees, Uri inputUri, Uri outputUri,
                              String inputPath, String outputPath) {
        this.bitmap = bitmap;
        this.exifDegrees = exifDegrees;
        this.imageInputUri = inputUri;
        this.imageOutputUri = outputUri;
        this.imageInputPath = inputPath;
        this.imageOutputPath = outputPath;
        setImageBitmap(bitmap);
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] corners = {0, 0, w, 0, w, h, 0, h};
        System.arraycopy(corners, 0, initialCorners, 0, 8);
        // If the view has not been laid out yet, setupImage returns early and onSizeChanged does
        // the work later.
        setupImage();
        if (listener != null) {
            listener.onLoadComplete();
        }
    }

    public void onLoadFailure(Exception e) {
        if (listener != null) {
            listener.onLoadFailure(e);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupImage();
    }

    /**
     * Fits the crop frame (of the target aspect ratio, else the image's) in the view and sets the
     * image to just cover it, or to the transform given before the image arrived.
     */
    private void setupImage() {
        // The crop frame lives inside the padding. Before layout the size is zero, and nothing is
        // placed.
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        // The ratio used is the target ratio if one is set, otherwise the bitmap's own ratio,
        // otherwise the view's.
        float ratio = targetAspectRatio > 0 ? targetAspectRatio
                : bitmap != null ? bitmap.getWidth() / (float) bitmap.getHeight() : w / (float) h;
        float cropW = w;
        float cropH = w / ratio;
        // Example: inside 1000×800 with ratio 1, cropH would be 1000, which is more than 800, so
        // the frame becomes 800×800 and is centred with 100 px on each side.
        if (cropH > h) {
            cropH = h;
            cropW = h * ratio;
        }
        float left = getPaddingLeft() + (w - cropW) / 2;
        float top = getPaddingTop() + (h - cropH) / 2;
        cropRect.set(left, top, left + cropW, top + cropH);
        if (overlayView != null) {
            overlayView.invalidate();
        }
        if (bitmap == null) {
            return;
        }
        // For a 4000×3000 bitmap under an 800×800 frame, this is max(0.2, 0.267) = 0.267. At that
        // scale the image is about 1067×800, so it covers the frame with no gaps.
        minScale = Math.max(cropW / bitmap.getWidth(), cropH / bitmap.getHeight());
        if (pendingTransform != null) {
            applyTransform(pendingTransform);
            pendingTransform = null;
            // A saved transform may leave gaps after a new layout, so it is snapped back over the
            // frame at once.
            setImageToWrapCropBounds(false);
        } else {
            matrix.reset();
            matrix.postScale(minScale, minScale);
            // The default placement is the cover scale, centred on the crop frame.
            matrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * minScale / 2,
                    cropRect.centerY() - bitmap.getHeight() * minScale / 2);
            updateMatrix();
        }
    }

    private void updateMatrix() {
        setImageMatrix(matrix);
        matrix.mapPoints(currentImageCorners, initialCorners);
    }

    /** A null transform keeps the default placement. Before the image is shown it is kept for then. */
    public void setTransform(ImageTransform transform) {
        // A transform is applied now only when both the bitmap and a width exist. Otherwise it
        // waits in pendingTransform, and a null clears any waiting one.
        if (transform != null && bitmap != null && getWidth() > 0) {
            applyTransform(transform);
            setImageToWrapCropBounds(false);
        } else {
            pendingTransform = transform;
        }
    }

    private void applyTransform(ImageTransform t) {
        matrix.reset();
        // The order scale, then rotate, then translate, all about the origin, means the
        // translation is the matrix's own MTRANS values. getCurrentTransform reads those same
        // values back.
        matrix.postScale(t.scale, t.scale);
        matrix.postRotate(t.angle);
        matrix.postTranslate(t.translateX, t.translateY);
        updateMatrix();
    }

    public ImageTransform getCurrentTransform() {
        float[] v = new float[9];
        matrix.getValues(v);
        return new ImageTransform(getCurrentScale(), getCurrentAngle(), v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]);
    }

    public float getCurrentScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        // The length of the first column stays the same under rotation. For example, scale 2
        // turned 90° gives MSCALE_X 0 and MSKEW_Y 2, and the result is still 2.
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        float[] v = new float[9];
        matrix.getValues(v);
        // For a rotation θ, MSKEW_X is -sin θ and MSCALE_X is cos θ, so atan2 gives -θ, which is
        // then negated. At 90° this is atan2(-1, 0) = -90, which gives 90.
        return -(float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_X], v[Matrix.MSCALE_X]));
    }

    /** The matrix that moves (and if need be enlarges) the image just enough to cover the crop frame. */
    private Matrix wrappedMatrix() {
        // The work is done in bitmap pixels: the crop frame is mapped back into the image, so its
        // edges compare directly with 0 and the bitmap size.
        Matrix out = new Matrix(matrix);
        RectF inImage = cropRectInImage(out);
        // Above 1, the frame spans more bitmap than exists. For example, 5000 px of frame over a
        // 4000 px bitmap gives 1.25, and the image grows about the frame centre.
        float grow = Math.max(inImage.width() / bitmap.getWidth(), inImage.height() / bitmap.getHeight());
        if (grow > 1) {
            out.postScale(grow, grow, cropRect.centerX(), cropRect.centerY());
            inImage = cropRectInImage(out);
        }
        // The shift is the overhang on one side: a negative left overhang, or the amount past the
        // right edge. Because of the growth step above, both sides cannot overhang at once.
        float dx = inImage.left < 0 ? inImage.left : Math.max(0, inImage.right - bitmap.getWidth());
        float dy = inImage.top < 0 ? inImage.top : Math.max(0, inImage.bottom - bitmap.getHeight());
        float[] shift = {dx, dy};
        // mapVectors turns the bitmap-pixel shift into view pixels, including scale and rotation,
        // without any translation.
        out.mapVectors(shift);
        out.postTranslate(shift[0], shift[1]);
        return out;
    }

    private RectF cropRectInImage(Matrix imageMatrix) {
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        RectF r = cropRect;
        // Under rotation the bounding box of the mapped corners is covered, which is a little more
        // than the tilted frame itself.
        float[] corners = {r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
        inverse.mapPoints(corners);
        return RectUtils.toBoundingRect(corners);
    }

    /** Animated over the set duration, or at once; nothing to do before the image is shown. */
    public void setImageToWrapCropBounds(boolean animate) {
        // Any running wrap animation is stopped before a new target is set.
        removeCallbacks(wrapCropBoundsRunnable);
        // cropRect is empty until the first layout.
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        Matrix target = wrappedMatrix();
        if (!animate) {
            matrix.set(target);
            updateMatrix();
            return;
        }
        matrix.getValues(wrapFrom);
        target.getValues(wrapTo);
        wrapStart = SystemClock.uptimeMillis();
        post(wrapCropBoundsRunnable);
    }

    private void stepWrap() {
        // For example, 250 ms into the default 500 ms, t is 0.5, and each of the nine values is
        // halfway between its start and its target.
        float t = wrapDuration <= 0 ? 1 : Math.min(1, (SystemClock.uptimeMillis() - wrapStart) / (float) wrapDuration);
        float[] v = new float[9];
        for (int i = 0; i < 9; i++) {
            v[i] = wrapFrom[i] + (wrapTo[i] - wrapFrom[i]) * t;
        }
        matrix.setValues(v);
        updateMatrix();
        if (t < 1) {
            // 16 ms is about one frame at 60 fps.
            postDelayed(wrapCropBoundsRunnable, 16);
        }
    }

    private void zoomIntoLimits() {
        float scale = getCurrentScale();
        // The scale is clamped into the range minScale to minScale × maxScaleMultiplier. With
        // minScale 0.25 and a limit of 2.5, a scale of 3 is scaled by 2.5/3 about the frame
        // centre.
        float target = Math.max(minScale, Math.min(scale, minScale * maxScaleMultiplier));
        if (target != scale) {
            matrix.postScale(target / scale, target / scale, cropRect.centerX(), cropRect.centerY());
            updateMatrix();
        }
        // The wrap runs even when the scale was already in range, because a drag alone can uncover
        // the frame.
        setImageToWrapCropBounds(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before an image exists lets the touch reach other views.
        if (bitmap == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new touch cancels any snap-back still running, so the animation does not fight the
            // finger.
            removeCallbacks(wrapCropBoundsRunnable);
            removeCallbacks(zoomImageToPositionRunnable);
        }
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        panDetector.onTouchEvent(event);
        if (rotateEnabled && event.getPointerCount() == 2) {
            float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            // The first event with two fingers only records the baseline angle, and later moves
            // rotate by the change about the fingers' midpoint.
            if (action == MotionEvent.ACTION_MOVE && !Float.isNaN(lastAngle)) {
                matrix.postRotate(angle - lastAngle, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                updateMatrix();
            }
            lastAngle = angle;
        } else {
            // The angle is forgotten whenever the finger count is not two, so the next two-finger
            // touch starts without a jump.
            lastAngle = Float.NaN;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Posted rather than run here, so the detectors finish with this event before the
            // scale is clamped and the image is wrapped.
            post(zoomImageToPositionRunnable);
        }
        return true;
    }

    /** 0 (unset) means the screen's diagonal. */
    public int getMaxBitmapSize() {
        // Worked out once and cached. A 1080×1920 screen gives hypot ≈ 2202.
        if (maxBitmapSize <= 0) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            maxBitmapSize = (int) Math.hypot(metrics.widthPixels, metrics.heightPixels);
        }
        return maxBitmapSize;
    }

    public void setMaxBitmapSize(int maxBitmapSize) {
        this.maxBitmapSize = maxBitmapSize;
    }

    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        this.maxScaleMultiplier = maxScaleMultiplier;
    }

    public void setImageToWrapCropBoundsAnimDuration(long duration) {
        this.wrapDuration = duration;
    }

    /** 0 means the image's own aspect ratio. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        // Recomputes the frame and, unless a transform is pending, puts the image back at its
        // centred default placement.
        setupImage();
    }

    public void setMaxResultImageSizeX(int size) {
        maxResultImageSizeX = size;
    }

    public void setMaxResultImageSizeY(int size) {
        maxResultImageSizeY = size;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    public Bitmap getViewBitmap() {
        return bitmap;
    }

    /** Degrees the image was turned by its EXIF orientation when loaded. */
    public int getExifInfo() {
        return exifDegrees;
    }

    public Uri getImageInputUri() {
        return imageInputUri;
    }

    public Uri getImageOutputUri() {
        return imageOutputUri;
    }

    public String getImageInputPath() {
        return imageInputPath;
    }

    public String getImageOutputPath() {
        return imageOutputPath;
    }
}
