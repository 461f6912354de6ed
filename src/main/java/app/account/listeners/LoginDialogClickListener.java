package app.account.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
        View dialogView = activity.getLayoutInflater().inflate(2131558561, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        TextView titleView = (TextView) dialogView.findViewById(2131361999);
        titleView.setText(2131952280);
        titleView.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        titleView.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        ((TextView) dialogView.findViewById(2131361997)).setText(2131952281);
        Button confirmButton = (Button) dialogView.findViewById(2131362085);
        ((Button) dialogView.findViewById(2131362084)).setOnClickListener(new AlertDismissListener(alertDialog));
        confirmButton.setOnClickListener(new LoginAlertConfirmListener(activity, alertDialog));
    }
}
