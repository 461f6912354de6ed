/*
 * Responds to a tap on a category row in CatSelectionActivity. In pdf_catalogue mode it opens
 * CatalogueListActivity in PDF mode for that category. Otherwise a category with children opens a
 * SubcategoryFragment in the dynamic fragment container on the back stack, and a category without
 * children hands its id, title and parentId to returnSelection.
 */
package app.catalogue.selection;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity;
import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;

import params.ParamsBuilder;
import app.catalogue.mode.CatalogueMode2;
import subcategory.SubcategoryFragment;

import java.util.ArrayList;

/**
 * Handles category item click.
 */
public final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    public final CatSelectionActivity activity;

    public CategoryItemClickListener(CatSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the range of categoryItems return without any action.
        if (position < 0 || position >= this.activity.categoryItems.size()) {
            return;
        }

        CatSelectionActivity activity = this.activity;
        // The mode match ignores case, and a null useMode throws NullPointerException here.
        if (activity.useMode.equalsIgnoreCase("pdf_catalogue")) {
            String mcategory_id = activity.categories.get(position).id;
            String mcategory_title = activity.categories.get(position).title;
            int requestCode = CatalogueListActivity.pageSize;
            CatalogueListActivity.Launcher.startActivity(activity, CatalogueMode2.PDF,
                    mcategory_id, mcategory_title);
        } else {
            ArrayList<DesignItem> subcategories = activity.categories.get(position).children;
            String mId = activity.categories.get(position).id;
            String mTitle = activity.categories.get(position).title;
            String sku = activity.categories.get(position).parentId;
            // A null or empty children list is handled as a leaf.
            if (subcategories != null && !subcategories.isEmpty()) {
                activity.fragmentHost = activity.getSupportFragmentManager();
                Fragment subcat_fragment = new SubcategoryFragment();
                FragmentManager fragmentHost = activity.fragmentHost;
                activity.fragmentTransaction = ParamsBuilder.beginTransaction(fragmentHost, fragmentHost);
                Bundle bundle = new Bundle();
                // Arguments the fragment receives: the children, the tree ids already selected,
                // and this category's id and name.
                bundle.putParcelableArrayList("subcat", subcategories);
                bundle.putString("selectedCatTreeIds", activity.selectedTreeIds);
                bundle.putString("catTreeIds", mId);
                bundle.putString("catName", mTitle);
                subcat_fragment.setArguments(bundle);
                activity.fragmentTransaction.setCustomAnimations(
                        2130772027,
                        2130772029,
                        2130772025,
                        2130772031);
                activity.fragmentTransaction.replace(R.id.lytDynamicFragment, subcat_fragment, null);
                // The back-stack entry lets back pop the fragment and return to the category list.
                activity.fragmentTransaction.addToBackStack("subcat1");
                activity.fragmentTransaction.commit();
                // Runs the commit now instead of on a later main-loop pass, so the fragment is
                // attached when onItemClick returns.
                activity.getSupportFragmentManager().executePendingTransactions();
            } else {
                // This is a leaf category. The selection is handed back with its own id as the
                // tree ids and parentId passed as the sku argument.
                activity.returnSelection(mId, mId, mTitle, sku);
            }
        }
    }
}
