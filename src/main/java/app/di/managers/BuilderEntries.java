package app.di.managers;

/** Entries that hand out the builders of child components. */
public final class BuilderEntries {
    private BuilderEntries() {}

    /** Of the application component: the activity-retained component's builder. */
    public interface RetainedBuilderEntry {
        Object buildMessenger();
    }

    /** Of the activity-retained component: the activity component's builder. */
    public interface ActivityBuilderEntry {
        Object buildJobScheduler();
    }
}
