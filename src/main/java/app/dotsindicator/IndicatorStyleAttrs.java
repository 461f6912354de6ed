/*
 * Three fixed arrays of attribute resource ids. Each array is in ascending numeric order, and
 * several ids appear in more than one array.
 */
package app.dotsindicator;

// Styleable attribute sets read by the dot indicators.
public final class IndicatorStyleAttrs {

    public static final int[] dotAttrs = {2130969062,
            2130969063,
            2130969064,
            2130969065,
            2130969066,
            2130969067,
            2130969070,
            2130969879,
            2130969940};
    /**
     * Seven ids. The first five also appear in dotAttrs, and the last two do not.
     */
    public static final int[] selectedAttrs = {2130969062,
            2130969063,
            2130969064,
            2130969066,
            2130969067,
            2130969068,
            2130969069};
    /**
     * Holds every id in selectedAttrs plus one lower and one higher id.
     */
    public static final int[] sharedAttrs = {2130969028,
            2130969062,
            2130969063,
            2130969064,
            2130969066,
            2130969067,
            2130969068,
            2130969069,
            2130970061};
}
