package gradient;

import android.graphics.Color;

/** The colour stops of a gradient: positions from 0 to 1 and the colour at each. */
public final class GradientStops {
    public final float[] positions;
    public final int[] colors;

    public GradientStops(float[] positions, int[] colors) {
        this.positions = positions;
        this.colors = colors;
    }

    /** The same gradient with stops at other positions, each colour taken where it falls. */
    public GradientStops withPositions(float[] newPositions) {
        int[] newColors = new int[newPositions.length];
        for (int i = 0; i < newPositions.length; i++) {
            newColors[i] = colorAt(newPositions[i]);
        }
        return new GradientStops(newPositions, newColors);
    }

    /** The colour at a position, blended between the stops on either side of it. */
    private int colorAt(float position) {
        if (position <= positions[0]) {
            return colors[0];
        }
        for (int i = 1; i < positions.length; i++) {
            if (position <= positions[i]) {
                float span = positions[i] - positions[i - 1];
                float f = span == 0 ? 0 : (position - positions[i - 1]) / span;
                int a = colors[i - 1];
                int b = colors[i];
                return Color.argb(
                        Math.round(Color.alpha(a) + f * (Color.alpha(b) - Color.alpha(a))),
                        Math.round(Color.red(a) + f * (Color.red(b) - Color.red(a))),
                        Math.round(Color.green(a) + f * (Color.green(b) - Color.green(a))),
                        Math.round(Color.blue(a) + f * (Color.blue(b) - Color.blue(a))));
            }
        }
        return colors[colors.length - 1];
    }
}
