package app.di.context;

import java.util.Set;

/** Entry of the application component: whether the fragment context fix is turned off. */
public final class ContextFixEntries {
    private ContextFixEntries() {}

    public interface FixEntry {
        Set<Boolean> emptyLookup();
    }
}
