package app.media;

/** State a view shows; listeners hear when it changes. */
public interface ViewState {
    interface Listener {
        void notifyChanged();
    }
}
