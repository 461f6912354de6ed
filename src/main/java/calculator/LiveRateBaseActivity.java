/*
 * A public flag makes injectOnce act only on its first call per instance.
 */
package calculator;

import app.base.BaseActivity;
import app.bravotec.live.BravoTecActivityInjector;

/**
 * Base for GoldAmountCalculatorActivity that runs its component injection once.
 */
public abstract class LiveRateBaseActivity extends BaseActivity {

    public boolean injectedLiveRate = false;

    @Override
    public final void injectOnce() {
        if (!injectedLiveRate) {
            // Set before the cast, so even a failing cast is not retried.
            injectedLiveRate = true;
            ((BravoTecActivityInjector) this.generatedComponent()).getClass();
        }
    }
}
