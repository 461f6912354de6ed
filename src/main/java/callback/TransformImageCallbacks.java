package callback;

/** Callbacks of a crop image view about its image. */
public final class TransformImageCallbacks {
    private TransformImageCallbacks() {
    }

    /** Both calls do nothing unless overridden. */
    public interface TransformImageListener {
        default void onLoadComplete() {
        }

        default void onLoadFailure(Exception e) {
        }
    }
}
