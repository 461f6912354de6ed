package app.context;

/** Something listeners attach to and detach from. */
public interface ContextHolder {
    interface Listener {
        void attach(ContextHolder holder);

        void detach();
    }

    /** Tells one listener to attach to or detach from a holder. */
    interface Notifier {
        void dispatch(Listener listener, ContextHolder holder, boolean reverse);
    }
}
