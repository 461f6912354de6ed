package app.deferred;

/** A value that arrives later; its handlers run when it does. */
public interface DeferredValue {
    interface Handler {
        void handle(ValueSource valueSource);
    }
}
