/*
 * On click, sends a logged-out user to login, or opens the catalogue matrix with the filters from
 * the push. The dialog is dismissed on both paths.
 */
package app.pushalert;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

import app.util3.AppSession;

/**
 * Holds the filter values taken from the push until the click. The query is routed by filterType.
 */
public final class MatrixNavigateClickListener implements View.OnClickListener {

    public final PushAlertActivity activity;
    public final String filterType;
    public final String query;
    public final String brandFilter;
    public final String colorFilter;
    public final String sizeFilter;
    public final String sellerFilter;
    public final AlertDialog dialog;

    public MatrixNavigateClickListener(
            PushAlertActivity activity, String filterType, String query,
            String brandFilter, String colorFilter,
            String sizeFilter, String sellerFilter, AlertDialog dialog) {
        this.activity = activity;
        this.filterType = filterType;
        this.query = query;
        this.brandFilter = brandFilter;
        this.colorFilter = colorFilter;
        this.sizeFilter = sizeFilter;
        this.sellerFilter = sellerFilter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // On the logged-out path the push is not marked handled here, and suppressForegroundAlert
        // (the flag the push screen reads after login) is raised before login starts.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(AppSession.getInstance().sessionData.get("is_logged_in"), "1")) {
            AppSession.getInstance().suppressForegroundAlert = true;
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            // Marked handled only on the logged-in path, before the matrix opens.
            activity.pushStore.markHandled();

            String catFilter = "";
            String type;
            String filterId = "";
            // The match ignores case, so "FEATURED" also counts. filterType must be non-null
            // because equalsIgnoreCase is called on it. A featured push sends the query as the
            // filter id with type "featuredBased". Any other push sends it as the category filter
            // with type "filter".
            if (filterType.equalsIgnoreCase("featured")) {
                filterId = query;
                type = "featuredBased";
            } else {
                catFilter = query;
                type = "filter";
            }

            // Exactly one of catFilter and filterId holds the query and the other stays empty. The
            // fifth argument is always an empty string.
            MatrixActivity.startCatalogueMatrix(
                    activity,
                    type,
                    catFilter,
                    filterId,
                    "",
                    brandFilter,
                    colorFilter,
                    sizeFilter,
                    sellerFilter
            );
        }
        dialog.dismiss();
    }
}
