package app.source;

/** Runs the app's start-up entries. */
public final class AppInitializer {
    private AppInitializer() {
    }

    /** One start-up entry and the callback it runs. */
    public static final class Entry {
        public final Callback callback;

        public Entry(Callback callback) {
            this.callback = callback;
        }
    }

    public interface Callback {
        void call();
    }
}
