package app.libversion;

/** Publishes the "name/version ..." string of the libraries in use. */
public interface VersionInfo {
    String getVersionString();
}
