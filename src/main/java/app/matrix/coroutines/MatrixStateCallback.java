/*
 * Applies background results to MatrixActivity, with the mode choosing the work. Mode 0 stores the
 * product count, mode 1 refreshes after a change, mode 2 starts an image download, mode 3 opens a
 * company picker, and any other mode refreshes the bottom bar and the list. Every branch expects a
 * Success or Error Result and throws NoWhenBranchMatchedException for anything else. The count
 * branch calls setupMatrixFragment after both success and error, so the matrix is built even on
 * error, with count "0" and controls disabled.
 */
package app.matrix.coroutines;

import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import theme.ThemeColors;
import app.util3.ViewUtils;
import app.util3.AppSession;
import app.util3.Result;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import dialogs.CompanySelectDialog;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Dispatchers;

import java.util.List;

public final class MatrixStateCallback implements Function1 {
    public final MatrixActivity activity;
    public final int mode;

    public MatrixStateCallback(MatrixActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public Object invoke(Object result) {
        switch (mode) {
            case 0: { // MATRIX COUNT
                ViewUtils.setLoading(activity, false);
                if (result instanceof Result.Success) {
                    // The count arrives as a String and is compared as text: "12" enables the
                    // controls, "0" disables them.
                    String count = (String) ((Result.Success) result).data;
                    activity.matrixParams.matrixCount = count;
                    activity.setControlsEnabled(!"0".equals(count));
                    activity.setupMatrixFragment();
                } else if (result instanceof Result.Error) {
                    // On error the count is forced to "0" and the controls are disabled, but the
                    // fragment is still set up.
                    activity.matrixParams.matrixCount = "0";
                    activity.setControlsEnabled(false);
                    activity.matrixParams.matrixCount = "0";
                    activity.setupMatrixFragment();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            }

            case 1: {
                ViewUtils.setLoading(activity, false);
                if (result instanceof Result.Success) {
                    ViewUtils.showMessage(activity, 0, (String) ((Result.Success) result).data);
                    // The refresh flag is set on the shared session before multi-select is left
                    // and the data is reloaded.
                    AppSession.getInstance().refreshRequired = true;
                    activity.exitMultiSelectMode();
                    activity.loadMatrixData();
                } else if (result instanceof Result.Error) {
                    ViewUtils.showMessage(activity, 0, ((Result.Error) result).message.resolve(activity));
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            }

            case 2: { // DOWNLOAD_IMAGES
                // Unlike the other modes, this branch does not turn off the loading indicator.
                if (result instanceof Result.Success) {
                    List images = (List) ((Result.Success) result).data;
                    if (!images.isEmpty()) {
                        // Passes Dispatchers.IO and a DownloadImageJob holding the activity and
                        // the image list to ThemeColors.launch, using the scope obtained for the
                        // activity.
                        ThemeColors.launch(ThemeColors.getLifecycleScope(activity), Dispatchers.getIO(), null, new DownloadImageJob(activity, images, null), 2);
                    } else {
                        // An empty image list starts no job; the user is asked to try again.
                        Toast.makeText(activity, "Unable to collect image, please try again", Toast.LENGTH_SHORT).show();
                    }
                } else if (result instanceof Result.Error) {
                    ViewUtils.showMessage(activity, 0, ((Result.Error) result).message.resolve(activity));
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            }

            case 3: { // LOAD_ALL_COMPANIES
                ViewUtils.setLoading(activity, false);
                if (result instanceof Result.Success) {
                    List companies = (List) ((Result.Success) result).data;
                    ThemeColors.getColor("nav_bar_foreground_color");
                    ThemeColors.getColor("nav_bar_bg_color");
                    // The Success data is taken as the company list and given to
                    // CompanySelectDialog; on error a long toast reports that no company was
                    // found.
                    new CompanySelectDialog(activity, companies);
                } else if (result instanceof Result.Error) {
                    Toast.makeText(activity, activity.getString(R.string.no_company_found), Toast.LENGTH_LONG).show();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            }

            // Like AccessShareCallback mode 1, except that the bottom bar is updated before the
            // list is redrawn. The adapter may still be null.
            default: {
                ViewUtils.setLoading(activity, false);
                if (result instanceof Result.Success) {
                    ViewUtils.showMessage(activity, 0, (String) ((Result.Success) result).data);
                    activity.updateBottomBar();
                    RecyclerView.Adapter adapter = activity.matrixFragment.adapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else if (result instanceof Result.Error) {
                    ViewUtils.showError(activity, ((Result.Error) result).message);
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
