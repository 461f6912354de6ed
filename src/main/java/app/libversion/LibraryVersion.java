package app.libversion;

/** A library's name and version, as the user-agent string lists them. */
public abstract class LibraryVersion {
    public abstract String getLibraryName();

    public abstract String getVersion();
}
