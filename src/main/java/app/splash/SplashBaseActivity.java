package app.splash;

import app.base.ActionHolder;
import app.fullscreen.DelegatingContextListener;

/**
 * Base class for SplashActivity that wires up the generated component.
 */
public abstract class SplashBaseActivity extends ActionHolder {

    /** Guard: injectOnce() runs only once even if called multiple times. */
    public boolean injected = false;

    public SplashBaseActivity() {
        // The listener is added in the constructor, so it is registered before the context becomes
        // available.
        addOnContextAvailableListener(new DelegatingContextListener(this, 2));
    }

    /**
     * Performs injection for the concrete SplashActivity; there are no fields
     * to fill, so only the component lookup remains.
     */
    @Override
    public final void injectOnce() {
        if (!injected) {
            // The flag is set before the lookup, so even a lookup that throws is not retried. The
            // cast fails if generatedComponent() is not a SplashActivityInjector.
            injected = true;
            ((SplashActivityInjector) this.generatedComponent()).getClass();
        }
    }

    /**
     * Takes the location step again when a screen started for it returns (ListenerAdapter's
     * activity-result default); the flag is the caller's and goes unused.
     */
    public void refresh(boolean force) {
        fetchLocation();
    }
}
