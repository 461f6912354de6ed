/*
 * Opens a catalogue matrix from a featured or filter push, clearing stored pushes first, then
 * closes the dialog. Unlike the catalogue listener, it has no login check.
 */
package app.pushalert;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

public final class MatrixFeaturedClickListener implements View.OnClickListener {

    public final PushAlertActivity activity;
    public final String filterKey;
    public final String name;
    public final String value;
    public final String categoryId;
    public final String price;
    public final String imageUrl;
    public final AlertDialog dialog;

    /**
     * The constructor takes value and categoryId before name, imageUrl and price.
     */
    public MatrixFeaturedClickListener(PushAlertActivity activity, String filterKey, String value, String categoryId, String name, String imageUrl, String price, AlertDialog dialog) {
        this.activity = activity;
        this.filterKey = filterKey;
        this.value = value;
        this.categoryId = categoryId;
        this.name = name;
        this.imageUrl = imageUrl;
        this.price = price;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        activity.pushStore.clear();

        // "featured" passes the value as the featured key, anything else as a filter
        boolean isFeaturedBased = filterKey.equalsIgnoreCase("featured");
        // For example, key "Featured" with value "x" gives mode featuredBased with "" then "x",
        // while key "metal" gives mode filter with "x" then "". Price fills the last slot, where
        // the catalogue listener passes extra.
        MatrixActivity.startCatalogueMatrix(activity, isFeaturedBased ? "featuredBased" : "filter", isFeaturedBased ? "" : value, isFeaturedBased ? value : "", "", categoryId, name, imageUrl, price);
        dialog.dismiss();
    }
}
