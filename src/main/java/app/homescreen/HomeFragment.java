/*
 * Builds the home screen from AppSession settings, theme colours and server data. onCreateView
 * inflates the layout, throws if a required view id is absent, caches views in public fields,
 * reorders and tints sections per settings, sets up the optional raw video and live-rate bar, then
 * posts the Homescreen and SortParams requests and observes the activity-scoped StoriesViewModel.
 * Responses go to callbacks built with this fragment, and the static render methods fill the
 * featured, testimonial, USP and category containers from its fields and AppSession. Those render
 * methods and the lifecycle hooks dereference views cached by onCreateView, so it must run first.
 */
package app.homescreen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.adapters.BrandingAdapter;
import app.adapters.CategoryCardAdapter;
import app.adapters.ProductCardAdapter;
import app.adapters.TestimonialAdapter;
import api.ApiConfig;
import app.catalogue.adapters.CatalogueCallbacks;
import app.catalogue.adapters.WishlistCallbacks;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.evravan.jewelflowpro.common.models.CartItem2;
import com.evravan.jewelflowpro.common.models.ContactDetails;
import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.common.models.GoldRate;
import com.evravan.jewelflowpro.common.models.BrandingItem;
import com.evravan.jewelflowpro.common.models.MetalRate;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.utils.jfview.JfVideoView;

import app.config2.ThemeConfig;
import databinding.FragmentHomeBinding;
import app.cache.DispatchHolder;
import ext.ViewExtKt;
import app.callbacks.ListCallback;
import bralania.BralaNiaRefresher;
import app.core.SettingsHelper;
import network.ApiClient;
import androidx.media3.exoplayer.ExoPlayer;
import app.popup.ui.HomeScreenPopup;
import prefs.PreferenceStore;
import app.catalogue.model.CatalogueItem;
import app.ui.dialogs.LiveRatesManager;
import app.stories2.StoriesViewModel;
import subcategory.SubcategoryFragment;
import theme.ThemeColors;
import com.bumptech.glide.request.RequestOptions;
import app.diamond.ui.SpacingItemDecoration;
import urls.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import app.util3.AppLogger;
import app.util3.AppSession;
import app.util3.AutoScroller;
import util.CategoryUtils;
import app.util3.DrawableFactory;
import app.util3.SessionManager;
import app.util3.ViewUtils;
import com.evravan.jewelflowpro.R;

/**
 * Registered as its own SwipeRefreshLayout listener in onCreateView, so a pull-to-refresh lands in
 * onRefresh below.
 */
