/*
 * Handles taps on the running style category list. A category with subcategories opens a
 * SubcategoryFragment in the activity's content area, and one without opens the matrix screen for
 * past orders. Both paths first copy the tapped category's id, count, image type and sort onto
 * activity fields, and both end by refreshing the options menu.
 */
package app.home.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CategoryRef;
import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.feature_home.RunningStyleCatActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.ArrayList;

import subcategory.SubcategoryFragment;
import app.util3.AppSession;

public final class RunningStyleItemClickListener implements AdapterView.OnItemClickListener {
    public final RunningStyleCatActivity activity;

    public RunningStyleItemClickListener(RunningStyleCatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Taps beyond activity.items are ignored. The same position also indexes selectedItems, so
        // the two lists must line up entry for entry.
        if(position < activity.items.size()) {

            String selectedCatName = ((CategoryRef) activity.items.get(position)).name;

            ArrayList<DesignItem> subcatItem = activity.selectedItems.get(position).subcategories;
            // Id, product count, image type and default sort are kept as strings on the activity and
            // passed to the matrix below.
            activity.headerText = ((DesignItem) activity.selectedItems.get(position)).id;
            activity.subHeaderText = activity.selectedItems.get(position).product_count+"";
            activity.footerText = activity.selectedItems.get(position).img_type+"";
            activity.emptyText = activity.selectedItems.get(position).default_sort+"";

            // Categories with children open a subcategory fragment, others go straight to the matrix
            if (subcatItem != null && !subcatItem.isEmpty()) {
                activity.fragmentManager = activity.getSupportFragmentManager();
                SubcategoryFragment frag = new SubcategoryFragment();
                activity.fragmentTransaction = activity.fragmentManager.beginTransaction();
                Bundle args = new Bundle();
                args.putParcelableArrayList("subcat", subcatItem);
                args.putString("selectedCatName", selectedCatName);
                args.putString("mode", "running_style_cat");
                frag.setArguments(args);
                activity.fragmentTransaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.back_fadein, R.anim.back_fadeout);
                // The fragment replaces whatever is in R.id.contents and is added to the back
                // stack under "subcat1", so Back pops it.
                activity.fragmentTransaction.replace(R.id.contents, frag, null);
                activity.fragmentTransaction.addToBackStack("subcat1");
                activity.fragmentTransaction.commit();

                // executePendingTransactions runs the commit at once instead of waiting for a
                // later main-thread pass.
                activity.getSupportFragmentManager().executePendingTransactions();

            } else {


                String cat_name = "";
                // When show_short_code_in_category is "no" and the name has a "(", the name is cut
                // one character before it, which drops the bracketed code and the character before
                // it. Example: "Rings (RG)" has "(" at index 6, so substring(0, 5) gives "Rings".
                if (AppSession.getInstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no") && selectedCatName.contains("(")) {
                    cat_name = selectedCatName.substring(0, selectedCatName.indexOf('(') - 1);
                } else {
                    cat_name = selectedCatName;
                }

                String isPastOrders = "past_orders";
                // A category short code of "all", ignoring case, switches the matrix mode to
                // "all_past_orders".
                if (activity.selectedItems.get(position).short_code.equalsIgnoreCase("all")) {
                    isPastOrders = "all_past_orders";
                }

                MatrixActivity.startMatrixForCollection(activity,
                        isPastOrders, activity.headerText, "", cat_name,
                        activity.subHeaderText, activity.selectedItems.get(position).group,
                        activity.emptyText, activity.footerText, "", AppSession.getInstance().designType);
            }
            // The options menu is rebuilt after either branch.
            activity.invalidateOptionsMenu();
        }
    }
}
