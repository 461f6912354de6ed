package app.install;

/**
 * Enum representing the different install sources an app could represent.
 */
public enum InstallSource {

    /**
     * Developer build - no installer package.
     */
    DEVELOPER(1),

    /**
     * User installed their own build of the app via sideload method.
     */
    USER_SIDELOAD(2),

    /**
     * Test build distributed to testers.
     */
    TEST_DISTRIBUTION(3),

    /**
     * Installed through an installer package.
     */
    APP_STORE(4);

    /**
     * Numeric id of the install source.
     */
    private final int id;

    InstallSource(int id) {
        this.id = id;
    }

    /**
     * Determine the type of this install based on the installer package id.
     */
    public static InstallSource determineFrom(String installerPackageId) {
        // Any non-null installer id, even an empty one, maps to APP_STORE. USER_SIDELOAD and
        // TEST_DISTRIBUTION are never returned here.
        if (installerPackageId != null) {
            return InstallSource.APP_STORE;
        }

        return InstallSource.DEVELOPER;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        // Yields the numeric id rather than the constant name, e.g. "4" for APP_STORE.
        return Integer.toString(id);
    }
}
