/*
 * Handles clicks on MatrixActivity buttons, with the mode choosing the action. Mode 0 collects
 * images of the products in the cart, mode 1 removes or fetches all catalogue products, and any
 * other mode enters select mode. The network actions turn on the loading indicator and build a
 * LiveData from a routine given the view model. They observe it with a callback,
 * MatrixStateCallback mode 2 or MatrixBackCallback mode 0, which handles the result when it
 * arrives.
 */
package app.matrix.coroutines;

import android.view.View;

import androidx.lifecycle.LiveData;

import theme.ThemeColors;
import app.util3.ViewUtils;
import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity.FunctionObserver;

public final class CatalogClickListener implements View.OnClickListener {
    public final MatrixActivity activity;
    public final int mode;

    public CatalogClickListener(MatrixActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: // COLLECT IMAGES OF SELECTED PRODUCTS
                // Mode 0 needs at least one entry in AppSession.cartItems. With none, a toast asks
                // the user to select items and nothing is loaded.
                if (AppSession.getInstance().cartItems.size() > 0) {
                    ViewUtils.setLoading(activity, true);
                    // The selected ids come from a static MatrixActivity method and are passed to
                    // the AppConfig routine together with whichMaster.
                    String selectedId = MatrixActivity.getSelectedProductIds();
                    MatrixViewModel viewModel = activity.getViewModel();
                    String whichMaster = activity.matrixParams.whichMaster;
                    LiveData liveData = androidx.lifecycle.i_2.createSharedState(null, new AppConfig(viewModel, selectedId, whichMaster, null), 3);
                    // MatrixStateCallback mode 2 starts DownloadImageJob when the returned image
                    // list is not empty.
                    MatrixStateCallback callback = new MatrixStateCallback(activity, 2);
                    liveData.observe(activity, new FunctionObserver(callback));
                } else {
                    ToastHelper.show(activity, 0, activity.getString(R.string.select_items_alert_message));
                }
                break;
            case 1: // REMOVE ALL FROM CATALOG
                // This comparison ignores case. In REMOVE_PRODUCT mode the user must first confirm
                // in a non-cancelable dialog. In any other mode FetchAllProductInCatalogueRoutine
                // runs at once.
                if ("REMOVE_PRODUCT".equalsIgnoreCase(activity.matrixParams.myCatalogueManageProductMode)) {
                    AlertDialogBuilder dialog = AlertDialogBuilder.create(activity);
                    dialog.setTitle(activity.getString(R.string.warning), false);
                    dialog.setMessage("Are you sure you want to remove all products from catalogue?", true);
                    dialog.setPositiveButton(activity.getString(R.string.continue_), true);
                    dialog.setNegativeButton(activity.getString(R.string.cancel), true);
                    dialog.cancelable = Boolean.FALSE;
                    dialog.iconType = 4;
                    dialog.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                    // The continue and cancel taps go to CatalogueAddCallback, which does the
                    // removal work.
                    dialog.buttonListener = new CatalogueAddCallback(activity);
                    dialog.show();
                } else {
                    ViewUtils.setLoading(activity, true);
                    MatrixViewModel viewModel = activity.getViewModel();
                    LiveData liveData = androidx.lifecycle.i_2.createSharedState(null, new FetchAllProductInCatalogueRoutine(viewModel, activity.matrixParams, null), 3);
                    // On success MatrixBackCallback mode 0 triggers a back press; on error it
                    // shows a generic toast.
                    MatrixBackCallback callback = new MatrixBackCallback(activity, 0);
                    liveData.observe(activity, new FunctionObserver(callback));
                }
                break;
            default: // ENTER SELECT MODE
                // Any mode other than 0 or 1 hands off to showSelectModeConfirm.
                activity.showSelectModeConfirm();
                break;
        }
    }
}
