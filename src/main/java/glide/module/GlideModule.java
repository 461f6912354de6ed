/*
 * Interface with one method that takes a Context and a Glide Registry, and a second method with no
 * arguments.
 */
package glide.module;

import android.content.Context;

@Deprecated
public interface GlideModule {
    void a(Context context, com.bumptech.glide.Registry registry);

    void b();
}
