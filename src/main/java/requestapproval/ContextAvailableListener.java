/*
 * Forwards the context-available callback to the owner's injectOnce, with kind naming the owner's
 * class. Every branch makes the same virtual call; the casts only make an owner of the wrong type
 * fail with ClassCastException.
 */
package requestapproval;

import app.base.BaseActivity;
import app.matrix.coroutines.BaseMatrixActivity;
import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

public final class ContextAvailableListener implements OnContextAvailableListener {
    public final int kind;
    public final BaseActivity owner;

    public ContextAvailableListener(BaseActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // ApproveActivityBase registers kind 0. Kind 1 calls through BaseActivity, and any other
        // value expects a BaseMatrixActivity.
        switch (kind) {
            case 0:
                ((ApproveActivityBase) owner).injectOnce();
                return;
            case 1:
                owner.injectOnce();
                return;
            default:
                ((BaseMatrixActivity) owner).injectOnce();
                return;
        }
    }
}
