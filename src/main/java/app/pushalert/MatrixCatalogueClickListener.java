/*
 * Opens a catalogue matrix for a category from a push alert. A logged-out user is instead sent to
 * login after the session is marked to open the catalogue afterwards. The dialog is dismissed in
 * both cases.
 */
package app.pushalert;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.util3.AppSession;

import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

import java.util.Objects;

public final class MatrixCatalogueClickListener implements View.OnClickListener {

    public final PushAlertActivity activity;
    public final String categoryKey;
    public final AlertDialog dialog;
    public final String title;
    public final String subtitle;
    public final String extra;
    public final String imageUrl;

    /**
     * The parameter order (title, subtitle, imageUrl, extra) differs from the field order above
     * but matches the argument order in onClick.
     */
    public MatrixCatalogueClickListener(PushAlertActivity activity, String categoryKey, String title, String subtitle, String imageUrl, String extra, AlertDialog dialog) {
        this.activity = activity;
        this.categoryKey = categoryKey;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.extra = extra;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only the exact session string "1" counts as logged in.
        boolean isLoggedIn = Objects.equals(AppSession.getInstance().sessionValues.get("is_logged_in"), "1");

        if (!isLoggedIn) {
            // The flag goes on the shared session, and the stored pushes are kept on this path.
            AppSession.getInstance().openCatalogueAfterLogin = true;
            Intent loginRequest = new Intent(activity, LoginActivity.class);
            activity.startActivity(loginRequest);
        } else {
            activity.pushStore.clear();
            // The call passes the mode "my_catalogue" and two empty strings, then the category key
            // and the display values in constructor order.
            MatrixActivity.startCatalogueMatrix(activity, "my_catalogue", "", "", categoryKey, title, subtitle, imageUrl, extra);
        }

        dialog.dismiss();
    }
}
