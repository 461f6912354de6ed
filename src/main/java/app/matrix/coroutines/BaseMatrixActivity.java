package app.matrix.coroutines;

import app.base.BaseActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import requestapproval.ContextAvailableListener;

/** A base class for MatrixActivity. */
public abstract class BaseMatrixActivity
extends BaseActivity {
  public boolean injected5 = false;

  /**
   * The listener is registered in the constructor, so it is in place before the activity first
   * receives a context.
   */
  public BaseMatrixActivity() {
    addOnContextAvailableListener(
      new ContextAvailableListener(
        this,
        2
      )
    );
  }

  @Override
  public final void injectOnce() {
        // Injection runs at most once per instance, because the flag is set before the component
        // is fetched.
        if (injected5) {
            return;
        }
        injected5 = true;

        // Get the component; it has no members to inject into the activity
        MatrixActivityInjector component = (MatrixActivityInjector) generatedComponent();

        MatrixActivity activity = (MatrixActivity) this;
    }
}
