/*
 * Routes a category tap: a single-design collection starts the product grid activity with the
 * parent's id, name, count, sort and image type, while anything else pushes a new
 * SubcategoryFragment holding the tapped list over the current one.
 */
package app.stories;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.ArrayList;

import app.callbacks.InviteCallback;
import app.util3.AppSession;
import subcategory.SubcategoryFragment;

/**
 * The subcategory screen's category tap: a collection opens its products, a category with
 * subcategories opens them one level down, in the same container and mode.
 */
public final class ActivityStoriesBinding implements InviteCallback {
    public final SubcategoryFragment fragment;

    public ActivityStoriesBinding(SubcategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInvite(DesignItem parent, ArrayList<DesignItem> designs, String title) {
        // Both tests are needed: the title "Collection" with two designs takes the subcategory
        // path instead.
        if (designs.size() == 1 && title.equalsIgnoreCase("collection")) {
            MatrixActivity.startMatrixForCollection(fragment.requireActivity(), "filter", parent.id, "", parent.cat_name,
                    parent.product_count, "", parent.default_sort, parent.img_type, "No", AppSession.getInstance().designType);
            return;
        }
        // Copying the current arguments carries over the container and mode, and the next three
        // keys override their own values.
        Bundle args = new Bundle(fragment.requireArguments());
        args.putParcelableArrayList("subcat", designs);
        args.putString("selectedCatName", title);
        // An empty list gets ratio "1", because get(0) would throw on it.
        args.putString("subcategory_height_ratio", designs.isEmpty() ? "1" : designs.get(0).subcategory_height_ratio);
        Fragment next = new SubcategoryFragment();
        next.setArguments(args);
        // Adding to the same container with a back-stack entry lets back return to this level.
        fragment.getParentFragmentManager().beginTransaction()
                .add(fragment.getId(), next, null)
                .addToBackStack("subcat1")
                .commit();
    }
}
