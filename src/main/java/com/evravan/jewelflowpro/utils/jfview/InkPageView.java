package com.evravan.jewelflowpro.utils.jfview;

/**
 * The ink trail of an InkPageIndicator: from the dot where the move started to the moving dot.
 */
public final class InkPageView {
    public float start;
    public float position;

    /** Follows the moving dot; the indicator draws the ink between start and position. */
    public void updatePosition(float position) {
        this.position = position;
    }
}
