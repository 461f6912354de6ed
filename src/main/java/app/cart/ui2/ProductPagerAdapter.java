package app.cart.ui2;

import android.view.View;

import androidx.fragment.app.D;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.u_2;
import androidx.lifecycle.q_2;
import androidx.viewpager.widget.ViewPager;

import com.evravan.jewelflowpro.common.models.OrderItem;
import com.evravan.jewelflowpro.utils.jfview.JfViewPager;

import app.catalogue.model.CatalogueItem;
import app.util3.AppSession;
import databinding.ActivityStoriesBinding;

import java.util.ArrayList;

/**
 * Pages for one catalogue product: position 0 is the product itself, and positions 1 and up are
 * its sub-products.
 */
public final class ProductPagerAdapter extends D {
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

    @Override
    public final int d() {
        return -2;
    }

    public ProductPagerAdapter(u_2 fragmentManager, CatalogueItem catalogueItem, String str, String str2, String str3, int i, String str4, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, ArrayList arrayList4, String str5, ActivityStoriesBinding activityStoriesBinding) {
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
        // The list is shared with the caller and emptied here, so any fragments the caller already
        // held in it are dropped.
        if (arrayList3 != null) {
            arrayList3.clear();
        }
    }

    @Override
    public final int c() {
        // A null product still yields one page; otherwise this returns 1 + subProductCount, e.g. 3
        // sub-products give 4.
        CatalogueItem catalogueItem = this.product;
        if (catalogueItem == null) {
            return 1;
        }
        int i = catalogueItem.subProductCount;
        return 1 + i;
    }

    @Override
    public final CharSequence e(int i) {
        CatalogueItem catalogueItem = this.product;
        if (catalogueItem == null) {
            return "";
        }
        // A "static" title type, in any case, gives every page the same configured title.
        if (AppSession.getInstance().settings.get("subproduct_title_type").equalsIgnoreCase("static")) {
            return AppSession.getInstance().settings.get("subproduct_title_type_static");
        }
        if (i == 0) {
            return catalogueItem.title;
        }
        // Position i maps to sub-product i - 1, so subProducts must hold at least subProductCount
        // entries.
        return catalogueItem.subProducts.get(i - 1).title;
    }

    @Override
    public final void k(ViewPager viewPager, int i, Object obj) {
        // When the fragment changes, the old one loses its menu. It is capped at STARTED when the
        // behavior value is 1, or loses its user-visible hint otherwise. The new one gets RESUMED
        // or the hint.
        Fragment fragment = (Fragment) obj;
        Fragment currentFragment = this.h;
        if (fragment != currentFragment) {
            u_2 fragmentManager = this.c;
            int behavior = this.d;
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                if (behavior == 1) {
                    if (this.e == null) {
                        this.e = V0.c_2.g(fragmentManager, fragmentManager);
                    }
                    this.e.n(this.h, q_2.b_2.STARTED);
                } else {
                    this.h.setUserVisibleHint(false);
                }
            }
            fragment.setMenuVisibility(true);
            if (behavior == 1) {
                if (this.e == null) {
                    this.e = V0.c_2.g(fragmentManager, fragmentManager);
                }
                this.e.n(fragment, q_2.b_2.RESUMED);
            } else {
                fragment.setUserVisibleHint(true);
            }
            this.h = fragment;
        }
        // currentPosition advances only once the fragment has a view, so a page whose view is not
        // created yet is retried on the next call. The view is given to JfViewPager before
        // relayout.
        if (i != this.currentPosition) {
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
