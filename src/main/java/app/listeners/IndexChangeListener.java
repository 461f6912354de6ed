package app.listeners;

/** Told when a selected index pair changes and when the selection is cleared. */
public interface IndexChangeListener {
    void onIndexChanged(int first, int second);

    void onCleared();
}
