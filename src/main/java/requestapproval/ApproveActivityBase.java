/*
 * Base of the approve screen that runs its one-time setup when the context first becomes
 * available, through a ContextAvailableListener of kind 0 registered in the constructor. The
 * injected flag makes every later injectOnce call do nothing.
 */
package requestapproval;

import app.base.BaseActivity;
import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestApproveActivity;

public abstract class ApproveActivityBase extends BaseActivity {
    public boolean injected = false;

    public ApproveActivityBase() {
        addOnContextAvailableListener(new ContextAvailableListener(this, 0));
    }

    @Override
    public final void injectOnce() {
        if (!injected) {
            injected = true;
            ApproveComponent component = (ApproveComponent) generatedComponent();
            AccessRequestApproveActivity activity = (AccessRequestApproveActivity) this;
            // getClass throws NullPointerException only when the component is null; otherwise it
            // has no effect.
            component.getClass();
        }
    }
}
