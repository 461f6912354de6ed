/*
 * Builds a remark dialog for the activity's current order, themed with the navigation bar colors
 * and widened on tablets. The order id is read at click time and handed, with the remark field and
 * the dialog, to the OK listener. The close icon and the cancel button each get their own dismiss
 * listener.
 */
package app.handlers;

import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;
import theme.ThemeColors;
import app.util3.ViewUtils;
import com.evravan.jewelflowpro.R;

/**
 * Opens a non-cancelable remark dialog. OK hands the remark field and the order id to
 * DeclineTrackedOrderClickListener.
 */
public final class ShowEditDialogListener implements View.OnClickListener {
    public final KamOrderTrackingActivity activity;

    public ShowEditDialogListener(KamOrderTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        KamOrderTrackingActivity cc = activity;
        // Read when the click happens, so a later change to activity.order does not affect a
        // dialog already open.
        final String orderId = activity.order.id;
        final View view_inner = activity.getLayoutInflater().inflate(R.layout.dialog_order_remark, null, false);
        AlertDialog.Builder dialogBuilder_inner = new AlertDialog.Builder(cc).setView(view_inner);
        // Non-cancelable, so back presses and outside taps do not close it; only the dialog's own
        // buttons and icon act.
        dialogBuilder_inner.setCancelable(false);
        dialogBuilder_inner.create();

        AlertDialog dialog = dialogBuilder_inner.show();
        if (ViewUtils.instance == null) ViewUtils.instance = new ViewUtils();
        if (ViewUtils.isTabletCheck(cc)) {
            // On tablets the width comes from ViewUtils.dimenToPixels(cc, 500) and the height
            // wraps the content; phones keep the dialog's default size.
            Window win = dialog.getWindow();
            if (ViewUtils.instance == null) ViewUtils.instance = new ViewUtils();
            win.setLayout(ViewUtils.dimenToPixels(cc, 500), WindowManager.LayoutParams.WRAP_CONTENT);
        }

        TextView alert_title = view_inner.findViewById(R.id.dialog_title);
        ImageView icon_close = view_inner.findViewById(R.id.icon_close);
        EditText remark = view_inner.findViewById(R.id.kam_remark_input);

        Button ok_btn = view_inner.findViewById(R.id.kam_remark_ok);
        Button cancel_btn = view_inner.findViewById(R.id.btn_secondary_action);
        alert_title.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        alert_title.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        icon_close.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        // SRC_IN keeps the icon's shape but replaces its color with the theme foreground color.
        icon_close.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_IN);
        icon_close.setOnClickListener(new MultiDialogDismissListener(dialog, 0));
        cancel_btn.setOnClickListener(new DialogDismissListener(dialog, 0));
        ok_btn.setOnClickListener(new DeclineTrackedOrderClickListener(cc, remark, orderId, dialog));
    }
}
