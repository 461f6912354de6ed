/*
 * Click listener that replaces one AppCompat dialog on LoginActivity with a themed confirmation
 * dialog about changing the mobile number. The first dialog is dismissed, and a platform
 * AlertDialog is inflated from the confirm-action layout. Its title takes the theme's navigation
 * bar colors, and its cancel and confirm buttons get AlertDismissListener and
 * LoginAlertConfirmListener, each holding the new dialog.
 */
package app.account.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.LoginActivity;

import theme.ThemeColors;

public final class LoginDialogClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public LoginDialogClickListener(LoginActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_confirm_action, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        // The dialog is shown before its views are filled in; the lookups below go through
        // dialogView, which already exists after inflation.
        alertDialog.show();
        TextView titleView = (TextView) dialogView.findViewById(R.id.alert_title);
        titleView.setText(R.string.change_mobile_title);
        titleView.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        titleView.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        ((TextView) dialogView.findViewById(R.id.alert_message)).setText(R.string.change_mobile_message);
        Button confirmButton = (Button) dialogView.findViewById(R.id.btn_dialog_confirm);
        ((Button) dialogView.findViewById(R.id.btn_dialog_cancel)).setOnClickListener(new AlertDismissListener(alertDialog));
        // The confirm listener receives the new dialog, not the one dismissed above.
        confirmButton.setOnClickListener(new LoginAlertConfirmListener(activity, alertDialog));
    }
}
