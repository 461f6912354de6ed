package model;

import android.graphics.RectF;

/** The crop view at the moment of cropping: crop frame and image bounds in view pixels. */
public final class ImageState {
    public RectF cropRect;
    public RectF currentImageRect;
    public float currentScale;
    public float currentAngle;
}
