/*
 * Handles clicks on MatrixActivity's paging and filter controls. Mode 0 opens a page number picker
 * dialog seeded with the activity's totalPages and currentPage. Mode 1 opens AdvanceFilterActivity
 * or FilterActivity, passing a copy of the current MatrixParams under the "matrixParams" extra.
 * Any other mode asks for confirmation, through AvailableFilterListener, before the filter is
 * edited.
 */
package app.matrix.coroutines;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.catalogue.model.MatrixParams;
import app.listeners.PageSelectionListener;
import theme.ThemeColors;
import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_advancefilter.AdvanceFilterActivity;
import com.evravan.jewelflowpro.feature_filter.FilterActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import dialogs.PageNumberPickerFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Locale;

public final class FilterClickListener implements View.OnClickListener {
    public final MatrixActivity activity;
    public final int mode;

    public FilterClickListener(MatrixActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: { // PAGE NUMBER PICKER
                PageNumberPickerFragment pnpf = new PageNumberPickerFragment();
                new PageNumberPickerFragment();
                Bundle bundle = new Bundle();
                // The picker reads the total and current page from these package-prefixed argument
                // keys.
                bundle.putInt("com.evravan.jewelflowpro.feature_matrix.total", activity.totalPages);
                bundle.putInt("com.evravan.jewelflowpro.feature_matrix.current", activity.currentPage);
                pnpf.setArguments(bundle);
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                // show() commits the transaction, which runs later, so the listener assigned on
                // the next line is in place before the user can pick a page.
                pnpf.show(supportFragmentManager.beginTransaction(), "PageNo");
                // PageSelectionListener gets both the activity and the picker, so it can apply the
                // chosen page and use the dialog.
                pnpf.listener = new PageSelectionListener(6, activity, pnpf);
                break;
            }
            case 1: // ADVANCE FILTER / FILTER
                // In the past_orders and all_past_orders modes (exact, case-sensitive match) the
                // filter button does nothing.
                if (!"all_past_orders".equals(activity.matrixParams.mode) && !"past_orders".equals(activity.matrixParams.mode)) {
                    // Mode must be non-null here. A mode of advance_filter, in any case, opens the
                    // advanced filter screen.
                    if (activity.matrixParams.mode.equalsIgnoreCase("advance_filter")) {
                        Intent i = new Intent(activity, AdvanceFilterActivity.class);
                        i.putExtra("matrixParams", (android.os.Parcelable) activity.matrixParams.copy());
                        activity.startActivity(i);
                    } else {
                        Intent i = new Intent(activity, FilterActivity.class);
                        // Only the copy is changed; the activity's own MatrixParams keeps its
                        // mode.
                        MatrixParams mp = activity.matrixParams.copy();
                        // The mode is lower-cased and every "_filter" is removed, e.g.
                        // "Stock_Filter" becomes "stock" before FilterActivity receives it.
                        if (mp.mode.toLowerCase(Locale.getDefault()).contains("_filter")) {
                            mp.mode = mp.mode.toLowerCase(Locale.getDefault()).replace("_filter", "");
                        }
                        i.putExtra("matrixParams", (android.os.Parcelable) mp);
                        activity.startActivity(i);
                    }
                }
                break;
            default: // EDIT FILTER
                // Editing the filter needs items in the cart. The Yes/No confirmation goes to
                // AvailableFilterListener; with an empty cart a toast asks the user to select
                // items.
                if (AppSession.getInstance().cartItems.size() > 0) {
                    AlertDialogBuilder dialog = AlertDialogBuilder.create(activity);
                    dialog.setTitle(activity.getString(R.string.warning), false);
                    dialog.setMessage(activity.getString(R.string.edit_filter_alert_message), true);
                    dialog.setPositiveButton(activity.getString(R.string.yes), true);
                    dialog.setNegativeButton(activity.getString(R.string.no), true);
                    dialog.cancelable = Boolean.FALSE;
                    dialog.iconType = 4;
                    dialog.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                    dialog.buttonListener = new AvailableFilterListener(activity);
                    dialog.show();
                } else {
                    ToastHelper.show(activity, 0, activity.getString(R.string.select_items_alert_message));
                }
                break;
        }
    }
}
