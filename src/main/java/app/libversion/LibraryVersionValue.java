/*
 * Immutable pair of a library name and a version, equal by value to any LibraryVersion with the
 * same pair.
 */
package app.libversion;

public final class LibraryVersionValue extends LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersionValue(String libraryName, String version) {
        this.libraryName = libraryName;
        // Only the version is null-checked; the name is stored as given, and equals and hashCode
        // dereference it.
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public final String getLibraryName() {
        return libraryName;
    }

    @Override
    public final String getVersion() {
        return version;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else {
            if (obj instanceof LibraryVersion) {
                LibraryVersion another = (LibraryVersion) obj;
                // Compares through the getters, so another LibraryVersion implementation with the
                // same pair counts as equal.
                return libraryName.equals(another.getLibraryName()) && version.equals(another.getVersion());
            } else {
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Multiply-then-xor over both fields in order, so swapping name and version usually
        // changes the hash.
        int h = 1;
        h *= 1000003;
        h ^= libraryName.hashCode();
        h *= 1000003;
        h ^= version.hashCode();
        return h;
    }

    @Override
    public final String toString() {
        return "LibraryVersion{"
                + "libraryName=" + libraryName + ", "
                + "version=" + version
                + "}";
    }
}
