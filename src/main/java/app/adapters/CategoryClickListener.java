/*
 * Click handler for a category card that picks one of three destinations. When collections are
 * enabled in settings, a collection item goes to the adapter's callback as a one-item list. An
 * item with visible subcategories passes those children. Any other item opens MatrixActivity,
 * using fields of the item as filter arguments.
 */
package app.adapters;

import android.view.View;

import app.util3.AppSession;

import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.ArrayList;

public final class CategoryClickListener implements View.OnClickListener {
    public final DesignItem item;
    public final CategoryCardAdapter owner;

    public CategoryClickListener(CategoryCardAdapter owner, DesignItem designItem) {
        this.owner = owner;
        this.item = designItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A missing setting value counts as not shown.
        boolean showCollections = "Yes".equalsIgnoreCase(AppSession.getInstance().settings.get("show_collection_on_app"));
        DesignItem designItem = this.item;
        CategoryCardAdapter categoryCardAdapter = this.owner;
        if (showCollections && designItem.category.equalsIgnoreCase("collection")) {
            ArrayList<DesignItem> selection = new ArrayList<>();
            selection.add(designItem);
            categoryCardAdapter.clickListener.onInvite(designItem, selection, "collection");
            return;
        }
        ArrayList<DesignItem> children = designItem.subcategories;
        // Subcategories are used only when the list is non-empty and visibility equals "YES"
        // ignoring case. An empty list falls through to the matrix screen.
        if (children != null && !children.isEmpty() && designItem.visibility.equalsIgnoreCase("YES")) {
            categoryCardAdapter.clickListener.onInvite(designItem, designItem.subcategories, designItem.cat_name);
            return;
        }
        categoryCardAdapter.getClass();
        String title = designItem.cat_name;
        // Only collection items pass their unit. All other items pass an empty string.
        String unit = designItem.category.equalsIgnoreCase("collection") ? designItem.unit : "";
        String id = designItem.id;
        String parentId = designItem.product_count;
        String weight = designItem.default_sort;
        String code = designItem.img_type;
        String designType = AppSession.getInstance().designType;
        MatrixActivity.startMatrixForCollection(categoryCardAdapter.activity, "filter", id, unit, title, parentId, "", weight, code, "", designType);
    }
}