public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static and public; onCreateView replaces it with a new holder built from that fragment and
     * the value 10, so it tracks the most recently created view rather than any one instance.
     */
    public static DispatchHolder dispatchHolder;
    public static HighlightResultsBinder homeDataHandler;
    /**
     * Static; set to a BralaNiaRefresher for this fragment in onCreateView only when the live-rate
     * bar is enabled, otherwise it keeps whatever an earlier instance stored.
     */
    public static ListCallback listCallback;
    /**
     * Display width in pixels, read in onCreateView; the branding card, video card and featured
     * image sizes are derived from it, and it is 0 until onCreateView runs.
     */
    public int screenWidth;
    public SwipeRefreshLayout swipeRefresh;
    public TextView subtitleText;
    public CardView videoCard;
    public JfVideoView videoView;
    public LinearLayout bralaNiaLayout = null;
    public ShimmerFrameLayout shimmerLayout = null;
    public TextView headerText;
    public RelativeLayout contentLayout;
    public TextView titleText = null;
    public TextView dateText = null;
    public Button accessRequestButton;
    /**
     * Scoped to the hosting activity's ViewModelStore, so other activity-scoped users see the same
     * story list.
     */
    public StoriesViewModel viewModel;
    public AutoScroller bannerSlider;
    /**
     * renderTestimonials stops the previous scroller before building a new one; it is left
     * stopped, not cleared, when only one testimonial is shown.
     */
    public AutoScroller testimonialSlider;
    public FragmentHomeBinding binding;
    public LinearLayout tabBar;
    public Button inventoryTabButton;
    public Button designTabButton;
    /**
     * Tab colours read once from the theme in onCreateView and reused for both tab buttons; the
     * inactive set is held in the fields further down.
     */
    public int tabBarBgColor;
    public int activeTabBgColor;
    public int activeTabFgColor;
    public int activeTabBorderColor;
    public ArrayList<BrandingItem> homeItems;
    public LinearLayout mainContainer;
    public LinearLayout secondaryContainer;
    public LinearLayout testimonialContainer;
    public CardView brandingCard;
    public TextView bralaNiaText;
    public TextView bralaNiaDate;
    public ImageButton bralaNiaButton;
    public LinearLayout filterLayout;
    public LinearLayout loginLayout;
    public LinearLayout categoryAnchor;
    public int inactiveTabBgColor;
    public LinearLayout bralaNiaContainer;
    public int inactiveTabFgColor;
    public LinearLayout sectionContainer;
    public int inactiveTabBorderColor;
    public LinearLayout categoriesContainer;
    public LinearLayout featuredContainer;
    public LinearLayout goldRateContainer;
    public LinearLayout uspContainer;
    public ViewPager2 bannerPager;
    public DotsIndicator bannerIndicator;
    public RelativeLayout rootLayout;
    public ApiConfig apiClient;
    /**
     * Set through setFeaturedItems and read by renderFeaturedSections; it stays null until set,
     * which renderFeaturedSections treats like an empty list by hiding the section.
     */
    public ArrayList<CartItem2> featuredItems;
    public ArrayList<app.catalogue.data.CatalogueItem> bannerItems = new ArrayList<>();
    /** The price list's rates before the latest refresh, which its rows compare against. */
    public final ArrayList<GoldRate> pinnedItems = new ArrayList<>();
    public final ArrayList<ContactDetails> testimonials = new ArrayList<>();
    /**
     * Filled by renderCategories in header order, one grid per section header; each header's tag
     * holds its index into this list and into categoryIcons, which grows in step with it.
     */
    public final ArrayList<RecyclerView> categoryRecyclerViews = new ArrayList<>();
    public final ArrayList<ImageView> categoryIcons = new ArrayList<>();
    public final ArrayList<GoldRate> shortcuts = new ArrayList<>();
    /**
     * Its delegate is cast to HomeScreenPopup in onPause and onResume, so only a holder wrapping
     * that popup may be stored here.
     */
    public SettingsHelper playerHolder = null;
    /**
     * Taken from MainActivity in onCreateView only when the live-rate bar is enabled; stays null
     * otherwise.
     */
    public LiveRatesManager goldRateData = null;
    /**
     * Counts entries with colour "1" seen by renderCategories; renderCategories adds to it and
     * does not reset it, so the total carries across calls.
     */
    public int parentCategoryCount = 0;

    /**
     * Static accessors and setters such as this one read or write a single field of the given
     * fragment with no checks; the view fields they return are null until onCreateView has run.
     */
    public static Button getAccessRequestButton(HomeFragment homeFragment) {
        return homeFragment.accessRequestButton;
    }

    public static LinearLayout getGoldRateContainer(HomeFragment homeFragment) {
        return homeFragment.goldRateContainer;
    }

    public static LinearLayout getSectionContainer(HomeFragment homeFragment) {
        return homeFragment.sectionContainer;
    }

    public static LinearLayout getBralaNiaContainer(HomeFragment homeFragment) {
        return homeFragment.bralaNiaContainer;
    }

    public static RelativeLayout getRootLayout(HomeFragment homeFragment) {
        return homeFragment.rootLayout;
    }

    /**
     * Returns the live list, not a copy, so callers that change it change what
     * renderFeaturedSections will draw.
     */
    public static ArrayList getFeaturedItems(HomeFragment homeFragment) {
        return homeFragment.featuredItems;
    }

    public static int getScreenWidth(HomeFragment homeFragment) {
        return homeFragment.screenWidth;
    }

    public static void setBannerSlider(HomeFragment homeFragment, AutoScroller autoScroller) {
        homeFragment.bannerSlider = autoScroller;
    }

    public static void setPlayerHolder(HomeFragment homeFragment, SettingsHelper settingsHelper) {
        homeFragment.playerHolder = settingsHelper;
    }

    public static void setFeaturedItems(HomeFragment homeFragment, ArrayList arrayList) {
        homeFragment.featuredItems = arrayList;
    }

    /**
     * Needs the fragment attached, because dpToPx reads its Resources.
     */
    public static int convertDpToPx(HomeFragment homeFragment, float f) {
        return homeFragment.dpToPx(f);
    }

    /**
     * Corner radius is 15 raw pixels, not dp, so the rounding looks smaller on denser screens.
     */
    public final GradientDrawable createRoundedDrawable(int i) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(i);
        gradientDrawable.setCornerRadius(15.0f);
        return gradientDrawable;
    }

    /**
     * Builds the tab-button shape: a 2-pixel stroke in colour i around a fill of colour i2, with
     * 15-pixel corners; onCreateView passes either the active or the inactive border and
     * background pair.
     */
    public static GradientDrawable createRoundedBorderDrawable(int i, int i2) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(2, i);
        gradientDrawable.setCornerRadius(15.0f);
        gradientDrawable.setColor(i2);
        return gradientDrawable;
    }

    /**
     * The list must hold DesignItem entries. The first entry's subcategory_height_ratio is passed
     * on, with "1" when the list is empty. An attached activity is required.
     */
    public static void openSubcategoryFragment(HomeFragment homeFragment, ArrayList arrayList, String str, String str2) {
        String str3 = arrayList.size() > 0 ? ((DesignItem) arrayList.get(0)).subcategory_height_ratio : "1";
        FragmentManager supportFragmentManager = homeFragment.getActivity().getSupportFragmentManager();
        Fragment subcategoryFragment = new SubcategoryFragment();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        // The list goes in as a parcelable list, so its elements must be Parcelable for the Bundle
        // to be written out.
        bundle.putParcelableArrayList("subcat", arrayList);
        bundle.putString("selectedCatName", str);
        bundle.putString("mode", "home_screen");
        bundle.putString("catMode", str2);
        bundle.putString("subcategory_height_ratio", str3);
        subcategoryFragment.setArguments(bundle);
        // Enter and exit animations slide in from the right and out to the left; the last two play
        // when the back stack pops.
        fragmentTransaction.setCustomAnimations(com.evravan.jewelflowpro.R.anim.slide_in_from_right, com.evravan.jewelflowpro.R.anim.slide_out_to_left, com.evravan.jewelflowpro.R.anim.slide_in_from_left, com.evravan.jewelflowpro.R.anim.slide_out_to_right);
        // Added rather than replaced, so the home fragment stays in frame_container underneath;
        // the back-stack entry named subcat1 lets Back remove the subcategory screen.
        fragmentTransaction.add(R.id.frame_container, subcategoryFragment, null);
        fragmentTransaction.addToBackStack("subcat1");
        fragmentTransaction.commit();
        // Runs the commit immediately, so the new fragment is attached before this method returns.
        homeFragment.getActivity().getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Redraws the category sections from AppSession and stops the refresh spinner; it returns
     * without doing anything when the fragment is not added, since rendering needs its layout
     * inflater and activity.
     */
    public final void reloadCategories() {
        if (!isAdded()) {
            return;
        }
        // When both session category lists are null or empty, the shared loginData map gets
        // is_cat_allocated set to "0"; loginData must be non-null here.
        if ((AppSession.getInstance().designMasterCategories == null || AppSession.getInstance().designMasterCategories.size() == 0) && (AppSession.getInstance().otherCategories == null || AppSession.getInstance().otherCategories.size() == 0)) {
            HashMap<String, String> map = AppSession.getInstance().loginData;
            map.put("is_cat_allocated", "0");
        }
        // renderCategoriesForMode copies whichever list the design type selects, so that list must
        // be non-null at this point.
        renderCategoriesForMode();
        this.swipeRefresh.setRefreshing(false);
    }

    /**
     * Same allocation check as reloadCategories, but it leaves the rendered categories alone and
     * only stops the spinner; it does not check isAdded, so swipeRefresh must already be set.
     */
    public final void resetCategoryState() {
        if ((AppSession.getInstance().designMasterCategories == null || AppSession.getInstance().designMasterCategories.size() == 0) && (AppSession.getInstance().otherCategories == null || AppSession.getInstance().otherCategories.size() == 0)) {
            Map<String, String> map = AppSession.getInstance().loginData;
            map.put("is_cat_allocated", "0");
        }
        this.swipeRefresh.setRefreshing(false);
    }

    /**
     * Draws an underline: layer 0 fills with colour i, and layer 1 in colour i2 covers it except
     * for a strip 1.5dp high at the bottom. At density 2.0, dpToPx(1.5f) gives 3, so a 3-pixel
     * line of colour i shows under the text.
     */
    public final LayerDrawable createLayeredBackground(int i, int i2) {
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{new ColorDrawable(i), new ColorDrawable(i2)});
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        layerDrawable.setLayerInset(1, 0, 0, 0, dpToPx(1.5f));
        return layerDrawable;
    }

    /**
     * Truncates toward zero: 1.5dp at density 2.75 is 4.125 pixels and becomes 4.
     */
    public final int dpToPx(float f) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, getResources().getDisplayMetrics());
    }

    /**
     * Posts the Homescreen request for the given user with the loading indicator, tagged
     * mixedHomeFragment, and hands the response to a HomeDataCallback bound to this fragment.
     * apiClient must already exist; onCreateView creates it before the first call.
     */
    public final void loadHomescreen(String str) {
        StringBuilder builder = new StringBuilder().append(this.apiClient.baseUrl);
        // UrlBuilder joins apiClient's base URL with the endpoint path.
        String str2 = UrlBuilder.build(this.apiClient, builder, "online_api/v3/Homescreen");
        HashMap<String, String> map = UrlBuilder.newMap("user_id", str);
        map.put("company_code", ThemeConfig.getBrandToken());
        map.put("device", "Android");
        AppSession.getInstance().getClass();
        AppSession.getInstance().getClass();
        map.put("default_karat_value", "");
        ApiClient.postWithLoading(getActivity(), str2, map, 1, false, "mixedHomeFragment", "Homescreen", new HomeDataCallback(this));
    }

    /**
     * Rebuilds categoriesContainer: optionally wraps the list under one synthetic parent, drops
     * entries without children, then adds a header and a grid or horizontal row for each remaining
     * entry whose colour is "1". Header visibility, alignment, span count, layout manager and the
     * All Products button come from AppSession settings, which must hold non-null values for every
     * key read here.
     */
    public final void renderCategories(ArrayList<DesignItem> arrayList, boolean wrapInParent, String parentName) {
        // Works on a copy, so the removals below never change the caller's list; the DesignItem
        // objects themselves are shared.
        ArrayList<DesignItem> arrayList2 = new ArrayList<>(arrayList);
        Iterator<DesignItem> it = arrayList2.iterator();
        while (it.hasNext()) {
            // Every entry's colour must be non-null; a null colour throws here.
            if (it.next().colour.equalsIgnoreCase("1")) {
                this.parentCategoryCount++;
            }
        }
        // Group every category under one static parent entry
        if (wrapInParent && this.parentCategoryCount > 0) {
            // Copied before clear, because the synthetic parent keeps this copy as its children.
            ArrayList<DesignItem> arrayList3 = new ArrayList<>(arrayList2);
            arrayList2.clear();
            DesignItem designItem = new DesignItem();
            designItem.id = "0";
            designItem.cat_name = parentName;
            designItem.title = parentName;
            designItem.level = "1";
            designItem.parentId = "0";
            designItem.position = "0";
            designItem.thumbnail = "";
            designItem.product_count = "0";
            designItem.colour = "1";
            designItem.featured = "0";
            designItem.banner = "";
            designItem.subcategories = arrayList3;
            arrayList2.add(designItem);
        }
        // Iterates over a copy so that removing from arrayList2 inside the loop does not throw
        // ConcurrentModificationException.
        ArrayList<DesignItem> arrayList4 = new ArrayList<>(arrayList2);
        Iterator<DesignItem> it2 = arrayList4.iterator();
        while (it2.hasNext()) {
            DesignItem next = it2.next();
            ArrayList<DesignItem> children = next.subcategories;
            if (children != null && children.size() != 0) {
                continue;
            }
            // Entries with null or empty subcategories are dropped, so every remaining entry has
            // at least one child; the size check further down and the header-to-grid index pairing
            // rely on this.
            arrayList2.remove(next);
        }
        arrayList4.clear();
        arrayList2.trimToSize();
        // Clearing the container and both lists first keeps repeated calls from stacking duplicate
        // sections.
        this.categoriesContainer.removeAllViews();
        ArrayList<RecyclerView> recyclerViews = this.categoryRecyclerViews;
        recyclerViews.clear();
        ArrayList<ImageView> icons = this.categoryIcons;
        icons.clear();
        // Number of headers built so far; stored as each header's tag and used as its index into
        // recyclerViews and icons.
        int i2 = 0;
        for (int i3 = 0; i3 < arrayList2.size(); i3++) {
            // Only entries with colour "1" produce UI; others are skipped without advancing the
            // index.
            if (arrayList2.get(i3).colour.equalsIgnoreCase("1")) {
                View view = getLayoutInflater().inflate(R.layout.home_category_header, null, false);
                view.setBackgroundColor(ThemeColors.color("body_background"));
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_section_header);
                linearLayout.setTag("" + i2);
                // "Center" hides the spacer and sets gravity 17, which is Gravity.CENTER.
                if (AppSession.getInstance().settings.get("parent_category_text_alignment").equalsIgnoreCase("Center")) {
                    view.findViewById(R.id.section_header_spacer).setVisibility(View.GONE);
                    linearLayout.setGravity(17);
                }
                TextView textView = (TextView) view.findViewById(R.id.tv_section_title);
                textView.setTextColor(ThemeColors.color("highlight_color"));
                textView.setText(arrayList2.get(i3).cat_name);
                textView.setBackground(createLayeredBackground(ThemeColors.color("highlight_color"), ThemeColors.color("body_background")));
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_category_arrow);
                imageView.setImageResource(R.drawable.ic_category_collapsed);
                imageView.setColorFilter(ThemeColors.color("highlight_color"));
                // show_category_title_homescreen decides only whether the header view shows; its
                // grid below is added either way.
                if (AppSession.getInstance().settings.get("show_category_title_homescreen").equalsIgnoreCase("Yes")) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
                // The category arrow is always hidden, yet still recorded in icons so that its
                // index matches the grid's.
                imageView.setVisibility(View.GONE);
                icons.add(imageView);
                // Only the horizontal-scroll style shows the section arrow.
                if (AppSession.getInstance().settings.get("homescreen_category_display_style").equalsIgnoreCase("minibgimg_nllefttitle_nlleftcount_horizontalscroll")) {
                    ImageView imageView2 = (ImageView) view.findViewById(R.id.iv_section_arrow);
                    imageView2.setColorFilter(ThemeColors.color("highlight_color"));
                    imageView2.setVisibility(View.VISIBLE);
                }
                // The All Products button needs both a logged-in session and the setting "show";
                // its click counts products across the full input list and opens MatrixActivity
                // for the "all" collection with the session's sort order, matrix image type and
                // design type.
                if ("1".equals(AppSession.getInstance().loginData.get("is_logged_in")) && AppSession.getInstance().settings.get("show_all_product_button_homescreen_menu").equalsIgnoreCase("show")) {
                    Button button = (Button) view.findViewById(R.id.btn_all_products);
                    button.setVisibility(View.VISIBLE);
                    button.setBackground(DrawableFactory.getInstance().createRoundRect(requireContext(), ThemeColors.color("btn_primary_color"), 0, 4, 2));
                    button.setTextColor(ThemeColors.color("btn_primary_color"));
                    // Captures the method's original argument, so the count includes entries this
                    // method removed from its own copy.
                    final ArrayList<DesignItem> arrayList5 = arrayList;
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view2) {
                            int h = CategoryUtils.countProducts(arrayList5);
                            MatrixActivity.startMatrixForCollection(HomeFragment.this.requireContext(), "all", "0", "", "All Products", "" + h, "", AppSession.getInstance().sortOrder, AppSession.getInstance().settings.get("default_image_type_matrix"), "No", AppSession.getInstance().designType);
                        }
                    });
                }
                linearLayout.setOnClickListener(new NoOpClickListener());
                // Always true at this point, given the earlier removal of childless entries.
                if (arrayList2.get(i3).subcategories.size() > 0) {
                    this.categoriesContainer.setVisibility(View.VISIBLE);
                    RecyclerView recyclerView = new RecyclerView(getActivity(), null);
                    recyclerView.setVisibility(View.GONE);
                    int i4;
                    // Span count: 2 for the three minibgimg styles named here, 1 otherwise; on a
                    // tablet it becomes 3 in landscape and 2 in portrait whatever the style.
                    // Example: a phone with minibgimg_centertitle_centercount gets 2, and the same
                    // style on a landscape tablet gets 3.
                    if (!AppSession.getInstance().settings.get("homescreen_category_display_style").equalsIgnoreCase("minibgimg_nllefttitle_nlleftcount") && !AppSession.getInstance().settings.get("homescreen_category_display_style").equalsIgnoreCase("minibgimg_centertitle_centercount") && !AppSession.getInstance().settings.get("homescreen_category_display_style").equalsIgnoreCase("minibgimg_nlcentertitle_nlcentercount")) {
                        i4 = 1;
                    } else {
                        i4 = 2;
                    }
                    // ViewUtils.instance is created lazily here, as in the other places below that
                    // call static ViewUtils helpers.
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    if (ViewUtils.isTablet(getActivity())) {
                        if (ViewUtils.instance == null) {
                            ViewUtils.instance = new ViewUtils();
                        }
                        i4 = ViewUtils.isLandscape(getActivity()) ? 3 : 2;
                    }
                    LinearLayoutManager layoutManager;
                    // The horizontal-scroll style uses a horizontal LinearLayoutManager
                    // (orientation 0) and ignores the span count; every other style uses
                    // NonScrollingGridLayoutManager with i4 spans in vertical orientation (1).
                    if (AppSession.getInstance().settings.get("homescreen_category_display_style").equalsIgnoreCase("minibgimg_nllefttitle_nlleftcount_horizontalscroll")) {
                        getActivity();
                        layoutManager = new LinearLayoutManager(getActivity(), 0, false);
                    } else {
                        layoutManager = new NonScrollingGridLayoutManager(getActivity(), i4, 1);
                    }
                    recyclerView.setLayoutManager(layoutManager);
                    // Full width (-1 is MATCH_PARENT) and wrapped height (-2 is WRAP_CONTENT),
                    // with 4dp side margins.
                    ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    int i5 = ViewUtils.dpToPx(getActivity(), 4);
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    layoutParams.setMargins(i5, 0, ViewUtils.dpToPx(getActivity(), 4), 0);
                    recyclerView.setLayoutParams(layoutParams);
                    // Nested scrolling is turned off so the enclosing scroll container scrolls the
                    // whole page instead of each list.
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setNestedScrollingEnabled(false);
                    // Copies the children so the removals below leave the DesignItem's own list
                    // intact.
                    ArrayList<DesignItem> arrayList6 = new ArrayList<>(arrayList2.get(i3).subcategories);
                    // Only index 0 is checked for an "all" entry; the list is non-empty here, so
                    // get(0) cannot fail.
                    if (AppSession.getInstance().settings.get("show_all_on_home").equalsIgnoreCase("No") && arrayList6.get(0).cat_name.equalsIgnoreCase("all")) {
                        arrayList6.remove(0);
                    }
                    ArrayList<DesignItem> arrayList7 = new ArrayList<>();
                    Iterator<DesignItem> it3 = arrayList6.iterator();
                    while (it3.hasNext()) {
                        DesignItem next2 = it3.next();
                        // Children with colour "0" are collected and removed. Example: children
                        // all, rings (colour "1") and hidden (colour "0") with show_all_on_home No
                        // leave only rings.
                        if (next2.colour.equalsIgnoreCase("0")) {
                            arrayList7.add(next2);
                        }
                    }
                    arrayList6.removeAll(arrayList7);
                    FragmentActivity activity = getActivity();
                    // Card taps go to a CollectionSelectionListener bound to this fragment.
                    CollectionSelectionListener selectionListener = new CollectionSelectionListener(this);
                    recyclerView.setAdapter(new CategoryCardAdapter(activity, i4, arrayList6, selectionListener));
                    recyclerView.setNestedScrollingEnabled(false);
                    // The header goes in before its grid, so the container alternates header and
                    // grid in list order.
                    this.categoriesContainer.addView(view);
                    this.categoriesContainer.addView(recyclerView);
                    recyclerViews.add(recyclerView);
                }
                // Each grid is created GONE and revealed here with a fade from alpha 0 to 1 over
                // 500 ms after a 100 ms delay; the tag indexes the grid just added, and the
                // matching icon gets the expanded drawable.
                if (recyclerViews.size() > 0 && recyclerViews.get(Integer.parseInt(linearLayout.getTag().toString())).getVisibility() == View.GONE) {
                    recyclerViews.get(Integer.parseInt(linearLayout.getTag().toString())).setVisibility(View.VISIBLE);
                    recyclerViews.get(Integer.parseInt(linearLayout.getTag().toString())).setAlpha(0.0f);
                    recyclerViews.get(Integer.parseInt(linearLayout.getTag().toString())).animate().alpha(1.0f).setStartDelay(100L).setDuration(500L).start();
                    Picasso.get().load(R.drawable.ic_category_expanded).into(icons.get(Integer.parseInt(linearLayout.getTag().toString())));
                }
                i2++;
            }
        }
    }

    /**
     * Appends a titled testimonial pager to testimonialContainer when testimonials is non-empty;
     * it does not clear the container, so each call adds another section. With more than one
     * testimonial it links the dots and starts a new AutoScroller; with one it hides the dots.
     */
    public static void renderTestimonials(HomeFragment homeFragment) {
        AutoScroller autoScroller = homeFragment.testimonialSlider;
        if (autoScroller != null) {
            // The previous scroller is stopped even when no new section gets built.
            autoScroller.stop();
        }
        ArrayList<ContactDetails> arrayList = homeFragment.testimonials;
        if (arrayList != null && arrayList.size() > 0) {
            View view = homeFragment.getLayoutInflater().inflate(R.layout.home_section_header, null, false);
            view.setBackgroundColor(ThemeColors.color("body_background"));
            TextView textView = (TextView) view.findViewById(R.id.tv_section_title);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_section_header);
            // The title text comes straight from the testimonial_title_text setting.
            textView.setText(AppSession.getInstance().settings.get("testimonial_title_text"));
            textView.setTextColor(ThemeColors.color("highlight_color"));
            textView.setBackground(homeFragment.createLayeredBackground(ThemeColors.color("highlight_color"), ThemeColors.color("body_background")));
            linearLayout.setGravity(Gravity.START);
            homeFragment.testimonialContainer.addView(view);
            View view2 = homeFragment.getLayoutInflater().inflate(R.layout.home_testimonial_pager, null, false);
            ViewPager2 viewPager2 = (ViewPager2) view2.findViewById(R.id.vp_testimonials);
            // Size the pager to fit the tallest testimonial
            int c = (int) ViewUtils.dp(200);
            // Starting from a 200dp floor, the pager height grows to fit the tallest page.
            for (int i = 0; i < arrayList.size(); i++) {
                // Fixed allowance per page before any text: 100dp plus 40dp.
                int c2 = (int) ViewUtils.dp(100) + (int) ViewUtils.dp(40);
                // Text is measured against the first value of ViewUtils.screenSize minus 32dp.
                int intValue = ViewUtils.screenSize(homeFragment.requireActivity()).getFirst().intValue() - (int) ViewUtils.dp(32);
                // Page height is 140dp plus firstName measured at 18sp plus email measured at 16sp
                // plus 24dp; the sp sizes use system display metrics. Example at density 2 with
                // texts measuring 50 and 42 pixels: 280 + 50 + 42 + 48 = 420, above the 400-pixel
                // floor, so c becomes 420.
                c = Math.max(c, c2 + ViewUtils.measureTextHeight(arrayList.get(i).firstName, intValue, TypedValue.applyDimension(2, Integer.valueOf(18).floatValue(), Resources.getSystem().getDisplayMetrics())) + ViewUtils.measureTextHeight(arrayList.get(i).email, intValue, TypedValue.applyDimension(2, Integer.valueOf(16).floatValue(), Resources.getSystem().getDisplayMetrics())) + (int) ViewUtils.dp(Integer.valueOf(24)));
            }
            // The pager gets full width and that fixed height.
            viewPager2.setLayoutParams(new LinearLayout.LayoutParams(-1, c));
            FragmentActivity activity = homeFragment.getActivity();
            // The adapter is given the fragment's own testimonials list rather than a copy.
            TestimonialAdapter testimonialAdapter = new TestimonialAdapter();
            testimonialAdapter.activity = activity;
            testimonialAdapter.testimonials = arrayList;
            viewPager2.setAdapter(testimonialAdapter);
            DotsIndicator dotsIndicator = (DotsIndicator) view2.findViewById(R.id.dots_indicator);
            dotsIndicator.setDotsColor(ThemeColors.color("contrast_color"));
            dotsIndicator.setSelectedDotColor(ThemeColors.color("highlight_color"));
            homeFragment.testimonialContainer.addView(view2);
            if (arrayList.size() > 1) {
                dotsIndicator.setViewPager2(viewPager2);
                ArrayList<Long> arrayList2 = new ArrayList<>();
                Iterator<ContactDetails> it = arrayList.iterator();
                while (it.hasNext()) {
                    // Each testimonial's userId is passed to the AutoScroller together with the
                    // continuous-scroll flag from settings.
                    arrayList2.add(it.next().userId);
                }
                boolean continuousScroll = AppSession.getInstance().settings.get("continous_scroll_testimonial").equalsIgnoreCase("Yes");
                homeFragment.testimonialSlider = new AutoScroller(homeFragment, viewPager2, continuousScroll, arrayList2);
                return;
            }
            dotsIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one themed card per entry in AppSession's uspList to uspContainer and then shows it;
     * when the list is null or empty it only logs the count and leaves the container's visibility
     * alone. The container is not cleared, so repeat calls add duplicate cards.
     */
    public static void renderUspCards(HomeFragment homeFragment) {
        AppLogger.debug("usp", String.valueOf(AppSession.getInstance().uspList != null ? AppSession.getInstance().uspList.size() : 0));
        if (AppSession.getInstance().uspList != null && AppSession.getInstance().uspList.size() > 0) {
            for (int i = 0; i < AppSession.getInstance().uspList.size(); i++) {
                View inflate = homeFragment.getLayoutInflater().inflate(R.layout.home_usp_card, null, false);
                CardView cardView = (CardView) inflate.findViewById(R.id.card_usp);
                cardView.setCardBackgroundColor(ThemeColors.color("usp_bg_color"));
                // Cards span the width with 10dp side margins and 4dp top and bottom.
                ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(-1, -2);
                int c = (int) ViewUtils.dp(10);
                int c2 = (int) ViewUtils.dp(4);
                marginLayoutParams.setMargins(c, c2, c, c2);
                cardView.setLayoutParams(marginLayoutParams);
                // Tags run card_0, card_1 and so on in list order.
                inflate.setTag("card_" + i);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_usp_icon);
                // The image URL is the cdn setting joined directly to uploads/usp_uploads/ and the
                // entry's image name, with no separator added after cdn.
                Glide.with(homeFragment.getActivity()).load(AppSession.getInstance().settings.get("cdn") + "uploads/usp_uploads/" + AppSession.getInstance().uspList.get(i).image).into(imageView);
                TextView textView = (TextView) inflate.findViewById(R.id.tv_usp_title);
                textView.setText(AppSession.getInstance().uspList.get(i).title);
                textView.setTextColor(ThemeColors.color("usp_fg_color"));
                TextView textView2 = (TextView) inflate.findViewById(R.id.rate_item_sell);
                textView2.setTextColor(ThemeColors.color("usp_fg_color"));
                textView2.setText(AppSession.getInstance().uspList.get(i).description);
                ((ImageView) inflate.findViewById(R.id.arrow)).setColorFilter(ThemeColors.color("usp_fg_color"));
                imageView.setBackgroundColor(ThemeColors.color("usp_bg_color"));
                // Each card gets its own ToggleSectionClickListener bound to this fragment.
                inflate.setOnClickListener(new ToggleSectionClickListener(homeFragment));
                homeFragment.uspContainer.addView(inflate);
            }
            homeFragment.uspContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the list and the wrapping: the design_master design type uses designMasterCategories
     * and any other type uses otherCategories; a parent_category_from of static wraps them under
     * parent_category_text, anything else renders them unwrapped.
     */
    public final void renderCategoriesForMode() {
        if (AppSession.getInstance().designType.equalsIgnoreCase("design_master")) {
            if (AppSession.getInstance().settings.get("parent_category_from").equalsIgnoreCase("static")) {
                renderCategories(AppSession.getInstance().designMasterCategories, true, AppSession.getInstance().settings.get("parent_category_text"));
                return;
            }
            renderCategories(AppSession.getInstance().designMasterCategories, false, "");
            return;
        }
        if (AppSession.getInstance().settings.get("parent_category_from").equalsIgnoreCase("static")) {
            renderCategories(AppSession.getInstance().otherCategories, true, AppSession.getInstance().settings.get("parent_category_text"));
            return;
        }
        renderCategories(AppSession.getInstance().otherCategories, false, "");
    }

    /**
     * Inflates the layout, verifies each view id below exists, then wires the screen up and fires
     * the first two network requests. The nested null checks fall through to the shared throw at
     * the end on the first missing view, with i holding that view's id.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The supplied inflater and container are not used; the layout is inflated with no parent
        // and not attached, and the fragment system attaches the returned root.
        View inflate = getLayoutInflater().inflate(R.layout.fragment_home, null, false);
        // Every view the layout requires must be present; the first missing id is reported
        int i = R.id.home_top_layout;
        if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.home_top_layout) != null) {
        i = R.id.home_loader_animation;
        if ((LottieAnimationView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.home_loader_animation) != null) {
        i = R.id.branding_card;
        if ((CardView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.branding_card) != null) {
        // No assignment to i precedes this check; if it fails, its matching else near the end sets
        // i to branding_dots before the throw, and the other unassigned checks below work the same
        // way.
        if ((DotsIndicator) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.branding_dots) != null) {
        i = R.id.branding_pager;
        if ((ViewPager2) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.branding_pager) != null) {
        i = R.id.btn_home_primary;
        if ((Button) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.btn_home_primary) != null) {
        i = R.id.btn_home_secondary;
        if ((Button) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.btn_home_secondary) != null) {
        i = R.id.btn_access_request;
        if ((Button) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.btn_access_request) != null) {
        i = R.id.home_block_one;
        if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.home_block_one) != null) {
        i = R.id.home_block_two;
        if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.home_block_two) != null) {
        i = R.id.home_block_three;
        if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.home_block_three) != null) {
        i = R.id.home_block_four;
        if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.home_block_four) != null) {
        i = R.id.card_home_banner;
        if ((CardView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.card_home_banner) != null) {
        if ((CardView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.card_home_video) != null) {
        if ((CardView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.card_home_second) != null) {
        if ((CardView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.card_home_third) != null) {
        if ((CardView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.card_home_first) != null) {
        i = R.id.card_home_extra;
        if ((CardView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.card_home_extra) != null) {
        i = R.id.fab_home;
        if ((FloatingActionButton) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.fab_home) != null) {
        i = R.id.home_main_container;
        if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.home_main_container) != null) {
        i = R.id.home_categories_container;
        if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.home_categories_container) != null) {
        if ((ImageButton) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.btn_live_rate_refresh) != null) {
        i = R.id.iv_advance_filter;
        // A few views found during the checks are kept in locals and passed into the binding once
        // every check has passed.
        ImageView imageView = (ImageView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.iv_advance_filter);
        if (imageView != null) {
        i = R.id.iv_home_logo;
        if ((ImageView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.iv_home_logo) != null) {
        i = R.id.iv_home_banner;
        if ((ImageView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.iv_home_banner) != null) {
        i = R.id.iv_home_icon_one;
        if ((ImageView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.iv_home_icon_one) != null) {
        i = R.id.iv_home_icon_two;
        if ((ImageView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.iv_home_icon_two) != null) {
        i = R.id.iv_home_icon_three;
        if ((ImageView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.iv_home_icon_three) != null) {
        i = R.id.iv_home_icon_four;
        if ((ImageView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.iv_home_icon_four) != null) {
        i = R.id.layout_my_catalogue;
        LinearLayout linearLayout = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.layout_my_catalogue);
        if (linearLayout != null) {
        i = R.id.ll_advance_filter;
        if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.ll_advance_filter) != null) {
        i = R.id.ll_home_extra;
        if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.ll_home_extra) != null) {
        i = R.id.ll_gold_rate_container;
        if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.ll_gold_rate_container) != null) {
        i = R.id.ll_master_tab_bar;
        if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.ll_master_tab_bar) != null) {
        i = R.id.ll_featured_container;
        if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.ll_featured_container) != null) {
        i = R.id.ll_secondary_container;
        if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.ll_secondary_container) != null) {
        if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.ll_live_rate_bar) != null) {
        if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.ll_category_anchor) != null) {
        i = R.id.ll_home_footer;
        if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.ll_home_footer) != null) {
        i = R.id.rl_home_footer;
        if ((RelativeLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.rl_home_footer) != null) {
        i = R.id.ll_live_rate_container;
        if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.ll_live_rate_container) != null) {
        i = R.id.ll_live_rate_section;
        if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.ll_live_rate_section) != null) {
        if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.ll_login) != null) {
        i = R.id.ll_testimonial_container;
        if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.ll_testimonial_container) != null) {
        i = R.id.ll_usp_container;
        if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.ll_usp_container) != null) {
        i = R.id.btn_tab_design;
        if ((Button) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.btn_tab_design) != null) {
        i = R.id.btn_tab_inventory;
        if ((Button) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.btn_tab_inventory) != null) {
        i = R.id.rv_highlights;
        RecyclerView recyclerView = (RecyclerView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.rv_highlights);
        if (recyclerView != null) {
        i = R.id.rl_limited_access;
        if ((RelativeLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.rl_limited_access) != null) {
        i = R.id.rv_home_extra;
        if ((RecyclerView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.rv_home_extra) != null) {
        i = R.id.rv_home_list;
        if ((RecyclerView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.rv_home_list) != null) {
        i = R.id.rv_my_catalogue;
        RecyclerView recyclerView2 = (RecyclerView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.rv_my_catalogue);
        if (recyclerView2 != null) {
        i = R.id.shimmer_login;
        if ((ShimmerFrameLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.shimmer_login) != null) {
        i = R.id.swipe_refresh_home;
        if ((SwipeRefreshLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.swipe_refresh_home) != null) {
        i = R.id.btn_home_left;
        if ((Button) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.btn_home_left) != null) {
        i = R.id.btn_home_right;
        if ((Button) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.btn_home_right) != null) {
        i = R.id.tv_advance_filter;
        TextView textView = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_advance_filter);
        if (textView != null) {
        i = R.id.tv_limited_access_title;
        if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_limited_access_title) != null) {
        i = R.id.tv_limited_access_desc;
        if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_limited_access_desc) != null) {
        i = R.id.tv_collection_subtitle;
        if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_collection_subtitle) != null) {
        i = R.id.tv_home_note;
        if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_home_note) != null) {
        if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.cart_session_tv_distributor_name) != null) {
        i = R.id.tv_home_caption;
        if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_home_caption) != null) {
        i = R.id.tv_home_info_one;
        if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_home_info_one) != null) {
        i = R.id.tv_home_info_two;
        if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_home_info_two) != null) {
        i = R.id.tv_home_info_three;
        if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_home_info_three) != null) {
        i = R.id.tv_home_info_four;
        if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_home_info_four) != null) {
        i = R.id.tv_home_info_five;
        if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_home_info_five) != null) {
        i = R.id.tv_home_info_six;
        if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_home_info_six) != null) {
        i = R.id.tv_home_info_seven;
        if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_home_info_seven) != null) {
        i = R.id.tv_home_info_eight;
        if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_home_info_eight) != null) {
        i = R.id.tv_my_catalogue_title;
        TextView textView2 = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_my_catalogue_title);
        if (textView2 != null) {
        if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_live_rate_label) != null) {
        if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_live_rate_date) != null) {
        i = R.id.tv_home_label_one;
        if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_home_label_one) != null) {
        i = R.id.tv_home_label_two;
        if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_home_label_two) != null) {
        i = R.id.tv_master_tab_label;
        TextView textView3 = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_master_tab_label);
        if (textView3 != null) {
        i = R.id.tv_session_name;
        if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_session_name) != null) {
        i = R.id.tv_view_more_rates;
        TextView textView4 = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_view_more_rates);
        if (textView4 != null) {
        i = R.id.btn_my_catalogue_view_all;
        Button button = (Button) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.btn_my_catalogue_view_all);
        if (button != null) {
        i = R.id.tv_optional_section;
        TextView textView5 = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.tv_optional_section);
        if (textView5 != null) {
        if ((JfVideoView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.video_home) != null) {
        // Arguments are positional, so their order must match FragmentHomeBinding's constructor;
        // the binding's optionalSection, tabLabel, filterIcon and filterText fields are read
        // below.
        this.binding = new FragmentHomeBinding((RelativeLayout) inflate, imageView, linearLayout, recyclerView, recyclerView2, textView, textView2, textView3, textView4, button, textView5);
        this.rootLayout = (RelativeLayout) inflate;
        Context context = getContext();
        // The optional section shows only when the stored section visibility equals "Yes" exactly,
        // compared case-sensitively.
        if (new PreferenceStore(context).getSectionVisibility().equals("Yes")) {
            this.binding.optionalSection.setVisibility(View.VISIBLE);
        } else {
            this.binding.optionalSection.setVisibility(View.GONE);
        }
        // Views are looked up again by id from the root; the checks above have already proved each
        // of them exists.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.rootLayout.findViewById(R.id.swipe_refresh_home);
        this.swipeRefresh = swipeRefreshLayout;
        swipeRefreshLayout.setEnabled(true);
        this.swipeRefresh.setOnRefreshListener(this);
        this.categoryAnchor = (LinearLayout) this.rootLayout.findViewById(R.id.ll_category_anchor);
        this.brandingCard = (CardView) this.rootLayout.findViewById(R.id.branding_card);
        this.bannerPager = (ViewPager2) this.rootLayout.findViewById(R.id.branding_pager);
        DotsIndicator dotsIndicator = (DotsIndicator) this.rootLayout.findViewById(R.id.branding_dots);
        this.bannerIndicator = dotsIndicator;
        dotsIndicator.setDotsColor(ThemeColors.color("contrast_color"));
        this.bannerIndicator.setSelectedDotColor(ThemeColors.color("highlight_color"));
        this.shimmerLayout = (ShimmerFrameLayout) this.rootLayout.findViewById(R.id.shimmer_login);
        this.contentLayout = (RelativeLayout) this.rootLayout.findViewById(R.id.rl_limited_access);
        this.bralaNiaContainer = (LinearLayout) this.rootLayout.findViewById(R.id.ll_live_rate_container);
        this.headerText = (TextView) this.rootLayout.findViewById(R.id.tv_session_name);
        this.titleText = (TextView) this.rootLayout.findViewById(R.id.tv_limited_access_title);
        this.dateText = (TextView) this.rootLayout.findViewById(R.id.tv_limited_access_desc);
        this.accessRequestButton = (Button) this.rootLayout.findViewById(R.id.btn_access_request);
        LinearLayout linearLayout2 = (LinearLayout) this.rootLayout.findViewById(R.id.home_main_container);
        this.mainContainer = linearLayout2;
        linearLayout2.setBackgroundColor(ThemeColors.color("body_background"));
        this.subtitleText = (TextView) this.rootLayout.findViewById(R.id.tv_collection_subtitle);
        this.categoriesContainer = (LinearLayout) this.rootLayout.findViewById(R.id.home_categories_container);
        this.featuredContainer = (LinearLayout) this.rootLayout.findViewById(R.id.ll_featured_container);
        this.secondaryContainer = (LinearLayout) this.rootLayout.findViewById(R.id.ll_secondary_container);
        this.sectionContainer = (LinearLayout) this.rootLayout.findViewById(R.id.ll_live_rate_section);
        this.goldRateContainer = (LinearLayout) this.rootLayout.findViewById(R.id.ll_gold_rate_container);
        this.uspContainer = (LinearLayout) this.rootLayout.findViewById(R.id.ll_usp_container);
        this.filterLayout = (LinearLayout) this.rootLayout.findViewById(R.id.ll_advance_filter);
        this.testimonialContainer = (LinearLayout) this.rootLayout.findViewById(R.id.ll_testimonial_container);
        this.tabBar = (LinearLayout) this.rootLayout.findViewById(R.id.ll_master_tab_bar);
        this.inventoryTabButton = (Button) this.rootLayout.findViewById(R.id.btn_tab_inventory);
        this.designTabButton = (Button) this.rootLayout.findViewById(R.id.btn_tab_design);
        this.tabBarBgColor = ThemeColors.color("homescreen_dmim_tabbar_bg_color");
        this.activeTabBgColor = ThemeColors.color("homescreen_dmim_tabbar_active_btn_bg_color");
        this.activeTabFgColor = ThemeColors.color("homescreen_dmim_tabbar_active_btn_fg_color");
        this.activeTabBorderColor = ThemeColors.color("homescreen_dmim_tabbar_active_btn_border_color");
        this.inactiveTabBgColor = ThemeColors.color("homescreen_dmim_tabbar_inactive_btn_bg_color");
        this.inactiveTabFgColor = ThemeColors.color("homescreen_dmim_tabbar_inactive_btn_fg_color");
        this.inactiveTabBorderColor = ThemeColors.color("homescreen_dmim_tabbar_inactive_btn_border_color");
        ((TextView) this.binding.tabLabel).setBackgroundColor(ThemeColors.color("homescreen_dmim_tabbar_inactive_btn_bg_color"));
        ((TextView) this.binding.tabLabel).setTextColor(ThemeColors.color("homescreen_dmim_tabbar_inactive_btn_fg_color"));
        // Master tabs need showMasterTabs and exactly two master short codes; masterLabels must
        // then hold at least two labels in the same order.
        if (AppSession.getInstance().showMasterTabs) {
            "1".equals(AppSession.getInstance().loginData.get("is_logged_in"));
            if (AppSession.getInstance().masterShortCodes.size() == 2) {
                // When inventory comes first in masterShortCodes, the bar's first two children are
                // swapped, so button order follows the code order.
                if (AppSession.getInstance().masterShortCodes.get(0).equalsIgnoreCase("inventory_master_online")) {
                    View childAt = this.tabBar.getChildAt(0);
                    View childAt2 = this.tabBar.getChildAt(1);
                    this.tabBar.removeAllViews();
                    this.tabBar.addView(childAt2);
                    this.tabBar.addView(childAt);
                }
                // below_branding moves the bar to just after bannerIndicator in mainContainer; if
                // the indicator were not a direct child, indexOfChild's -1 would make the index 0
                // and put the bar first.
                if (AppSession.getInstance().settings.get("show_design_inventory_tab_homescreen").equalsIgnoreCase("Yes")) {
                    if (AppSession.getInstance().settings.get("design_inventory_tab_homescreen_position").equalsIgnoreCase("below_branding")) {
                        this.mainContainer.removeView(this.tabBar);
                        this.mainContainer.addView(this.tabBar, this.mainContainer.indexOfChild(this.bannerIndicator) + 1);
                    }
                    this.tabBar.setVisibility(View.VISIBLE);
                    this.tabBar.setBackgroundColor(this.tabBarBgColor);
                    // Whichever master comes first is drawn active. Example: codes
                    // design_master_online then inventory_master_online with labels Designs and
                    // Stock give an active Designs button and an inactive Stock button.
                    if (AppSession.getInstance().masterShortCodes.get(0).equalsIgnoreCase("design_master_online")) {
                        this.designTabButton.setText(AppSession.getInstance().masterLabels.get(0));
                        this.designTabButton.setBackground(createRoundedBorderDrawable(this.activeTabBorderColor, this.activeTabBgColor));
                        this.designTabButton.setTextColor(this.activeTabFgColor);
                        this.inventoryTabButton.setText(AppSession.getInstance().masterLabels.get(1));
                        this.inventoryTabButton.setTextColor(this.inactiveTabFgColor);
                        this.inventoryTabButton.setBackground(createRoundedBorderDrawable(this.inactiveTabBorderColor, this.inactiveTabBgColor));
                    } else if (AppSession.getInstance().masterShortCodes.get(0).equalsIgnoreCase("inventory_master_online")) {
                        this.inventoryTabButton.setText(AppSession.getInstance().masterLabels.get(0));
                        this.inventoryTabButton.setTextColor(this.activeTabFgColor);
                        this.inventoryTabButton.setBackground(createRoundedBorderDrawable(this.activeTabBorderColor, this.activeTabBgColor));
                        this.designTabButton.setText(AppSession.getInstance().masterLabels.get(1));
                        this.designTabButton.setTextColor(this.inactiveTabFgColor);
                        this.designTabButton.setBackground(createRoundedBorderDrawable(this.inactiveTabBorderColor, this.inactiveTabBgColor));
                    }
                    // Click listeners are attached only when the tab bar is shown.
                    this.inventoryTabButton.setOnClickListener(new InventoryTabClickListener(this));
                    this.designTabButton.setOnClickListener(new DesignTabClickListener(this));
                }
            }
        }
        // Both moves insert right after categoryAnchor. When both settings are before_category,
        // featured goes in first and gold rate second, giving anchor, gold rate, featured.
        if (AppSession.getInstance().settings.get("featured_list_position_homescreen").equalsIgnoreCase("before_category")) {
            this.mainContainer.removeView(this.featuredContainer);
            this.mainContainer.addView(this.featuredContainer, this.mainContainer.indexOfChild(this.categoryAnchor) + 1);
        }
        if (AppSession.getInstance().settings.get("gold_rate_static_position_homescreen").equalsIgnoreCase("before_category")) {
            this.mainContainer.removeView(this.goldRateContainer);
            this.mainContainer.addView(this.goldRateContainer, this.mainContainer.indexOfChild(this.categoryAnchor) + 1);
        }
        // The advance filter needs a logged-in session and show_advance_filter Yes; SRC_IN
        // repaints the icon and the layout's background in theme colours.
        if ("1".equals(AppSession.getInstance().loginData.get("is_logged_in")) && AppSession.getInstance().settings.get("show_advance_filter").equalsIgnoreCase("Yes")) {
            ImageView filterIcon = (ImageView) this.binding.filterIcon;
            int foregroundColor = ThemeColors.color("btn_primary_foreground_color");
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
            filterIcon.setColorFilter(foregroundColor, mode);
            this.binding.filterText.setTextColor(ThemeColors.color("btn_primary_foreground_color"));
            this.filterLayout.getBackground().setColorFilter(ThemeColors.color("btn_primary_color"), mode);
            this.filterLayout.setVisibility(View.VISIBLE);
            this.filterLayout.setOnClickListener(new AdvanceFilterClickListener(this));
        }
        this.loginLayout = (LinearLayout) this.rootLayout.findViewById(R.id.ll_login);
        // The login button is handled only for logged-out users: shown with its listener when
        // shimmer_view_login_action is no, hidden otherwise; a logged-in user keeps the layout's
        // own visibility.
        if (!"1".equals(AppSession.getInstance().loginData.get("is_logged_in"))) {
            if (AppSession.getInstance().settings.get("shimmer_view_login_action").equalsIgnoreCase("no")) {
                this.loginLayout.getBackground().setColorFilter(ThemeColors.color("btn_primary_color"), PorterDuff.Mode.SRC_IN);
                this.loginLayout.setVisibility(View.VISIBLE);
                this.loginLayout.setOnClickListener(new LoginClickListener(this));
            } else {
                this.loginLayout.setVisibility(View.GONE);
            }
        }
        this.screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        float defaultRatio = 1.538f;
        float parseFloat;
        // Any parse failure, including a missing setting, falls back to 1.538, and a zero or
        // negative ratio does too. Example: width 1080 with ratio 2 gives a 540-pixel card; with
        // ratio 0 it gives 1080 / 1.538, truncated to 702.
        try {
            parseFloat = Float.parseFloat(AppSession.getInstance().settings.get("branding_height_ratio_android"));
        } catch (Exception e) {
            e.printStackTrace();
            parseFloat = 1.538f;
        }
        float ratio = !(parseFloat <= 0.0f) ? parseFloat : defaultRatio;
        this.brandingCard.setLayoutParams(new LinearLayout.LayoutParams(this.screenWidth, (int) (this.screenWidth / ratio)));
        dispatchHolder = new DispatchHolder(this, 10);
        CardView cardView = (CardView) this.rootLayout.findViewById(R.id.card_home_first);
        CardView cardView2 = (CardView) this.rootLayout.findViewById(R.id.card_home_second);
        CardView cardView3 = (CardView) this.rootLayout.findViewById(R.id.card_home_third);
        this.videoCard = (CardView) this.rootLayout.findViewById(R.id.card_home_video);
        int width = this.screenWidth;
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        // Video card height is the width less 16dp, divided by 3.257. Example: width 1080 at
        // density 3 gives (1080 - 48) / 3.257, truncated to 316 pixels; margins are 8dp at the
        // sides and 25dp on top.
        int videoHeight = (int) ((width - ViewUtils.dpToPx(getContext(), 16)) / 3.257);
        ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(-1, videoHeight);
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        int leftMargin = ViewUtils.dpToPx(getContext(), 8);
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        int topMargin = ViewUtils.dpToPx(getContext(), 25);
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        marginLayoutParams.setMargins(leftMargin, topMargin, ViewUtils.dpToPx(getContext(), 8), 0);
        this.videoCard.setLayoutParams(marginLayoutParams);
        // Hidden by default; only the raw-resource branch below shows it.
        this.videoCard.setVisibility(View.GONE);
        // All video setup, including showing the card and its click listener, is skipped when there
        // is no raw resource named nb_video.
        if (getResources().getIdentifier("nb_video", "raw", getContext().getPackageName()) != 0) {
            // Points the video view at the packaged raw resource through an android.resource URI
            // and starts playback at once.
            String str2 = "android.resource://" + getContext().getPackageName() + "/" + R.raw.nb_video;
            if (!str2.isEmpty() && Uri.parse(str2) != null) {
                JfVideoView jfVideoView = (JfVideoView) this.rootLayout.findViewById(R.id.video_home);
                this.videoView = jfVideoView;
                jfVideoView.setVideoURI(Uri.parse(str2));
                this.videoView.setZOrderOnTop(false);
                this.videoView.requestFocus();
                this.videoView.start();
                this.videoView.setOnCompletionListener(new ReplayOnCompletionListener(this));
                this.videoView.setOnErrorListener(new SuppressErrorListener());
            }
            this.videoCard.setVisibility(View.VISIBLE);
            this.videoCard.setOnClickListener(new NecklaceBuilderClickListener(this));
        }
        TextView textView6 = (TextView) this.rootLayout.findViewById(R.id.cart_session_tv_distributor_name);
        // The distributor line shows distributor_name when the stored show_distributor_banner is
        // Yes, which defaults to No when unset.
        boolean showDistributorBanner = SessionManager.ConfigStore.readOrDefault("show_distributor_banner", "No").equalsIgnoreCase("Yes");
        SessionManager.ConfigStore configStore = SessionManager.configStore;
        if (showDistributorBanner) {
            textView6.setText(SessionManager.ConfigStore.read(configStore, "distributor_name"));
            textView6.setVisibility(View.VISIBLE);
        } else {
            textView6.setVisibility(View.GONE);
        }
        // Runs after the distributor setup, so for logged-in user types 14 or 15 in maintenance
        // mode the maintenance message replaces that text and forces it visible.
        if (AppSession.getInstance().settings.get("maintance_mode").equalsIgnoreCase("Yes") && SessionManager.ConfigStore.isLoggedIn()) {
            String str3 = SessionManager.ConfigStore.getUserType();
            if (str3.equalsIgnoreCase("14") || str3.equalsIgnoreCase("15")) {
                textView6.setVisibility(View.VISIBLE);
                textView6.setText("Application is in maintenance mode.");
            }
        }
        if (AppSession.getInstance().settings.get("show_gold_rate_homescreen_bar").equalsIgnoreCase("Yes")) {
            // The host activity must be MainActivity; the cast throws otherwise.
            this.goldRateData = ((MainActivity) getActivity()).liveRatesManager;
            String string = getString(R.string.home_live_rate_label);
            this.bralaNiaLayout = (LinearLayout) this.rootLayout.findViewById(R.id.ll_live_rate_bar);
            this.bralaNiaButton = (ImageButton) this.rootLayout.findViewById(R.id.btn_live_rate_refresh);
            TextView textView7 = (TextView) this.rootLayout.findViewById(R.id.tv_live_rate_label);
            this.bralaNiaText = textView7;
            textView7.setText(string);
            this.bralaNiaDate = (TextView) this.rootLayout.findViewById(R.id.tv_live_rate_date);
            // Copies the manager's rates so the scan below works on its own list; with no manager
            // the list stays empty and the bar keeps just the label.
            ArrayList arrayList = new ArrayList();
            LiveRatesManager liveRatesManager = this.goldRateData;
            if (liveRatesManager != null) {
                arrayList.addAll(liveRatesManager.rates);
            }
            if (arrayList.size() > 0) {
                // First visible rate matching the default shortcode
                MetalRate metalRate = null;
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    MetalRate metalRate2 = (MetalRate) it.next();
                    if (!metalRate2.isSection() && metalRate2.getShortCode().equalsIgnoreCase(AppSession.getInstance().settings.get("live_rate_homescreen_default_shortcode"))) {
                        metalRate = metalRate2;
                        break;
                    }
                }
                // The text is the display name, a space, the label string and then the ask rate,
                // with no space added before the rate.
                if (metalRate != null) {
                    String label = metalRate.getDisplayName() + " " + getString(R.string.home_live_rate_label);
                    this.bralaNiaText.setText(new StringBuilder(label).append(metalRate.getAskRate()).toString());
                    // Reformats the timestamp from month-first to day-first order, keeping the
                    // time and AM/PM marker, then upper-cases the result.
                    String date = androidx.lifecycle.i_2.reformatDate("MM/dd/yyyy hh:mm:ss a", "dd/MM/yyyy hh:mm:ss a", metalRate.getTimeStamp());
                    this.bralaNiaDate.setText(date.toUpperCase());
                }
            }
            listCallback = new BralaNiaRefresher(this);
            this.bralaNiaLayout.setVisibility(View.VISIBLE);
            this.bralaNiaLayout.setBackgroundColor(ThemeColors.color("live_rate_bg_color"));
            this.bralaNiaText.setTextColor(ThemeColors.color("live_rate_fg_color"));
            this.bralaNiaDate.setTextColor(ThemeColors.color("live_rate_secondary_fg_color"));
            this.bralaNiaButton.setColorFilter(ThemeColors.color("live_rate_fg_color"));
            this.bralaNiaLayout.setOnClickListener(new BralaNiaOpenClickListener(this));
            // With socket-based rates the manual refresh button is hidden and the date gets 16dp
            // right padding in its place; otherwise the button is shown and wired to
            // DefaultRateClickListener.
            if (AppSession.getInstance().settings.get("live_rate_based_on").equalsIgnoreCase("socket")) {
                this.bralaNiaButton.setVisibility(View.GONE);
                TextView textView8 = this.bralaNiaDate;
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                textView8.setPadding(0, 0, ViewUtils.dpToPx(getContext(), 16), 0);
            } else {
                this.bralaNiaButton.setVisibility(View.VISIBLE);
                this.bralaNiaButton.setOnClickListener(new DefaultRateClickListener(this));
            }
        }
        // Must be created before loadHomescreen, which reads its baseUrl.
        this.apiClient = new ApiConfig(getActivity());
        loadHomescreen(SessionManager.ConfigStore.read(configStore, "user_id"));
        FragmentActivity requireActivity = requireActivity();
        ViewModelStore viewModelStore = requireActivity.getViewModelStore();
        ViewModelProvider.Factory defaultViewModelProviderFactory = requireActivity.getDefaultViewModelProviderFactory();
        CreationExtras defaultViewModelCreationExtras = requireActivity.getDefaultViewModelCreationExtras();
        // Builds a provider on the activity's store, factory and creation extras, so the model
        // outlives this fragment's view.
        ViewModelProvider provider = new ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras);
        KClass<StoriesViewModel> modelClass = Reflection.getOrCreateKotlinClass(StoriesViewModel.class);
        String qualifiedName = modelClass.getQualifiedName();
        if (qualifiedName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key is the default prefix plus the class's qualified name, the same key
        // ViewModelProvider.get(Class) uses, so lookups by class elsewhere in the activity get
        // this same instance.
        this.viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), StoriesViewModel.class);
        if (AppSession.getInstance().settings.get("show_highlight_homescreen").equalsIgnoreCase("Yes")) {
            StoriesViewModel storiesViewModel = this.viewModel;
            // Observed with the view's lifecycle owner, so the observer stops when this view is
            // destroyed.
            storiesViewModel.getStoryList().observe(getViewLifecycleOwner(), new HighlightListObserver(this));
        }
        StringBuilder sb = new StringBuilder().append(this.apiClient.baseUrl);
        String sortParamsUrl = UrlBuilder.build(this.apiClient, sb, "online_api/v3/SortParams");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("company_code", ThemeConfig.getBrandToken());
        // user_id is sent only when the stored value is non-empty.
        if (!SessionManager.ConfigStore.read(configStore, "user_id").isEmpty()) {
            hashMap.put("user_id", SessionManager.ConfigStore.read(configStore, "user_id"));
        }
        // The SortParams result goes to a FilterOptionsLoadListener; the request carries the same
        // mixedHomeFragment tag as the Homescreen one.
        ApiClient.postTimed(getActivity(), sortParamsUrl, hashMap, false, "mixedHomeFragment", "SortParams", new FilterOptionsLoadListener());
        return this.rootLayout;
        }
        // Reached when video_home is missing; the else branches that follow set i for the checks
        // that had no assignment of their own.
        i = R.id.video_home;
        }
        }
        }
        }
        }
        }
        }
        } else {
        i = R.id.tv_live_rate_date;
        }
        } else {
        i = R.id.tv_live_rate_label;
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        } else {
        i = R.id.cart_session_tv_distributor_name;
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        } else {
        i = R.id.ll_login;
        }
        }
        }
        }
        }
        } else {
        i = R.id.ll_category_anchor;
        }
        } else {
        i = R.id.ll_live_rate_bar;
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        } else {
        i = R.id.btn_live_rate_refresh;
        }
        }
        }
        }
        }
        } else {
        i = R.id.card_home_first;
        }
        } else {
        i = R.id.card_home_third;
        }
        } else {
        i = R.id.card_home_second;
        }
        } else {
        i = R.id.card_home_video;
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        } else {
        i = R.id.branding_dots;
        }
        }
        }
        }
        // Reports the first missing view by resource name, for example <package>:id/fab_home.
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Pauses both players this screen may own, the banner adapter's and the popup's held through
     * playerHolder; onResume restarts them. bannerPager's adapter, when set, must be a
     * BrandingAdapter.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (this.bannerPager.getAdapter() != null) {
            ExoPlayer playerController = ((BrandingAdapter) this.bannerPager.getAdapter()).getPlayer();
            if (playerController != null) {
                playerController.pause();
            }
        }
        SettingsHelper settingsHelper = this.playerHolder;
        if (settingsHelper != null) {
            ExoPlayer player = ((HomeScreenPopup) settingsHelper.delegate).player;
            if (player != null) {
                // setPlayWhenReady(false) stops playback while keeping the popup's player
                // prepared.
                player.setPlayWhenReady(false);
                player.getPlaybackState();
            }
        }
    }

    /**
     * Reloads the Homescreen data and asks MainActivity to refetch categories for the current
     * design type; the spinner is stopped right away rather than when the responses arrive.
     */
    @Override
    public final void onRefresh() {
        SessionManager.ConfigStore configStore = SessionManager.configStore;
        loadHomescreen(SessionManager.ConfigStore.read(configStore, "user_id"));
        this.swipeRefresh.setRefreshing(false);
        ((MainActivity) getActivity()).fetchCategories(SessionManager.ConfigStore.read(configStore, "user_id"), AppSession.getInstance().designType, true, true, true, null);
    }

    /**
     * Restarts the players paused in onPause, updates the access button, consumes the
     * refreshOnResume and homeRequested flags, and restarts the home video.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.bannerPager.getAdapter() != null) {
            ExoPlayer playerController = ((BrandingAdapter) this.bannerPager.getAdapter()).getPlayer();
            if (playerController != null) {
                playerController.play();
            }
        }
        SettingsHelper settingsHelper = this.playerHolder;
        if (settingsHelper != null) {
            ExoPlayer player = ((HomeScreenPopup) settingsHelper.delegate).player;
            if (player != null) {
                player.setPlayWhenReady(true);
                player.getPlaybackState();
            }
        }
        SessionManager.ConfigStore configStore = SessionManager.configStore;
        // Once access_requested is stored as "1", the button shows the in-review title from
        // settings.
        if (SessionManager.ConfigStore.readOrDefault("access_requested", "0").equals("1")) {
            this.accessRequestButton.setText(AppSession.getInstance().settings.get("access_request_button_in_review_title"));
        }
        // The flag is cleared before the fetch, so one request is made per time it is set.
        if (AppSession.getInstance().refreshOnResume) {
            AppSession.getInstance().refreshOnResume = false;
            ((MainActivity) getActivity()).fetchCategories(SessionManager.ConfigStore.read(configStore, "user_id"), AppSession.getInstance().designType, true, false, false, null);
        }
        VideoView video = this.videoView;
        if (video != null) {
            video.start();
        }
        // homeRequested is consumed here; the fragment that findFragmentById returns for
        // frame_container, the most recently added one, is removed.
        if (AppSession.getInstance().homeRequested) {
            AppSession.getInstance().homeRequested = false;
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.frame_container);
            if (fragment != null) {
                FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * A borderless card shape: stroke width 0, 15-pixel corners, and a fill whose alpha is 25 of
     * 255, about 10 percent opaque.
     */
    public final Drawable createPlainCardDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(0, -16777216);
        gradientDrawable.setCornerRadius(15.0f);
        gradientDrawable.setColor(ColorUtils.setAlphaComponent(-16777216, 25));
        return gradientDrawable;
    }

    /**
     * Appends one section per featured item to featuredContainer and shows it, or hides the
     * container when featuredItems is null or empty. product_based items with products get a
     * header and a horizontal product list; any other image type gets a branding layout in a
     * landscape or portrait variant. The container is not cleared first, so calling again adds
     * every section again.
     */
    public static void renderFeaturedSections(HomeFragment homeFragment) {
        ArrayList<CartItem2> items = homeFragment.featuredItems;
        if (items != null && !items.isEmpty()) {
            homeFragment.featuredContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < homeFragment.featuredItems.size(); i++) {
                if (homeFragment.featuredItems.get(i).imageType.equalsIgnoreCase("product_based")) {
                    // A product_based item with no products adds nothing.
                    if (homeFragment.featuredItems.get(i).items.size() != 0) {
                        LinearLayout linearLayout = homeFragment.featuredContainer;
                        CartItem2 cartItem2 = homeFragment.featuredItems.get(i);
                        View inflate = homeFragment.getLayoutInflater().inflate(R.layout.home_featured_header, null, false);
                        // Header margins are 8dp above and below.
                        ViewGroup.MarginLayoutParams g = UrlBuilder.marginParams(-1, -2);
                        int i2 = ViewUtils.dpToPx(homeFragment.getActivity(), 8);
                        ViewUtils.ThemeSetup.getInstance();
                        g.setMargins(0, i2, 0, ViewUtils.dpToPx(homeFragment.getActivity(), 8));
                        inflate.setLayoutParams(g);
                        inflate.setBackgroundColor(ThemeColors.color("featured_container_bg_color"));
                        LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(R.id.ll_section_header);
                        TextView textView2 = (TextView) inflate.findViewById(R.id.title);
                        TextView textView3 = (TextView) inflate.findViewById(R.id.tv_featured_subtitle);
                        View findViewById = inflate.findViewById(R.id.featured_title_underline);
                        View findViewById2 = inflate.findViewById(R.id.section_header_spacer);
                        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_section_arrow);
                        inflate.findViewById(R.id.featured_hairline).setBackgroundColor(ThemeColors.color("featured_hairline_color"));
                        textView2.setText(cartItem2.name.toUpperCase());
                        textView2.setTextColor(ThemeColors.color("featured_title_fg_color"));
                        // The subtitle reads featured_subtitle_text_app, a space and the item's
                        // product count.
                        if (AppSession.getInstance().settings.get("show_product_count_featured_app").equalsIgnoreCase("show")) {
                            textView3.setVisibility(View.VISIBLE);
                            textView3.setText(AppSession.getInstance().settings.get("featured_subtitle_text_app") + " " + cartItem2.productCount);
                            textView3.setTextColor(ThemeColors.color("featured_subtitle_fg_color"));
                        } else {
                            textView3.setVisibility(View.GONE);
                        }
                        findViewById.setBackgroundColor(ThemeColors.color("featured_title_fg_color"));
                        // View All shows when the item allows it and either the user is logged in
                        // or the item is based on featured; otherwise a tinted arrow shows
                        // instead.
                        if (cartItem2.showViewAll.equalsIgnoreCase("yes") && ("1".equals(AppSession.getInstance().loginData.get("is_logged_in")) || cartItem2.viewAllBased.equalsIgnoreCase("featured"))) {
                            Button button = (Button) inflate.findViewById(R.id.btn_featured_view_all);
                            button.setVisibility(View.VISIBLE);
                            button.setStateListAnimator(null);
                            button.setBackground(DrawableFactory.getInstance().createRoundRect(homeFragment.requireContext(), ThemeColors.color("featured_button_border_color"), ThemeColors.color("featured_button_bg_color"), 4, 2));
                            button.setTextColor(ThemeColors.color("featured_button_fg_color"));
                            ViewUtils.ThemeSetup.getInstance();
                            int i3 = ViewUtils.dpToPx(homeFragment.getActivity(), 6);
                            ViewUtils.ThemeSetup.getInstance();
                            button.setPadding(i3, 0, ViewUtils.dpToPx(homeFragment.getActivity(), 6), 0);
                            button.setText(AppSession.getInstance().settings.get("homescreen_featured_list_view_all_button_text"));
                            button.setOnClickListener(new MatrixSearchClickListener(homeFragment, cartItem2));
                        } else {
                            imageView.setColorFilter(ThemeColors.color("featured_button_fg_color"));
                            imageView.setVisibility(View.VISIBLE);
                        }
                        // align "2" centres the header with gravity 17 and hides the spacer;
                        // anything else left-aligns it.
                        if (cartItem2.align.equalsIgnoreCase("2")) {
                            linearLayout2.setGravity(17);
                            findViewById2.setVisibility(View.GONE);
                        } else {
                            linearLayout2.setGravity(Gravity.START);
                            findViewById2.setVisibility(View.VISIBLE);
                        }
                        ViewExtKt.loadMedia(textView2, 2, new CatalogueCallbacks(2, homeFragment, findViewById));
                        // The header is built either way but added only when showTitle is Yes; the
                        // product row below is added regardless.
                        if (cartItem2.showTitle.equalsIgnoreCase("Yes")) {
                            linearLayout.addView(inflate);
                        }
                        // A horizontal row with 5dp left padding that holds the optional branding
                        // image and the product list.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                        FragmentActivity activity = homeFragment.getActivity();
                        LinearLayout linearLayout3 = new LinearLayout(activity);
                        linearLayout3.setLayoutParams(layoutParams);
                        linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout3.setPadding(homeFragment.dpToPx(5.0f), 0, 0, 0);
                        // Display type 7 with a non-empty branding image adds that image beside
                        // the list in landscape, or into the list itself otherwise.
                        if (cartItem2.featuredDisplayType.equalsIgnoreCase("7")) {
                            String o = cartItem2.brandingImg;
                            if (o != null && !o.isEmpty()) {
                                ViewUtils.ThemeSetup.getInstance();
                                if (ViewUtils.isLandscape(homeFragment.getActivity())) {
                                    FragmentActivity activity2 = homeFragment.getActivity();
                                    ImageView brandingImageView = new ImageView(activity2);
                                    // The landscape branding image is a quarter of the screen
                                    // width by 288dp; a 1080-pixel width gives 270 pixels.
                                    int i5 = homeFragment.getResources().getDisplayMetrics().widthPixels / 4;
                                    ViewUtils.ThemeSetup.getInstance();
                                    int i6 = ViewUtils.dpToPx(homeFragment.getActivity(), 288);
                                    brandingImageView.setLayoutParams(new LinearLayout.LayoutParams(i5, i6));
                                    linearLayout3.addView(brandingImageView);
                                    Glide.with(homeFragment.requireContext()).load(AppSession.getInstance().settings.get("cdn") + "uploads/branding_image/featured/" + cartItem2.brandingImg).placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(brandingImageView);
                                    brandingImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                } else {
                                    // The inserted item borrows its category and id from the first
                                    // product, which exists because the list was checked
                                    // non-empty. It changes cartItem2.items itself, so
                                    // rendering the same featuredItems again inserts another
                                    // branding item.
                                    CatalogueItem catalogueItem = new CatalogueItem();
                                    catalogueItem.imagePath = cartItem2.brandingImg;
                                    catalogueItem.categoryId = cartItem2.items.get(0).categoryId;
                                    catalogueItem.isBrandingImage = true;
                                    catalogueItem.masterId = cartItem2.items.get(0).masterId;
                                    cartItem2.items.add(0, catalogueItem);
                                }
                            }
                        }
                        RecyclerView recyclerView = new RecyclerView(homeFragment.getActivity(), null);
                        recyclerView.addItemDecoration(new SpacingItemDecoration(8, 0));
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(homeFragment.getActivity());
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        // Sets 3 raw pixels of padding on the whole featured container, not just
                        // this row.
                        linearLayout.setPadding(3, 3, 3, 3);
                        // Weight 1 lets the list take the row's width left over after any branding
                        // image.
                        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1.0f));
                        recyclerView.setClipToPadding(false);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setNestedScrollingEnabled(false);
                        FragmentActivity activity3 = homeFragment.getActivity();
                        ArrayList<CatalogueItem> arrayList = cartItem2.items;
                        String str2 = cartItem2.featuredDisplayType;
                        // The adapter is given the item's own list, including any inserted
                        // branding entry, and its display type.
                        recyclerView.setAdapter(new ProductCardAdapter(activity3, arrayList, str2));
                        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
                        linearLayout3.addView(recyclerView);
                        linearLayout.addView(linearLayout3);
                    }
                } else {
                    // Any image type other than product_based is drawn as a branding layout, even
                    // with an empty product list.
                    ViewGroup linearLayout4 = homeFragment.featuredContainer;
                    CartItem2 cartItem2 = homeFragment.featuredItems.get(i);
                    ViewUtils.ThemeSetup.getInstance();
                    View inflate;
                    if (ViewUtils.isLandscape(homeFragment.getActivity())) {
                        inflate = homeFragment.getLayoutInflater().inflate(R.layout.home_featured_branding_land, null, false);
                    } else {
                        inflate = homeFragment.getLayoutInflater().inflate(R.layout.home_featured_branding, null, false);
                    }
                    ViewGroup.MarginLayoutParams g2 = UrlBuilder.marginParams(-1, -2);
                    g2.setMargins(0, 0, 0, ViewUtils.dpToPx(homeFragment.getActivity(), 8));
                    inflate.setLayoutParams(g2);
                    // Portrait image height is (screenWidth - 16dp) /
                    // featured_branding_height_ratio; the setting must parse as a float, because
                    // no fallback is applied here. Example: width 1080 at density 3 with ratio 2
                    // gives 1032 / 2 = 516.
                    int imageHeight = (int) ((homeFragment.screenWidth - homeFragment.dpToPx(16.0f)) / Float.parseFloat(AppSession.getInstance().settings.get("featured_branding_height_ratio")));
                    View mainLayout = (LinearLayout) inflate.findViewById(R.id.ll_featured_branding);
                    ImageView imageView2 = (ImageView) inflate.findViewById(R.id.iv_featured_branding);
                    imageView2.setBackgroundColor(ThemeColors.color("featured_container_bg_color"));
                    ViewUtils.ThemeSetup.getInstance();
                    // Landscape adds a separate header above the branding layout, with a View All
                    // button that is shown and wired to MatrixFilterClickListener in this branch.
                    if (ViewUtils.isLandscape(homeFragment.getActivity())) {
                        View inflate3 = homeFragment.getLayoutInflater().inflate(R.layout.home_featured_header, null, false);
                        ViewGroup.MarginLayoutParams g3 = UrlBuilder.marginParams(-1, -2);
                        int i3 = ViewUtils.dpToPx(homeFragment.getActivity(), 8);
                        ViewUtils.ThemeSetup.getInstance();
                        g3.setMargins(0, i3, 0, ViewUtils.dpToPx(homeFragment.getActivity(), 8));
                        inflate3.setLayoutParams(g3);
                        inflate3.setBackgroundColor(ThemeColors.color("featured_container_bg_color"));
                        TextView textView4 = (TextView) inflate3.findViewById(R.id.title);
                        textView4.setText(cartItem2.name.toUpperCase());
                        View findViewById3 = inflate3.findViewById(R.id.section_header_spacer);
                        TextView textView5 = (TextView) inflate3.findViewById(R.id.tv_featured_subtitle);
                        View findViewById4 = inflate3.findViewById(R.id.featured_title_underline);
                        View findViewById5 = inflate3.findViewById(R.id.featured_hairline);
                        Button button2 = (Button) inflate3.findViewById(R.id.btn_featured_view_all);
                        textView4.setTextColor(ThemeColors.color("featured_title_fg_color"));
                        findViewById5.setBackgroundColor(ThemeColors.color("featured_hairline_color"));
                        // The button is 35dp tall with 2dp margins and 8dp side padding.
                        int buttonHeight = homeFragment.dpToPx(35.0f);
                        ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(-2, buttonHeight);
                        buttonParams.setMargins(homeFragment.dpToPx(2.0f), homeFragment.dpToPx(2.0f), homeFragment.dpToPx(2.0f), homeFragment.dpToPx(2.0f));
                        button2.setLayoutParams(buttonParams);
                        button2.setPadding(homeFragment.dpToPx(8.0f), 0, homeFragment.dpToPx(8.0f), 0);
                        findViewById3.setVisibility(View.VISIBLE);
                        button2.setVisibility(View.VISIBLE);
                        button2.setBackground(DrawableFactory.getInstance().createRoundRect(homeFragment.requireContext(), ThemeColors.color("featured_button_border_color"), ThemeColors.color("featured_button_bg_color"), 4, 2));
                        button2.setTextColor(ThemeColors.color("featured_button_fg_color"));
                        button2.setText(AppSession.getInstance().settings.get("homescreen_featured_list_view_all_button_text"));
                        button2.setOnClickListener(new MatrixFilterClickListener(homeFragment, cartItem2));
                        if (AppSession.getInstance().settings.get("show_product_count_featured_app").equalsIgnoreCase("show")) {
                            textView5.setVisibility(View.VISIBLE);
                            textView5.setText(AppSession.getInstance().settings.get("featured_subtitle_text_app") + " " + cartItem2.productCount);
                            textView5.setTextColor(ThemeColors.color("featured_subtitle_fg_color"));
                        } else {
                            textView5.setVisibility(View.GONE);
                        }
                        findViewById4.setBackgroundColor(ThemeColors.color("featured_title_fg_color"));
                        ViewExtKt.loadMedia(textView4, 2, new WishlistCallbacks(2, homeFragment, findViewById4));
                        linearLayout4.addView(inflate3);
                        // The branding image is half the screen wide, and its height is that
                        // half-width less 16dp, divided by 1.538. Example: width 2400 at density 3
                        // gives 1200 wide and (1200 - 48) / 1.538, truncated to 749, tall, with
                        // 4dp margins above and below.
                        int i11 = (int) ((homeFragment.screenWidth / 2.0f - homeFragment.dpToPx(16.0f)) / 1.538f);
                        int i12 = homeFragment.screenWidth / 2;
                        ViewGroup.MarginLayoutParams imageParams = new LinearLayout.LayoutParams(i12, i11);
                        imageParams.setMargins(0, homeFragment.dpToPx(4.0f), 0, homeFragment.dpToPx(4.0f));
                        imageView2.setLayoutParams(imageParams);
                        LinearLayout linearLayout6 = (LinearLayout) inflate.findViewById(R.id.ll_featured_products);
                        int i13 = homeFragment.screenWidth / 4;
                        // The product strip's width is set explicitly to a quarter screen per
                        // product plus 60 pixels: 5 products on a 2400-pixel screen give 5 × 600 +
                        // 60 = 3060.
                        int listWidth = cartItem2.items.size() * i13 + 60;
                        linearLayout6.setLayoutParams(new LinearLayout.LayoutParams(listWidth, -2));
                        // The list itself is added only when there are products; the strip keeps
                        // its computed width, 60 pixels when empty.
                        if (cartItem2.items.size() != 0) {
                            RecyclerView recyclerView2 = new RecyclerView(homeFragment.getActivity(), null);
                            recyclerView2.addItemDecoration(new SpacingItemDecoration(8, 0));
                            LinearLayoutManager wrapContentlinearLayoutManager = new LinearLayoutManager(homeFragment.getActivity());
                            wrapContentlinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            recyclerView2.setLayoutManager(wrapContentlinearLayoutManager);
                            recyclerView2.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                            recyclerView2.setPadding(homeFragment.dpToPx(2.0f), 0, 0, 0);
                            recyclerView2.setClipToPadding(false);
                            recyclerView2.setHasFixedSize(true);
                            recyclerView2.setNestedScrollingEnabled(false);
                            FragmentActivity activity4 = homeFragment.getActivity();
                            ArrayList<CatalogueItem> arrayList2 = cartItem2.items;
                            String str3 = cartItem2.featuredDisplayType;
                            recyclerView2.setAdapter(new ProductCardAdapter(activity4, arrayList2, str3));
                            ViewCompat.setNestedScrollingEnabled(recyclerView2, false);
                            linearLayout6.addView(recyclerView2);
                        }
                    } else {
                        // Portrait layout: its header parts are null-checked before theming, the
                        // image gets full width and the height computed above, and a View All text
                        // view opens MatrixBrowseClickListener.
                        View headerLayout = (LinearLayout) inflate.findViewById(R.id.ll_featured_branding_header);
                        TextView textView6 = (TextView) inflate.findViewById(R.id.tv_featured_branding_title);
                        TextView textView7 = (TextView) inflate.findViewById(R.id.tv_featured_subtitle);
                        if (headerLayout != null) {
                            headerLayout.setBackgroundColor(ThemeColors.color("featured_container_bg_color"));
                        }
                        if (textView6 != null) {
                            textView6.setTextColor(ThemeColors.color("featured_title_fg_color"));
                        }
                        if (textView7 != null) {
                            if (AppSession.getInstance().settings.get("show_product_count_featured_app").equalsIgnoreCase("show")) {
                                textView7.setVisibility(View.VISIBLE);
                                textView7.setText(AppSession.getInstance().settings.get("featured_subtitle_text_app") + " " + cartItem2.productCount);
                                textView7.setTextColor(ThemeColors.color("featured_subtitle_fg_color"));
                            } else {
                                textView7.setVisibility(View.GONE);
                            }
                        }
                        imageView2.setLayoutParams(new LinearLayout.LayoutParams(-1, imageHeight));
                        // The portrait title uses the name as given, whereas the other headers
                        // upper-case it.
                        textView6.setText(cartItem2.name);
                        TextView textView8 = (TextView) inflate.findViewById(R.id.tv_featured_view_all);
                        textView8.setText(AppSession.getInstance().settings.get("homescreen_featured_list_view_all_button_text"));
                        textView8.setBackground(DrawableFactory.getInstance().createRoundRect(homeFragment.requireContext(), ThemeColors.color("featured_button_border_color"), ThemeColors.color("featured_button_bg_color"), 4, 2));
                        textView8.setTextColor(ThemeColors.color("featured_button_fg_color"));
                        textView8.setOnClickListener(new MatrixBrowseClickListener(homeFragment, cartItem2));
                    }
                    // 0 is a fully transparent colour, so the branding layout shows whatever lies
                    // behind it.
                    mainLayout.setBackgroundColor(0);
                    // The image URL is the cdn setting joined directly to
                    // uploads/branding_image/featured/ and the item's branding image, with the
                    // placeholder shown while loading and on error.
                    Glide.with(homeFragment.getActivity()).load(AppSession.getInstance().settings.get("cdn") + "uploads/branding_image/featured/" + cartItem2.brandingImg).apply(new RequestOptions().error(R.drawable.img_placeholder).placeholder(R.drawable.img_placeholder)).into(imageView2);
                    // Added after any landscape header, so that header sits above its branding
                    // layout.
                    linearLayout4.addView(inflate);
                }
            }
            return;
        }
        // Reached only when featuredItems is null or empty.
        homeFragment.featuredContainer.setVisibility(View.GONE);
    }
}
