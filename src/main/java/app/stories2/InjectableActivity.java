/*
 * Registers a context-available listener in its constructor and provides injectOnce, whose body
 * runs only on the first call on each instance.
 */
package app.stories2;

import app.base.BaseActivity;
import app.fullscreen.DelegatingContextListener;

import com.evravan.jewelflowpro.stories.ui.StoriesActivity;

/**
 * Base for StoriesActivity that runs its component injection once.
 */
public abstract class InjectableActivity extends BaseActivity {

    public boolean injected6 = false;

    public InjectableActivity() {
        this.addOnContextAvailableListener(new DelegatingContextListener(this, 4));
    }

    @Override
    public final void injectOnce() {
        // The flag is set before the component lookup, so every later call returns at once.
        if (!this.injected6) {
            this.injected6 = true;
            StoriesComponent component = (StoriesComponent) this.generatedComponent();
            StoriesActivity activity = (StoriesActivity) this;
            component.getClass();
        }
    }
}
