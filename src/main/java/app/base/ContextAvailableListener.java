/*
 * Forwards the activity's context-available event to an injectOnce call, choosing whose injectOnce
 * to call from the kind given at construction. InjectedActivity registers one with kind 0 in its
 * constructor.
 */
package app.base;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.matrix.coroutines.BaseMatrixActivity;
import requestapproval.ListingActivityBase;

public final class ContextAvailableListener implements OnContextAvailableListener {
    /**
     * Selects the branch in onContextAvailable: 0 calls injectOnce on the owner as declared, while
     * 1 and every other value, negatives included, cast the owner first.
     */
    public final int kind;
    public final InjectedActivity owner;

    public ContextAvailableListener(InjectedActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * The Context argument is ignored; the result depends only on owner and kind.
     */
    @Override
    public final void onContextAvailable(Context ignored) {
        // Kind 1 needs a ListingActivityBase owner, and other nonzero kinds need a
        // BaseMatrixActivity; otherwise the cast throws.
        switch (kind) {
            case 0 -> {
                owner.injectOnce();
                return;
            }
            case 1 -> {
                ((ListingActivityBase) owner).injectOnce();
                return;
            }
            default -> {
                ((BaseMatrixActivity) owner).injectOnce();
                return;
            }
        }
    }
}
