/*
 * Draws the crop overlay over the image view it is linked to and, in freestyle mode, lets the user
 * resize the crop rectangle by dragging a corner. It shares one RectF with that view: onDraw reads
 * cropImageView.cropRect and onTouchEvent moves its edges in place, so both views see each change
 * without copying. cropImageView must be assigned before the first draw or touch. The setters only
 * store values, so a change shows on the next redraw. A finished drag hands the new rectangle back
 * through setImageToWrapCropBounds(true).
 */
package com.evravan.jfimagepicker.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dims everything outside the crop frame (of its GestureCropImageView) and draws the frame and
 * its grid. In freestyle mode a corner of the frame can be dragged to resize it.
 */
public class OverlayView extends View {
    GestureCropImageView cropImageView;
    private boolean freestyleCropEnabled;
    private boolean circleDimmedLayer;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private int dimmedColor = 0x8C000000;
    private int gridRowCount = 2;
    private int gridColumnCount = 2;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private final float touchRadius;
    private final float minCropSize;
    /**
     * Index of the corner being dragged, or -1 when none: 0 top-left, 1 top-right, 2 bottom-right,
     * 3 bottom-left, in the same order as the pairs built on ACTION_DOWN.
     */
    private int draggedCorner = -1;

    public OverlayView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Both sizes scale with screen density. At density 2 a corner catches touches within 48
        // px, and the rectangle cannot shrink below 96 px on either side.
        touchRadius = 24 * density;
        minCropSize = 48 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(0x80FFFFFF);
    }

    public void setFreestyleCropEnabled(boolean enabled) {
        freestyleCropEnabled = enabled;
    }

    public void setDimmedColor(int color) {
        dimmedColor = color;
    }

    public void setCircleDimmedLayer(boolean circle) {
        circleDimmedLayer = circle;
    }

    public void setShowCropFrame(boolean show) {
        showCropFrame = show;
    }

    public void setCropFrameColor(int color) {
        framePaint.setColor(color);
    }

    public void setCropFrameStrokeWidth(int width) {
        framePaint.setStrokeWidth(width);
    }

    public void setShowCropGrid(boolean show) {
        showCropGrid = show;
    }

    public void setCropGridRowCount(int count) {
        gridRowCount = count;
    }

    public void setCropGridColumnCount(int count) {
        gridColumnCount = count;
    }

    public void setCropGridColor(int color) {
        gridPaint.setColor(color);
    }

    public void setCropGridStrokeWidth(int width) {
        gridPaint.setStrokeWidth(width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF r = cropImageView.cropRect;
        // Nothing is drawn, not even the dim layer, until the crop rectangle has a positive width
        // and height.
        if (r.isEmpty()) {
            return;
        }
        dimPath.reset();
        if (circleDimmedLayer) {
            dimPath.addOval(r, Path.Direction.CW);
        } else {
            dimPath.addRect(r, Path.Direction.CW);
        }
        canvas.save();
        // Clipping to the difference paints the dim colour everywhere except inside the oval or
        // rectangle. Save and restore keep that clip from cutting off the grid and frame drawn
        // after it.
        canvas.clipPath(dimPath, Region.Op.DIFFERENCE);
        canvas.drawColor(dimmedColor);
        canvas.restore();
        if (showCropGrid) {
            // count lines across the frame, evenly spaced
            for (int i = 1; i <= gridRowCount; i++) {
                // A row count of 2 splits the frame into thirds: with top 100 and height 300,
                // lines fall at 200 and 300. A count of 0 draws no rows.
                float y = r.top + r.height() * i / (gridRowCount + 1);
                canvas.drawLine(r.left, y, r.right, y, gridPaint);
            }
            for (int i = 1; i <= gridColumnCount; i++) {
                float x = r.left + r.width() * i / (gridColumnCount + 1);
                canvas.drawLine(x, r.top, x, r.bottom, gridPaint);
            }
        }
        if (showCropFrame) {
            // The frame is always a rectangle, even when the dim cutout is an oval.
            canvas.drawRect(r, framePaint);
        }
    }

    /** Only a touch on a frame corner in freestyle mode is taken; the rest go to the image. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!freestyleCropEnabled) {
            return false;
        }
        RectF r = cropImageView.cropRect;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggedCorner = -1;
                float[] corners = {r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
                // Every corner is tested and the last one in range wins. On a frame smaller than
                // twice the touch radius, a touch near several corners takes the highest index.
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - corners[2 * i], y - corners[2 * i + 1]) <= touchRadius) {
                        draggedCorner = i;
                    }
                }
                // Returning false for a touch away from the corners leaves the whole gesture to
                // the views below.
                return draggedCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (draggedCorner < 0) {
                    return false;
                }
                // Clamping to the view's bounds keeps a dragged edge inside the overlay.
                x = Math.max(0, Math.min(getWidth(), x));
                y = Math.max(0, Math.min(getHeight(), y));
                if (draggedCorner == 0 || draggedCorner == 3) {
                    // Corners 0 and 3 move the left edge and the others move the right edge, each
                    // stopping minCropSize from the opposite edge. For example, with minCropSize
                    // 96 and right at 500, dragging corner 0 to x 450 leaves left at 404.
                    r.left = Math.min(x, r.right - minCropSize);
                } else {
                    r.right = Math.max(x, r.left + minCropSize);
                }
                // Corners 0 and 1 move the top edge and corners 2 and 3 the bottom edge, with the
                // same minimum gap.
                if (draggedCorner < 2) {
                    r.top = Math.min(y, r.bottom - minCropSize);
                } else {
                    r.bottom = Math.max(y, r.top + minCropSize);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggedCorner < 0) {
                    return false;
                }
                draggedCorner = -1;
                // The image view is asked to refit itself to the new rectangle only once the
                // finger lifts or the gesture is cancelled. During the move, only this overlay is
                // redrawn.
                cropImageView.setImageToWrapCropBounds(true);
                return true;
            default:
                // Other actions, such as a second pointer, are claimed only while a corner is
                // held.
                return draggedCorner >= 0;
        }
    }
}
