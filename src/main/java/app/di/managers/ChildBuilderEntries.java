package app.di.managers;

/** Entry of the activity component: the builder of its fragment and view components. */
public final class ChildBuilderEntries {
    private ChildBuilderEntries() {}

    public interface BuilderEntry {
        Object buildNavigator();
    }
}
