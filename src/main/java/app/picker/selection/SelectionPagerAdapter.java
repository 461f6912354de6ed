package app.picker.selection;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;

import java.util.HashMap;

import app.fullscreen2.ProductPageFragment;

/**
 * The full-screen view's pages: page i is a product page for the product at matrix position i of
 * the list the screen was opened on (its mode, category, featured list, collection, wishlist, master, sort and search); a cart edit's
 * page saves under the cart button text. Each page made
 * is kept in {@link #fragments} under its position.
 */
public abstract class SelectionPagerAdapter extends FragmentStateAdapter {
    public final FullScreenActivity activity;
    public final HashMap<Integer, Fragment> fragments = new HashMap<>();

    public SelectionPagerAdapter(FullScreenActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Bundle args = new Bundle();
        args.putString("mode", activity.action);
        // The launch product is named by id; the pages beside it load by their place in the list.
        args.putString("product_id", position == activity.launchParams.getMatrixPosition() ? activity.productId : "");
        args.putString("cat_id", activity.categoryId);
        args.putString("which_master", activity.whichMaster);
        args.putString("sort", activity.sortPosition);
        args.putString("search_key", activity.searchQuery);
        args.putString("featured_id", activity.launchParams.getFeaturedId());
        args.putString("collection_id", activity.launchParams.getCollectionId());
        args.putString("lanlaNexId", activity.launchParams.getLanlaNexId());
        // Only a cart edit saves the selection under its own button text; other pages check out.
        if ("UpdateCart".equals(activity.action)) args.putString("action_text", activity.cartButtonText);
        args.putInt("matrix_position", position);
        ProductPageFragment page = new ProductPageFragment();
        page.setArguments(args);
        fragments.put(position, page);
        return page;
    }
}
