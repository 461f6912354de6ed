package app.fullscreen;

import app.base.BaseActivity;

import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;

/**
 * Runs injectOnce() once a context is available.
 */
public abstract class BaseInjectedActivity extends BaseActivity {
    public boolean injected = false;

    public BaseInjectedActivity() {
        addOnContextAvailableListener(new DelegatingContextListener(this, 0));
    }

    @Override
    public final void injectOnce() {
        // The flag makes injectOnce() run its body at most once, even if it is called again.
        if (!this.injected) {
            this.injected = true;
            FullScreenComponent component = (FullScreenComponent) generatedComponent();
            FullScreenActivity activity = (FullScreenActivity) this;
            component.getClass();
        }
    }
}
