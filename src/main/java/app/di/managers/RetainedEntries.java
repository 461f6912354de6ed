package app.di.managers;

import app.di.scope.ScopeLifecycle;

/** Entry of the activity-retained component: its lifecycle. */
public final class RetainedEntries {
    private RetainedEntries() {}

    public interface LifecycleEntry {
        ScopeLifecycle getAnalyticsTracker();
    }
}
