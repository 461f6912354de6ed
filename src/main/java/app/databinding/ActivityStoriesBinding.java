package app.databinding;

/** Holds one value for the component that built it: the application, or the app component. */
public final class ActivityStoriesBinding {
    public Object value;

    public ActivityStoriesBinding() {}

    public ActivityStoriesBinding(Object value) {
        this.value = value;
    }
}
