package callback;

/** Marks the merged helper that the app hands on as a value callback; it declares no member. */
public interface ValueCallback {
}
