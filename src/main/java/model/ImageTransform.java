package model;

import java.io.Serializable;

/**
 * Where an image sits in its crop view: scaled by scale, turned by angle (degrees) about the
 * view's origin, then moved by translateX/translateY (view pixels).
 */
public final class ImageTransform implements Serializable {
    public final float scale;
    public final float angle;
    public final float translateX;
    public final float translateY;

    public ImageTransform(float scale, float angle, float translateX, float translateY) {
        this.scale = scale;
        this.angle = angle;
        this.translateX = translateX;
        this.translateY = translateY;
    }
}
