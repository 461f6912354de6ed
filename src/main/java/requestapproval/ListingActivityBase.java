/*
 * Base of the request listing screen, with a one-time setup step. The constructor registers a
 * DelegatingContextListener of kind 1, and the first injectOnce call sets the injected flag so
 * that later calls return at once.
 */
package requestapproval;

import app.base.BaseActivity;
import app.fullscreen.DelegatingContextListener;
import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestListingActivity;

public abstract class ListingActivityBase extends BaseActivity {
    public boolean injected = false;

    public ListingActivityBase() {
        addOnContextAvailableListener(new DelegatingContextListener(this, 1));
    }

    @Override
    public final void injectOnce() {
        if (!injected) {
            injected = true;
            ListingComponent component = (ListingComponent) generatedComponent();
            AccessRequestListingActivity activity = (AccessRequestListingActivity) this;
            // getClass throws NullPointerException only when the component is null; otherwise it
            // has no effect.
            component.getClass();
        }
    }
}
