package app.homescreen;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evravan.jewelflowpro.common.models.CartItem2;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

/**
 * Opens MatrixActivity for one home-screen filter card. The card's filterType must be non-null.
 */
public final class MatrixSearchClickListener implements View.OnClickListener {
    public final CartItem2 filter;
    public final HomeFragment fragment;

    public MatrixSearchClickListener(HomeFragment fragment, CartItem2 filter) {
        this.fragment = fragment;
        this.filter = filter;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = fragment.getActivity();
        CartItem2 f = filter;
        // A "featured" card passes its featuredId with an empty filter value. Any other type
        // passes filterValue with an empty featured id.
        if (f.filterType.equalsIgnoreCase("featured")) {
            MatrixActivity.startMatrixForCategory(activity, "featuredBased", "", f.featuredId, f.categoryName, f.subCategoryName, f.title, f.sortOrder);
        } else {
            MatrixActivity.startMatrixForCategory(activity, "filter", f.filterValue, "", f.categoryName, f.subCategoryName, f.title, f.sortOrder);
        }
    }
}
