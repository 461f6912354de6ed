/*
 * Carries the already-found views of one cart session row, so code that fills the row can set its
 * session, city, contact, creator, distributor and retailer texts and the selection image without
 * looking them up again. All fields are public and final, fixed at construction.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Views of one cart session row (layout cart_session); llSessionItem is the root again. */
public final class CartSessionBinding {
    public final LinearLayout root;
    public final View dividerView;
    public final LinearLayout llSessionItem;
    public final ImageView imgSelectionIndicator;
    public final TextView tvSessionName;
    public final TextView tvCityName;
    public final TextView tvContactPerson;
    public final TextView tvContactPersonNumber;
    public final TextView tvCreatedBy;
    public final TextView tvDistributorName;
    public final TextView tvRetailerName;

    /**
     * Only stores references in the given order; nothing is checked, so a null view fails later
     * where that field is used.
     */
    public CartSessionBinding(LinearLayout root, View dividerView, LinearLayout llSessionItem, ImageView imgSelectionIndicator, TextView tvSessionName, TextView tvCityName, TextView tvContactPerson, TextView tvContactPersonNumber, TextView tvCreatedBy, TextView tvDistributorName, TextView tvRetailerName) {
        this.root = root;
        this.dividerView = dividerView;
        this.llSessionItem = llSessionItem;
        this.imgSelectionIndicator = imgSelectionIndicator;
        this.tvSessionName = tvSessionName;
        this.tvCityName = tvCityName;
        this.tvContactPerson = tvContactPerson;
        this.tvContactPersonNumber = tvContactPersonNumber;
        this.tvCreatedBy = tvCreatedBy;
        this.tvDistributorName = tvDistributorName;
        this.tvRetailerName = tvRetailerName;
    }

    /**
     * Returns the root field, the outermost view of the row.
     */
    public LinearLayout getRoot() {
        return root;
    }
}
