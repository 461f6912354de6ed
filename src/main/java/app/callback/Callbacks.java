package app.callback;

/** Callbacks that take a value. */
public final class Callbacks {
    private Callbacks() {
    }

    public interface Receiver {
        void accept(Object value);
    }
}
