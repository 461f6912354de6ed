package app.homescreen;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.util3.AppSession;

import com.evravan.jewelflowpro.common.models.CartItem2;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

/**
 * Opens MatrixActivity for one home-screen filter card. The section's viewAllBased must be non-null.
 */
public final class MatrixFilterClickListener implements View.OnClickListener {
    public final CartItem2 filter;
    public final HomeFragment fragment;

    public MatrixFilterClickListener(HomeFragment fragment, CartItem2 filter) {
        this.fragment = fragment;
        this.filter = filter;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = fragment.getActivity();
        CartItem2 f = filter;
        // A "featured" card passes its id with an empty filter value. Any other type
        // passes viewAllCatId with an empty featured id.
        if (f.viewAllBased.equalsIgnoreCase("featured")) {
            MatrixActivity.startMatrixForCategory(activity, "featuredBased", "", f.id, f.name, f.productCount, f.imageType, AppSession.getInstance().designType);
        } else {
            MatrixActivity.startMatrixForCategory(activity, "filter", f.viewAllCatId, "", f.name, f.productCount, f.imageType, AppSession.getInstance().designType);
        }
    }
}
