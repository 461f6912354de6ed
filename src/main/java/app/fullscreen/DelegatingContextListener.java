/*
 * A single listener class serves six activity base types. The constructor stores the activity and
 * a selector. When the context arrives, the activity is cast to the type that selector picks and
 * its injectOnce() runs. The selector and the activity's real class must agree, because nothing
 * checks them before the cast.
 */
package app.fullscreen;

import app.base.BaseActivity;
import app.splash.SplashBaseActivity;
import app.rewards.RewardsBaseActivity;
import app.stories2.InjectableActivity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import named.wishlist.ui.WishlistBaseActivity;

import requestapproval.ListingActivityBase;

/**
 * Forwards the context-available event to injectOnce() on the activity. The cast is chosen by i.
 */
public final class DelegatingContextListener implements OnContextAvailableListener {
    public final int i;
    public final BaseActivity baseInjectedActivity;

    /**
     * A selector that does not match the activity's class only shows up as a ClassCastException,
     * once the context becomes available.
     */
    public DelegatingContextListener(BaseActivity baseInjectedActivity, int i) {
        this.i = i;
        this.baseInjectedActivity = baseInjectedActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // The context argument is never read; only the stored activity is used.
        BaseActivity baseInjectedActivity = this.baseInjectedActivity;
        // 0 maps to BaseInjectedActivity. Values 1 to 4 map to ListingActivityBase,
        // SplashBaseActivity, RewardsBaseActivity and InjectableActivity. Every other value,
        // negative ones included, goes to WishlistBaseActivity.
        switch (this.i) {
            case 0:
                ((BaseInjectedActivity) baseInjectedActivity).injectOnce();
                return;
            case 1:
                ((ListingActivityBase) baseInjectedActivity).injectOnce();
                return;
            case 2:
                ((SplashBaseActivity) baseInjectedActivity).injectOnce();
                return;
            case 3:
                ((RewardsBaseActivity) baseInjectedActivity).injectOnce();
                return;
            case 4:
                ((InjectableActivity) baseInjectedActivity).injectOnce();
                return;
            default:
                ((WishlistBaseActivity) baseInjectedActivity).injectOnce();
                return;
        }
    }
}
