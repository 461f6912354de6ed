/*
 * Immutable integer point whose equality compares both coordinates.
 */
package app.barcode;

import urls.UrlBuilder;

public class Point2 {
    public final int x;
    public final int y;

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof Point2)) {
            return false;
        }
        Point2 point2 = (Point2) obj;
        return this.x == point2.x && this.y == point2.y;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // With XOR, (x, y) and (y, x) share a hash, and every point with x equal to y hashes to 0.
        // equals still tells these points apart.
        return this.x ^ this.y;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.x);
        sb.append("(");
        return UrlBuilder.appendDelimited(sb, this.y, ')');
    }
}
