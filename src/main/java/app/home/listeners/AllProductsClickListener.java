/*
 * Opens the matrix screen for the whole collection, labelled "All Products", when the bound view
 * is tapped.
 */
package app.home.listeners;

import android.view.View;

import app.util3.AppHelpers;
import app.util3.AppSession;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

public final class AllProductsClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public AllProductsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The total is computed from the shared MainActivity.categoryList on each click and turned
        // into a string by concatenation, so it reflects the list as it is at tap time.
        String totalQty = AppHelpers.totalQuantity(MainActivity.categoryList) + "";
        String isPrice = AppSession.getInstance().isPrice;
        // The price flag, matrix image type and design type are read from the session singleton on
        // each click, not stored in the listener.
        String defaultImageType = AppSession.getInstance().settings.get("default_image_type_matrix");
        String designType = AppSession.getInstance().designType;
        MatrixActivity.startMatrixForCollection(activity,
                "all", "0", "", "All Products", totalQty,
                "", isPrice, defaultImageType, "No", designType);
    }
}
