/*
 * Plain mutable holder for a label, a unit string and an int size.
 */
package app.fullscreen;

public final class RateInfo {
    public String label;
    public String unit;
    public int size;
}
