/*
 * Computes the smallest axis-aligned rectangle that covers a flat array of x,y pairs.
 */
package util;

import android.graphics.RectF;

public final class RectUtils {
    private RectUtils() {
    }

    /** The smallest rectangle holding every point of corners (x0, y0, x1, y1, ...). */
    public static RectF toBoundingRect(float[] corners) {
        // Starting inverted at infinity lets the first point set every side, so an empty array
        // returns this inverted rectangle.
        RectF r = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        // Each step reads one pair and skips a trailing odd value, so {1,5, 3,2} gives left 1, top
        // 2, right 3, bottom 5.
        for (int i = 1; i < corners.length; i += 2) {
            float x = corners[i - 1];
            float y = corners[i];
            r.left = Math.min(r.left, x);
            r.top = Math.min(r.top, y);
            r.right = Math.max(r.right, x);
            r.bottom = Math.max(r.bottom, y);
        }
        return r;
    }
}
