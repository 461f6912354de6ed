package app.libversion;

import H5.k;

import android.content.Context;

public final class VersionComponents {

    /**
     * The value is built once here, and the factory returns that same instance every time it runs.
     */
    public static H5.a_2<?> createVersionComponent(String libraryName, String version) {
        final LibraryVersionValue libraryVersion = new LibraryVersionValue(libraryName, version);
        H5.a_2.a_3 builder = H5.a_2.b(LibraryVersion.class);
        builder.e = 1;
        builder.f = container -> libraryVersion;
        return builder.b();
    }

    /**
     * Unlike the fixed variant, the version is computed inside the factory from the container's
     * Context each time it runs.
     */
    public static H5.a_2<?> createContextVersionComponent(String library,
                                                         VersionProvider<Context> provider) {
        H5.a_2.a_3 builder = H5.a_2.b(LibraryVersion.class);
        builder.e = 1;
        builder.a(k.b(Context.class));
        builder.f = container -> new LibraryVersionValue(library,
                provider.extractVersion((Context) container.get(Context.class)));
        return builder.b();
    }

    public interface VersionProvider<T> {
        String extractVersion(Context context);
    }

}
