package app.deferred;

/** Gives a value once it is there. */
public interface ValueSource {
    Object get();
}
