/*
 * Base class whose registerComponents and reset hooks do nothing unless a subclass overrides them.
 */
package glide.module;

import android.content.Context;

public abstract class GlideModuleBase extends ModuleBase {
    public void registerComponents(Context context, com.bumptech.glide.Registry registry) {
    }

    public void reset() {
    }
}
