package app.context;

import android.content.Context;

/** Holds a context; listeners attach to it and detach from it. */
public interface ContextHolder {
    Context getContext();

    interface Listener {
        void attach(ContextHolder holder);

        void detach();
    }

    /** Tells one listener to attach to or detach from a holder. */
    interface Notifier {
        void dispatch(Listener listener, ContextHolder holder, boolean reverse);
    }
}
