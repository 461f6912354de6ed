/*
 * Builds a space-separated list of "name/version" entries. The versions given at construction are
 * formatted once; getVersionString appends the store's registered versions as well, but only when
 * that set isn't empty. An empty store leaves just the fixed part.
 */
package app.libversion;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionContainer implements VersionInfo {

    public final String versions;
    public final VersionStore lock;

    public LibraryVersionContainer(Set<LibraryVersion> versions, VersionStore lock) {
        this.versions = formatVersions(versions);
        this.lock = lock;
    }

    /**
     * Order follows the set's iteration order. For example, {a 1.0, b 2.1} gives "a/1.0 b/2.1",
     * and an empty set gives "".
     */
    public static String formatVersions(Set<LibraryVersion> versions) {
        final StringBuilder versionString = new StringBuilder();
        Iterator<LibraryVersion> versionsIterator = versions.iterator();
        while(versionsIterator.hasNext()) {
            LibraryVersion library = versionsIterator.next();
            versionString.append(library.getLibraryName()).append('/')
                    .append(library.getVersion());
            if(versionsIterator.hasNext()) {
                versionString.append(' ');
            }
        }
        return versionString.toString();
    }

    @Override
    public final String getVersionString() {
        VersionStore store = this.lock;
        Set<LibraryVersion> versions;
        // Read the registered versions under the store's own monitor
        synchronized (store.registeredVersions) {
            versions = Collections.unmodifiableSet(store.registeredVersions);
        }
        if (versions.isEmpty()) {
            return this.versions;
        }

        // For example, fixed "a/1.0" plus store {c 3} gives "a/1.0 c/3", joined by one space.
        return this.versions + " " + formatVersions(store.getVersions());
    }
}
