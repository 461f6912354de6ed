/*
 * Applies the result of a background action to MatrixActivity. Both modes clear the loading
 * indicator first. On Success they show the String data; on Error they report it. Mode 0 then
 * closes the activity. Any other mode marks the session for refresh, leaves multi-select mode and
 * reloads the matrix data. A result that is neither Success nor Error throws.
 */
package app.matrix.coroutines;

import app.util3.ViewUtils;
import app.util3.AppSession;
import app.util3.Result;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MatrixFinishCallback implements Function1 {
    public final MatrixActivity activity;
    public final int mode;

    public MatrixFinishCallback(MatrixActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public Object invoke(Object result) {
        switch (mode) {
            case 0: {
                ViewUtils.setLoading(activity, false);
                if (result instanceof Result.Success) {
                    ViewUtils.showMessage(activity, 0, (String) ((Result.Success) result).data);
                    // The message is shown first and the activity is then finished.
                    activity.finish();
                } else if (result instanceof Result.Error) {
                    ViewUtils.showError(activity, ((Result.Error) result).message);
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            }

            default: {
                ViewUtils.setLoading(activity, false);
                if (result instanceof Result.Success) {
                    ViewUtils.showMessage(activity, 0, (String) ((Result.Success) result).data);
                    // Same sequence as MatrixStateCallback mode 1: set the refresh flag, leave
                    // multi-select, then reload.
                    AppSession.getInstance().refreshRequired = true;
                    activity.exitMultiSelectMode();
                    activity.loadMatrixData();
                } else if (result instanceof Result.Error) {
                    // Here the error text is resolved and shown with showMessage, whereas mode 0
                    // passes the message to showError.
                    ViewUtils.showMessage(activity, 0, ((Result.Error) result).message.resolve(activity));
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
