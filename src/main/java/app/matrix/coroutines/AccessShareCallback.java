/*
 * Applies the outcome of MatrixActivity's background work to its screen. The mode passed in picks
 * one of four branches in invoke. Modes 0 to 2 receive a Result that is either Success or Error:
 * they turn off the loading indicator, then show a dialog or message and refresh the bottom bar or
 * the product list. Mode 0 also records in the shared AppSession that access was requested. Any
 * other mode receives a list of image Uris and opens the system share chooser for them, and every
 * branch returns Unit.INSTANCE.
 */
package app.matrix.coroutines;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import theme.ThemeColors;
import app.util3.ViewUtils;
import app.ui.dialogs.AlertDialogBuilder;
import app.util3.AppSession;
import app.util3.Result;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

/**
 * Implemented as a raw Function1 so MatrixActivity.FunctionObserver can wrap it and attach it to a
 * LiveData; MatrixButtonClickListener creates it with mode 0 for the access request.
 */
public final class AccessShareCallback implements Function1 {
    public final MatrixActivity activity;
    /**
     * Selects the branch in invoke: 0, 1, 2, or any other value for sharing images.
     */
    public final int mode;

    public AccessShareCallback(MatrixActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public Object invoke(Object result) {
        switch (mode) {
            case 0: { // SEND_ACCESS_REQUEST
                // Loading is cleared before the result type is checked, so the spinner goes away
                // for success and error alike.
                ViewUtils.setLoading(activity, false);
                // Storing "1" here is what makes MatrixButtonClickListener mode 4 show the
                // already-sent dialog on the next tap instead of sending the request again.
                if (result instanceof Result.Success) {
                    // Mark the access request as sent locally
                    AppSession.getInstance().loginData.put("access_requested", "1");
                    // Update button text to the in-review title
                    activity.binding.accessRequestLayout.accessRequestButton
                        .setText(AppSession.getInstance().settings.get("access_request_button_in_review_title"));

                    AlertDialogBuilder dialog = AlertDialogBuilder.create(activity);
                    dialog.setTitle(activity.getString(R.string.info_text), true);
                    // The dialog text comes from the Success result's message, resolved with the
                    // activity as context, not from a string resource.
                    dialog.setMessage(((Result.Success) result).message.resolve(activity), true);
                    dialog.setPositiveButton(activity.getString(R.string.view_status), true);
                    dialog.setNegativeButton(activity.getString(R.string.donot_show_again), true);
                    dialog.showCloseButton = Boolean.TRUE;
                    dialog.cancelable = Boolean.FALSE;
                    dialog.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                    dialog.iconType = 4;
                    // Taps on the view-status and don't-show-again buttons are handled by
                    // CartAddCallback, built with this activity.
                    dialog.buttonListener = new CartAddCallback(activity);
                    dialog.show();
                } else if (result instanceof Result.Error) {
                    // An Error is shown as "already sent", using title and subtitle texts from the
                    // session settings map rather than the error's own message.
                    AlertDialogBuilder dialog = AlertDialogBuilder.create(activity);
                    dialog.setTitle(AppSession.getInstance().settings.get("request_access_already_sent_title_text"), true);
                    dialog.setMessage(AppSession.getInstance().settings.get("request_access_already_sent_subtitle_text"), true);
                    dialog.setPositiveButton(activity.getString(R.string.got_it_text), true);
                    dialog.setNegativeButton(activity.getString(R.string.cancel), false);
                    dialog.showCloseButton = Boolean.FALSE;
                    dialog.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                    dialog.iconType = 4;
                    dialog.show();
                } else {
                    // Result is treated as a closed pair of Success and Error; any other subtype,
                    // or a null result, ends up here and throws.
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            }

            // Mode 1: on success the String data is shown, the whole list is redrawn, and the
            // bottom bar is updated.
            case 1: {
                ViewUtils.setLoading(activity, false);
                if (result instanceof Result.Success) {
                    ViewUtils.showMessage(activity, 0, (String) ((Result.Success) result).data);
                    RecyclerView.Adapter adapter = activity.matrixFragment.adapter;
                    // The fragment's adapter may not exist yet, so the list refresh is skipped
                    // when it is null.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    activity.updateBottomBar();
                } else if (result instanceof Result.Error) {
                    ViewUtils.showError(activity, ((Result.Error) result).message);
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            }

            // Mode 2 does not refresh the list, and on error it shows the resolved text through
            // showMessage instead of showError.
            case 2: {
                ViewUtils.setLoading(activity, false);
                if (result instanceof Result.Success) {
                    ViewUtils.showMessage(activity, 0, (String) ((Result.Success) result).data);
                    activity.updateBottomBar();
                } else if (result instanceof Result.Error) {
                    ViewUtils.showMessage(activity, 0, ((Result.Error) result).message.resolve(activity));
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            }

            default: { // SHARE IMAGES
                // Any mode other than 0 to 2 takes the result as an ArrayList of Uri and casts it
                // without a check.
                ArrayList<Uri> uris = (ArrayList<Uri>) result;
                if (!uris.isEmpty()) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType("image/*");
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(uris));
                    // The read-permission flag lets the app picked in the chooser open the content
                    // Uris.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(shareIntent, "Share via");
                    // The chooser is started through the activity's resultLauncher2, so the
                    // activity receives the result when the chooser returns.
                    activity.resultLauncher2.launch(chooser);
                } else {
                    Toast.makeText(activity, "Image not found", Toast.LENGTH_SHORT).show();
                }
                // Here loading is cleared after the intent or toast, whereas modes 0 to 2 clear it
                // first.
                ViewUtils.setLoading(activity, false);
                return Unit.INSTANCE;
            }
        }
    }
}
