/*
 * Turns background results and bottom bar tab clicks into navigation for MatrixActivity. Mode 0
 * triggers a back press on success. Mode 1 shows the success message, sets finishRequested in
 * AppSession and finishes the activity. Any other mode reacts to a tapped BottomBarTab. Modes 0
 * and 1 clear the loading indicator first and throw NoWhenBranchMatchedException for a result that
 * is neither Success nor Error.
 */
package app.matrix.coroutines;

import android.widget.Toast;

import app.bottombar.BottomBarTab;
import app.util3.ViewUtils;
import app.util3.AppHelpers;
import app.util3.AppSession;
import app.util3.Result;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.bottombar.BottomBarTab.ShortCode;

public final class MatrixBackCallback implements Function1 {
    public final MatrixActivity activity;
    public final int mode;

    public MatrixBackCallback(MatrixActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public Object invoke(Object result) {
        switch (mode) {
            case 0: {
                ViewUtils.setLoading(activity, false);
                if (result instanceof Result.Success) {
                    // Going through the OnBackPressedDispatcher runs any registered back callbacks
                    // instead of simply finishing.
                    activity.getOnBackPressedDispatcher().onBackPressed();
                } else if (result instanceof Result.Error) {
                    // The error's own message is not shown; the user sees the generic
                    // something_went_wrong text.
                    Toast.makeText(activity, activity.getResources().getText(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            }

            case 1: {
                ViewUtils.setLoading(activity, false);
                if (result instanceof Result.Success) {
                    ViewUtils.showError(activity, ((Result.Success) result).message);
                    // finishRequested is set on the shared session before finish, so code that
                    // later reads AppSession can see it.
                    AppSession.getInstance().finishRequested = true;
                    activity.finish();
                } else if (result instanceof Result.Error) {
                    ViewUtils.showError(activity, ((Result.Error) result).message);
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            }

            default: { // BOTTOM_BAR_TAB_CLICKED
                BottomBarTab tab = (BottomBarTab) result;
                // Only the HOME tab acts; taps on other tabs return without doing anything.
                if (tab.getShortCode() == ShortCode.HOME) {
                    if (AppHelpers.instance == null) {
                        // The AppHelpers singleton is created on first use before vibrate is
                        // called.
                        AppHelpers.instance = new AppHelpers();
                    }
                    AppHelpers.vibrate(activity, 150);
                    // homeRequested is set before the back press, so it is already true when the
                    // back navigation runs.
                    AppSession.getInstance().homeRequested = true;
                    activity.getOnBackPressedDispatcher().onBackPressed();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
