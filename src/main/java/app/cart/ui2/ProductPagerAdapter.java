/*
 * Builds the pages of a product viewer, with page 0 for the product and each later page for one of
 * its sub-products, each a SelectionFragment. Every fragment created is appended to a list owned
 * by the caller, which is cleared at construction and on reload. reload bumps generation and calls
 * notifyDataSetChanged. Because getItemPosition returns POSITION_NONE and getItemId includes
 * generation, the pager drops the old fragments and asks getItem for new ones. setPrimaryItem
 * hands the current page's root view to the JfViewPager and requests a new layout.
 */
package app.cart.ui2;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evravan.jewelflowpro.common.models.OrderItem;
import com.evravan.jewelflowpro.utils.jfview.JfViewPager;

import app.catalogue.model.CatalogueItem;
import app.fullscreen2.SelectionFragment;
import app.util3.AppSession;
import app.stories.ActivityStoriesBinding;

import java.util.ArrayList;

public final class ProductPagerAdapter extends FragmentPagerAdapter {
    public final ActivityStoriesBinding callback;
    public final CatalogueItem product;
    public final String type;
    public final ArrayList<String> titles;
    public final ArrayList<OrderItem.CartItem> items;

    public final ArrayList<Boolean> checkedFlags;
    public final String brand;
    public final String category;
    public final String subCategory;
    public final int productIndex;
    public final String productName;

    public final ArrayList<Fragment> fragments;
    public int currentPosition = -1;

    public String selectedTag = "";
    public boolean isLoaded = false;
    /** Set with grossWt before reload(): the rebuilt pages start from that gross weight. */
    public boolean resetSelection = false;
    public String grossWt = "";
    /** Bumped by reload() so the pager asks for new pages instead of reattaching the old ones. */
    private int generation = 0;

    @Override
    public final int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so every existing page is treated as removed whenever
        // the data set changes.
        return -2;
    }

    public ProductPagerAdapter(FragmentManager fragmentManager, CatalogueItem catalogueItem, String str, String str2, String str3, int i, String str4, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, ArrayList arrayList4, String str5, ActivityStoriesBinding activityStoriesBinding) {
        super(fragmentManager);
        this.product = catalogueItem;
        this.productName = str4;
        this.brand = str;
        this.category = str2;
        this.subCategory = str3;
        this.productIndex = i;
        this.items = arrayList;
        this.checkedFlags = arrayList2;
        this.titles = arrayList4;
        this.callback = activityStoriesBinding;
        this.fragments = arrayList3;
        this.type = str5;
        // The shared list is emptied so it holds only fragments built by this adapter.
        if (arrayList3 != null) {
            arrayList3.clear();
        }
    }

    @Override
    public final int getCount() {
        CatalogueItem catalogueItem = this.product;
        if (catalogueItem == null) {
            return 1;
        }
        int i = catalogueItem.subproductCount;
        return 1 + i;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        CatalogueItem catalogueItem = this.product;
        if (catalogueItem == null) {
            return "";
        }
        // The static setting gives every page the same title, including the product page.
        if (AppSession.getInstance().settings.get("subproduct_title_type").equalsIgnoreCase("static")) {
            return AppSession.getInstance().settings.get("subproduct_title_type_static");
        }
        if (i == 0) {
            return catalogueItem.productName;
        }
        // Position i maps to sub-product i - 1, so subproducts must hold at least subproductCount
        // entries.
        return catalogueItem.subproducts.get(i - 1).productName;
    }

    /** Page 0 is the product, page i its sub-product i - 1, each a SelectionFragment for whichMaster. */
    @Override
    public final Fragment getItem(int position) {
        CatalogueItem page = position == 0 ? this.product : this.product.subproducts.get(position - 1);
        // The weight is written into the CatalogueItem itself, so it stays on that object after
        // the page is built.
        if (this.resetSelection && this.grossWt != null && !this.grossWt.isEmpty()) {
            page.defaultGrossWt = this.grossWt;
        }
        SelectionFragment fragment = SelectionFragment.newInstance(page, this.type);
        if (this.fragments != null) {
            // Fragments are added in the order getItem runs, which follows the pages the pager
            // creates, not necessarily position order.
            this.fragments.add(fragment);
        }
        return fragment;
    }

    @Override
    public final long getItemId(int position) {
        // For example, generation 2 and position 3 give (2 << 16) + 3 = 131075; ids stay distinct
        // while positions stay below 65536.
        return ((long) this.generation << 16) + position;
    }

    /** Rebuilds every page, e.g. after the gross weight changed. */
    public final void reload() {
        // generation must change before notifyDataSetChanged so that the new ids, and with them
        // new fragment tags, are in place when pages are rebuilt.
        this.generation++;
        // Clearing currentPosition makes the next setPrimaryItem pass the new view on, even if the
        // index is unchanged.
        this.currentPosition = -1;
        if (this.fragments != null) {
            this.fragments.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public final void setPrimaryItem(ViewGroup viewPager, int i, Object obj) {
        // The base class moves the menu and the lifecycle or visible hint to the new page.
        Fragment fragment = (Fragment) obj;
        super.setPrimaryItem(viewPager, i, obj);
        // If the fragment has no view yet, currentPosition is left as it is, so a later call for
        // the same index tries again.
        if (i != this.currentPosition) {
            // The container passed in must be a JfViewPager for this cast to succeed.
            JfViewPager jfViewPager = (JfViewPager) viewPager;
            if (fragment != null && fragment.getView() != null) {
                this.currentPosition = i;
                View viewP = fragment.getView();
                jfViewPager.currentView = viewP;
                jfViewPager.requestLayout();
            }
        }
    }
}
