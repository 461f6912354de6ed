package listeners;

import android.app.AlertDialog;

import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.ToastHelper;
import prefs.PreferenceStore;

/**
 * The price-type password prompt: the signed-in user's own password opens the choice between the
 * cost price (CP) and the selling price (SP), which is then sent to the server.
 */
public final class PasswordInputListener implements AlertDialogBuilder.TextInputListener {
    public final MyAccountActivityNew activity;

    public PasswordInputListener(MyAccountActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(String text) {
        String stored = new PreferenceStore(activity, "jewelflow").getString("pass", "");
        if (stored.isEmpty() || !stored.equals(text)) {
            ToastHelper.show(activity, 1, "Incorrect password");
            return;
        }
        final String[] types = {"CP", "SP"};
        new AlertDialog.Builder(activity)
                .setTitle("Default Price Type")
                .setItems(types, (dialog, which) -> MyAccountActivityNew.updatePriceType(activity, types[which]))
                .show();
    }

    @Override
    public void onNegative(String text) {
    }
}
