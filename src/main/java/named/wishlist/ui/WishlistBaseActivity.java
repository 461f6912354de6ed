package named.wishlist.ui;

import app.base.BaseActivity;
import app.fullscreen.DelegatingContextListener;

/**
 * Base for LanlaNexActivity that runs its component injection once.
 */
public abstract class WishlistBaseActivity extends BaseActivity {

    /** Guard: injectOnce() runs only once even if called multiple times. */
    public boolean injected5 = false;

    public WishlistBaseActivity() {
        // Registered in the constructor so the listener is in place before the context becomes
        // available; any kind above 4 takes DelegatingContextListener's wishlist branch.
        addOnContextAvailableListener(new DelegatingContextListener(this, 5));
    }

    @Override
    public final void injectOnce() {
        if (!injected5) {
            injected5 = true;
            ((LanlaNexInjector) this.generatedComponent()).getClass();
        }
    }
}
