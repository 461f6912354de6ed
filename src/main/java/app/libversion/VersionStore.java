package app.libversion;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Library versions registered at run time; readers lock on the set itself. */
public final class VersionStore {
    public final Set<LibraryVersion> registeredVersions = new HashSet<>();

    public Set<LibraryVersion> getVersions() {
        synchronized (registeredVersions) {
            return Collections.unmodifiableSet(new HashSet<>(registeredVersions));
        }
    }
}
