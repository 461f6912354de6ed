/*
 * Keeps the views of the cart and shortlist screen, all passed in by the caller. They are a
 * coordinator root, a toolbar with a back button, a tab layout over a ViewPager2, a frame
 * container, and a bottom bar holding the cart and shortlist blocks.
 */
package ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

/** Views of the cart and shortlist screen (layout activity_product_cart_shortlist_v3). */
public final class ProductCartShortlistBinding {
    public final CoordinatorLayout root;
    public final ViewPager2 viewPager;
    public final LinearLayout toolbarLayout;
    public final FrameLayout containerLayout;
    public final ImageView backButton;
    public final LinearLayout bottomBarLayout;
    public final LinearLayout cartLayout;
    public final LinearLayout shortlistLayout;
    public final TabLayout tabLayout;

    /**
     * Stores each argument in the field of the same name and does no lookups.
     */
    public ProductCartShortlistBinding(CoordinatorLayout root, ViewPager2 viewPager, LinearLayout toolbarLayout, FrameLayout containerLayout, ImageView backButton, LinearLayout bottomBarLayout, LinearLayout cartLayout, LinearLayout shortlistLayout, TabLayout tabLayout) {
        this.root = root;
        this.viewPager = viewPager;
        this.toolbarLayout = toolbarLayout;
        this.containerLayout = containerLayout;
        this.backButton = backButton;
        this.bottomBarLayout = bottomBarLayout;
        this.cartLayout = cartLayout;
        this.shortlistLayout = shortlistLayout;
        this.tabLayout = tabLayout;
    }

    /**
     * Returns the coordinator root, the outermost view of the screen.
     */
    public CoordinatorLayout getRoot() {
        return root;
    }
}
