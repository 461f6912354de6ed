/*
 * Handles a picked home-screen category or collection. A single collection goes either to the
 * matrix screen or to a fetch of that collection's categories, depending on the
 * collection_flow_on_app config. Every other pick opens the subcategory fragment.
 */
package app.homescreen;

import java.util.ArrayList;

import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import app.callbacks.InviteCallback;
import app.util3.AppSession;

public final class CollectionSelectionListener implements InviteCallback {

    public final HomeFragment homeFragment;

    public CollectionSelectionListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onInvite(DesignItem designItem, ArrayList<DesignItem> arrayList, String str) {
        // The fragment is skipped only for exactly one item with type "collection", ignoring case.
        // Two collections, or a single category, still open it, and always with the "category"
        // tag.
        if (arrayList.size() != 1 || !str.equalsIgnoreCase("collection")) {
            HomeFragment.openSubcategoryFragment(this.homeFragment, arrayList, str, "category");
            return;
        }
        // A missing key is treated like any value other than collection_to_category and leads to
        // the matrix screen.
        if (AppSession.getInstance().configValues.get("collection_flow_on_app") == null || !AppSession.getInstance().configValues.get("collection_flow_on_app").equalsIgnoreCase("collection_to_category")) {
            MatrixActivity.startMatrixForCollection(this.homeFragment.getActivity(), "filter", designItem.id, "", designItem.cat_name, designItem.product_count, "", designItem.default_sort, designItem.img_type, "No", AppSession.getInstance().designType);
        } else {
            MainActivity activity = (MainActivity) this.homeFragment.getActivity();
            activity.fetchCollectionCategories(arrayList.get(0), arrayList.get(0).id, arrayList.get(0).cat_name, "homeScreen", new CollectionPickerContext(this));
        }

    }
}
