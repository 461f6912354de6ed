/*
 * Builds Firebase components that each add one LibraryVersion into the container's set of
 * LibraryVersion values. One kind carries a fixed version; the other reads its version from the
 * Context supplied by the component container when the factory runs.
 */
package app.libversion;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import android.content.Context;

public final class VersionComponents {

    public static Component<?> createVersionComponent(String libraryName, String version) {
        // Created immediately, so a null version throws here, when the component is declared, not
        // when it is resolved.
        final LibraryVersionValue libraryVersion = new LibraryVersionValue(libraryName, version);
        // Each version goes into the set of library versions.
        Component.Builder<LibraryVersion> builder = Component.intoSetBuilder(LibraryVersion.class);
        builder.factory(container -> libraryVersion);
        return builder.build();
    }

    public static Component<?> createContextVersionComponent(String library,
                                                         VersionProvider<Context> provider) {
        Component.Builder<LibraryVersion> builder = Component.intoSetBuilder(LibraryVersion.class);
        // The version is read from the container's Context.
        builder.add(Dependency.required(Context.class));
        // The provider runs inside the factory, so a null result from it throws when the container
        // builds the value.
        builder.factory(container -> new LibraryVersionValue(library,
                provider.extractVersion(container.get(Context.class))));
        return builder.build();
    }

    public interface VersionProvider<T> {
        /**
         * Takes a Context whatever T is.
         */
        String extractVersion(Context context);
    }

}
