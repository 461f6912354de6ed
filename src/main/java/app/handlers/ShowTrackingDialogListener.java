/*
 * Opens a non-cancelable order-status dialog that lists the activity's selectedItems in a vertical
 * RecyclerView through a CellListAdapter, with the current statusId as the selected key. Row
 * clicks go to an ItemClickCallback built with the activity and the dialog. On tablets the window
 * width is set from ViewUtils.dimenToPixels(ktx, 500).
 */
package app.handlers;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.CellListAdapter;
import callbacks.ItemClickCallback;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;
import theme.ThemeColors;
import app.util3.ViewUtils;
import com.evravan.jewelflowpro.R;

public final class ShowTrackingDialogListener implements View.OnClickListener {
    public final KamOrderTrackingActivity activity;

    public ShowTrackingDialogListener(KamOrderTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        KamOrderTrackingActivity ktx = activity;
        final View view_inner = activity.getLayoutInflater().inflate(R.layout.dialog_order_status, null, false);
        AlertDialog.Builder dialogBuilder_inner = new AlertDialog.Builder(ktx).setView(view_inner);
        dialogBuilder_inner.setCancelable(false);
        dialogBuilder_inner.create();
        AlertDialog dialog = dialogBuilder_inner.show();
        if (ViewUtils.instance == null) ViewUtils.instance = new ViewUtils();
        if (ViewUtils.isTabletCheck(ktx)) {
            Window win = dialog.getWindow();
            if (ViewUtils.instance == null) ViewUtils.instance = new ViewUtils();
            win.setLayout(ViewUtils.dimenToPixels(ktx, 500), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        TextView pay_title = (TextView) view_inner.findViewById(R.id.dialog_title);
        ImageView icon_close = (ImageView) view_inner.findViewById(R.id.icon_close);
        RecyclerView rv = (RecyclerView) view_inner.findViewById(R.id.kam_status_list);
        LinearLayout icon_query = (LinearLayout) view_inner.findViewById(R.id.ll_dialog_header);
        // The header row and close icon share the nav_bar_bg_color background, matching the title
        // text set to nav_bar_foreground_color.
        icon_close.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        icon_query.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        pay_title.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));

        // set up layout manager and recyclerview
        rv.setHasFixedSize(true);
        // Orientation 1 is vertical, and false keeps the item order unreversed. setHasFixedSize
        // lets RecyclerView skip re-measuring its own size when the adapter's content changes.
        rv.setLayoutManager(new LinearLayoutManager(activity, 1, false));

        // bind adapter to recycler view object
        ItemClickCallback itemClickCallback = new ItemClickCallback(ktx, dialog, 14);
        CellListAdapter adapter = new CellListAdapter();
        adapter.listener = itemClickCallback;
        // The adapter gets the activity's list object itself, not a copy, so later changes to
        // selectedItems reach this adapter.
        adapter.items = activity.selectedItems;
        // This copies statusId's value at open time; unlike items, reassigning activity.statusId
        // later does not change selectedKey.
        adapter.selectedKey = activity.statusId;
        rv.setAdapter(adapter);
        // No cancel button is wired here, so with the dialog non-cancelable this icon is the only
        // control in this view that closes it directly.
        icon_close.setOnClickListener(new MultiDialogDismissListener(dialog, 0));
    }
}
