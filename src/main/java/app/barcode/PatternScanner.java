/*
 * Abstract scanner base that holds reusable count and estimate buffers, plus static helpers that
 * adjust run-length counts and test their proportions.
 */
package app.barcode;

public abstract class PatternScanner extends ScanBase {
    public final int[] stateCounts = new int[4];
    public final int[] crossCounts = new int[8];
    public final float[] estimates = new float[4];
    public final float[] centers = new float[4];
    /**
     * Both arrays hold half as many entries as crossCounts, which is 4.
     */
    public final int[] verticalCounts = new int[crossCounts.length / 2];
    public final int[] horizontalCounts = new int[crossCounts.length / 2];

    /**
     * Decrements the count whose data entry is smallest, keeping the earliest index on ties. Only
     * the first counts.length entries of data are read, so data must be at least that long.
     */
    public static void decrementSmallest(float[] data, int[] counts) {
        int index = 0;
        float smallest = data[0];
        for (int i = 1; i < counts.length; i++) {
            float value = data[i];
            if (value < smallest) {
                index = i;
                smallest = value;
            }
        }
        counts[index] = counts[index] - 1;
    }

    /**
     * Mirror of decrementSmallest: increments the count at the largest data entry, keeping the
     * earliest index on ties.
     */
    public static void incrementLargest(float[] data, int[] counts) {
        int index = 0;
        float largest = data[0];
        for (int i = 1; i < counts.length; i++) {
            float value = data[i];
            if (value > largest) {
                index = i;
                largest = value;
            }
        }
        counts[index] = counts[index] + 1;
    }

    /**
     * Accepts run lengths only when the first two make up about 0.79 to 0.89 of the first four
     * together, and the largest run is under ten times the smallest. For example, {4,4,1,1} gives
     * 8/10 = 0.8 and 4 < 10, so the result is true. An all-zero input gives NaN, which fails the
     * range test. Any zero run fails the second test.
     */
    public static boolean isFinderRatio(int[] states) {
        int i = 0;
        int firstPair = states[0] + states[1];
        float ratio = (float) firstPair / (firstPair + states[2] + states[3]);
        if (!(ratio >= 0.7916667f && ratio <= 0.89285713f)) {
            return false;
        }
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        while (true) {
            if (i >= states.length) {
                if (max >= min * 10) {
                    return false;
                }
                break;
            }
            int state = states[i];
            if (state > max) {
                max = state;
            }
            if (state < min) {
                min = state;
            }
            i++;
        }
        return true;
    }
}
