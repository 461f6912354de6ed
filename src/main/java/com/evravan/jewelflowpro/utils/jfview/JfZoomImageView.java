/*
 * Keeps two transforms in step: zoom, a scalar held in [minZoom, maxZoom], and zoomMatrix, which
 * becomes the full image matrix once zooming starts. Pinches scale the matrix about the focus
 * point, one-finger drags translate it while zoomed, and applyMatrix switches the view from
 * FIT_CENTER to MATRIX on the first change and back once zoom falls to minZoom. A new drawable or
 * size resets both to the fitted state.
 */
package com.evravan.jewelflowpro.utils.jfview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that zooms with two fingers between minZoom and maxZoom times the fitted size and
 * pans with one finger while zoomed. A touch listener set from outside hears every event after
 * the view has handled it, so a pager host can stop swiping while the image is zoomed.
 */
public class JfZoomImageView extends AppCompatImageView {
    private float minZoom = 1f;
    private float maxZoom = 3f;
    private float zoom = 1f;
    private final Matrix zoomMatrix = new Matrix();
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Called after the zoom handling; its return value is ignored.
     */
    private View.OnTouchListener userTouchListener;

    public JfZoomImageView(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public JfZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the running product, then scales by target / zoom so the matrix moves
                // only as far as zoom did; e.g. zoom 2 with a factor of 2 gives target 3 and a
                // matrix scale of 1.5.
                float target = Math.max(minZoom, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                float factor = target / zoom;
                zoom = target;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        // Calls super because this class's setOnTouchListener only stores the outer listener.
        super.setOnTouchListener((v, event) -> {
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    last.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Panning needs exactly one pointer, no pinch in progress and a zoom above
                    // minZoom.
                    if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && k()) {
                        zoomMatrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                        applyMatrix();
                    }
                    // Updated on every move, panned or not, so a drag after a pinch starts from
                    // the current finger instead of jumping.
                    last.set(event.getX(), event.getY());
                    break;
                default:
                    break;
            }
            if (userTouchListener != null) {
                userTouchListener.onTouch(v, event);
            }
            return true;
        });
    }

    public float getMinZoom() {
        return minZoom;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    /** True while the image is zoomed in beyond its minimum. */
    public boolean k() {
        return zoom > minZoom;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        userTouchListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Null only when the superclass constructor sets a drawable before this class's field
        // initializers have run.
        if (zoomMatrix == null) {
            return;
        }
        zoom = minZoom;
        zoomMatrix.reset();
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        zoom = minZoom;
        zoomMatrix.reset();
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Zooms on top of the fitted image: the fitted matrix followed by the zoom and pan. */
    private void applyMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            // On the first change after fitting, the FIT_CENTER matrix is copied and the pending
            // zoom applied after it, so zooming starts from the fitted image.
            Matrix fitted = new Matrix(getImageMatrix());
            fitted.postConcat(zoomMatrix);
            zoomMatrix.set(fitted);
            setScaleType(ScaleType.MATRIX);
        }
        // At minZoom the matrix is dropped, pan included, and the image is fitted again.
        if (zoom <= minZoom) {
            zoom = minZoom;
            zoomMatrix.reset();
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        setImageMatrix(zoomMatrix);
    }
}
