package composition;

/** The animation whose keyframes are being read. */
public final class Composition {
}
