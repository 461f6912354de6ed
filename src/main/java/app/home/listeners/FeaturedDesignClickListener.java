/*
 * Opens the matrix screen for one featured design section, choosing between a category view and a
 * filtered collection view from that section's settings.
 */
package app.home.listeners;

import android.view.View;

import com.evravan.jewelflowpro.feature_home.Featured_designs;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import app.util3.AppSession;

public final class FeaturedDesignClickListener implements View.OnClickListener {
    public final Featured_designs featuredDesigns;
    /**
     * This is an index into featuredDesigns.f_designs, read again on every click, so the list must
     * still hold it when the click arrives.
     */
    public final int position;

    public FeaturedDesignClickListener(Featured_designs featuredDesigns, int position) {
        this.featuredDesigns = featuredDesigns;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // A viewAllBased of "featured", ignoring case, opens the category matrix keyed by the
        // section id; any other value opens a "filter" collection keyed by viewAllCatId. Both
        // paths take the name, product count and image type from the same list entry.
        if (featuredDesigns.f_designs.get(position).viewAllBased.equalsIgnoreCase("featured")) {
            MatrixActivity.startMatrixForCategory(featuredDesigns, "featuredBased", "",
                    featuredDesigns.f_designs.get(position).id, featuredDesigns.f_designs.get(position).name,
                    featuredDesigns.f_designs.get(position).productCount, featuredDesigns.f_designs.get(position).imageType,
                    AppSession.getInstance().designType);
        } else {
            MatrixActivity.startMatrixForCollection(featuredDesigns, "filter", featuredDesigns.f_designs.get(position).viewAllCatId,
                    "", featuredDesigns.f_designs.get(position).name, featuredDesigns.f_designs.get(position).productCount, "",
                    AppSession.getInstance().isPrice, featuredDesigns.f_designs.get(position).imageType, "No", AppSession.getInstance().designType);
        }
    }
}
