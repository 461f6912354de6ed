/*
 * Handles clicks on MatrixActivity's navigation and action buttons. Mode 0 goes to the previous
 * page, mode 1 opens the view style popup, mode 2 confirms the sold filter, mode 3 goes back, mode
 * 4 requests access, and any other mode opens the cart total or the login screen. The access
 * request reads the "access_requested" flag from AppSession.loginData. If the flag is "1" it only
 * informs the user. Otherwise it sends the request through the view model and hands the result to
 * AccessShareCallback mode 0, which sets the flag on success.
 */
package app.matrix.coroutines;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LiveData;

import theme.ThemeColors;
import app.util3.ViewUtils;
import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity.FunctionObserver;
import dialogs.CartTotalDialog;

public final class MatrixButtonClickListener implements View.OnClickListener {
    public final MatrixActivity activity;
    public final int mode;

    public MatrixButtonClickListener(MatrixActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: // PREV
                // The lowest page is 0. From page 3 the index becomes 2, the indicator is updated
                // and the fragment loads page 2; on page 0 a toast is shown instead.
                if (activity.currentPage > 0) {
                    activity.currentPage--;
                    activity.updatePageIndicator();
                    activity.matrixFragment.refreshPage(activity.currentPage);
                } else {
                    Toast.makeText(activity, "Can't move to previous page", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1: // VIEW STYLE
                activity.showViewStylePopup();
                break;
            case 2: // SOLD FILTER
                // The sold filter needs items in the cart. The continue/cancel confirmation goes
                // to SoldFilterListener; with an empty cart a toast asks the user to select items.
                if (AppSession.getInstance().cartItems.size() > 0) {
                    AlertDialogBuilder dialog = AlertDialogBuilder.create(activity);
                    dialog.setTitle(activity.getString(R.string.warning), false);
                    dialog.setMessage(activity.getString(R.string.already_cart_items_alert_message), true);
                    dialog.setPositiveButton(activity.getString(R.string.continue_), true);
                    dialog.setNegativeButton(activity.getString(R.string.cancel), true);
                    dialog.cancelable = Boolean.FALSE;
                    dialog.iconType = 4;
                    dialog.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                    dialog.buttonListener = new SoldFilterListener(activity);
                    dialog.show();
                } else {
                    ToastHelper.show(activity, 0, activity.getString(R.string.select_items_alert_message));
                }
                break;
            case 3: // BACK
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
            case 4: { // ACCESS REQUEST
                String accessRequested = AppSession.getInstance().loginData.get("access_requested");
                // A missing entry becomes empty here. Only the exact value "1" means already sent;
                // null, "", "0" or any other value sends a new request.
                if (accessRequested == null) {
                    accessRequested = "";
                }
                // An empty value counts as "0"
                if ((accessRequested.length() == 0 ? "0" : accessRequested).equals("1")) {
                    AlertDialogBuilder dialog = AlertDialogBuilder.create(activity);
                    dialog.setTitle(activity.getString(R.string.info_text), true);
                    // The settings' already-sent title text is used here as the dialog message.
                    dialog.setMessage(AppSession.getInstance().settings.get("request_access_already_sent_title_text"), true);
                    dialog.setPositiveButton(activity.getString(R.string.ok), true);
                    dialog.setNegativeButton(activity.getString(R.string.cancel), false);
                    dialog.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                    dialog.iconType = 4;
                    dialog.show();
                } else {
                    ViewUtils.setLoading(activity, true);
                    MatrixViewModel viewModel = activity.getViewModel();
                    // SendProductAccessRequest runs with the view model, and its Result goes to
                    // AccessShareCallback mode 0, which clears the loading turned on just above.
                    LiveData liveData = androidx.lifecycle.i_2.createSharedState(null, new SendProductAccessRequest(viewModel, null), 3);
                    AccessShareCallback callback = new AccessShareCallback(activity, 0);
                    liveData.observe(activity, new FunctionObserver(callback));
                }
                break;
            }
            default: {
                // Only the exact value "1" counts as logged in; a missing or other value opens
                // LoginActivity instead of the cart total dialog.
                boolean isLoggedIn = "1".equals(AppSession.getInstance().loginData.get("is_logged_in"));
                if (isLoggedIn) {
                    new CartTotalDialog(activity);
                } else {
                    Intent loginIntent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(loginIntent);
                }
                break;
            }
        }
    }
}
