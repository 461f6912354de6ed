package listeners;

import android.app.AlertDialog;
import android.view.View;

import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;
import com.evravan.jewelflowpro.feature_account.OpenSessionDialogListener;

/**
 * "Select store" in the server settings dialog: closes that dialog and opens the user's session
 * list, as the session row of My Account does.
 */
public final class SelectStoreListener implements View.OnClickListener {
    public final MyAccountActivityNew activity;
    public final AlertDialog dialog;

    public SelectStoreListener(MyAccountActivityNew activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        new OpenSessionDialogListener(activity).onClick(view);
    }
}
