/*
 * Wraps one value, fixed at construction and never reassigned.
 */
package app.data;

/** Holds one value. */
public final class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
