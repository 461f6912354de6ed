package app.rewards;

import app.base.BaseActivity;
import app.fullscreen.DelegatingContextListener;

/**
 * Base for RewardsActivity that runs its component injection once.
 */
public abstract class RewardsBaseActivity extends BaseActivity {

    /** Guard: injectOnce() runs only once even if called multiple times. */
    public boolean injectedRewards = false;

    public RewardsBaseActivity() {
        // Registered in the constructor so the listener is in place before the context becomes
        // available; kind 3 is DelegatingContextListener's rewards branch.
        addOnContextAvailableListener(new DelegatingContextListener(this, 3));
    }

    @Override
    public final void injectOnce() {
        if (!injectedRewards) {
            injectedRewards = true;
            ((RewardsActivityInjector) this.generatedComponent()).getClass();
        }
    }
}
