/*
 * Value holder that pairs an index with a counts array and the two end points of a horizontal
 * segment at row y. Equality and hash use only the index, so buckets with the same index count as
 * equal in sets and maps whatever their counts or coordinates.
 */
package app.barcode;

import com.google.zxing.ResultPoint;

public final class HistogramBucket {
    public final int index;
    public final int[] counts;
    public final ResultPoint[] segments;

    public HistogramBucket(int index, int startX, int endX, int y, int[] counts) {
        this.index = index;
        this.counts = counts;
        this.segments = new ResultPoint[]{new ResultPoint(startX, y), new ResultPoint(endX, y)};
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof HistogramBucket) {
            return this.index == ((HistogramBucket) obj).index;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.index;
    }
}
