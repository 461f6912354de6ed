package app.util2;

/** Checks on the numbers a cart item is made from. */
public final class CartItem {
    private CartItem() {
    }

    /** A count or index may not be negative. */
    public static void validate(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("Negative value: " + value);
        }
    }
}
