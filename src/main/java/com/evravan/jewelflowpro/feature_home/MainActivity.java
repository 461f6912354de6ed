/*
 * Builds the home screen and drives its data loading. onCreate binds the views, wires the two
 * segment controls and the menu action rows, creates the bottom bar, then sends the FetchCat
 * request for the session's design type and the Static_pages request. Every request URL comes from
 * url(), which joins apiConfig.baseUrl with an api path, and most params start from brandParams().
 * Each reply goes to a callback object that receives this activity; the public methods here, such
 * as buildSideMenu, buildCollectionSideBar, openSubCategories and setupCollectionRecycler, rebuild
 * the views from the data. categoryList is static, so it outlives any one instance and is shared
 * by all of them.
 */
package com.evravan.jewelflowpro.feature_home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CategoryRef;
import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.common.models.GoldRate;
import com.evravan.jewelflowpro.common.models.SocialLink;
import com.evravan.jewelflowpro.common.models.StaticPages;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;
import com.evravan.jewelflowpro.feature_notification.NotificationList;
import com.evravan.jewelflowpro.feature_other.WebViewActivity;
import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestListingActivity;
import com.evravan.jewelflowpro.utils.jfview.JfSegmentControl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api.ApiConfig;
import app.adapters.CategoryAdapter;
import app.base.BaseActivity;
import app.bottombar.BottomBar;
import app.bottombar.BottomBarTab;
import app.cache.DispatchHolder;
import app.callbacks.RetryCallback;
import app.config2.ThemeConfig;
import app.home.listeners.*;
import app.homescreen.CollectionPickerContext;
import app.homescreen.CollectionTabLoader;
import app.picker.LocationListAdapter;
import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.LiveRatesManager;
import app.util3.AppSession;
import app.util3.SessionManager;
import app.core.ServiceLocator;
import network.ApiClient;
import subcategory.SubcategoryFragment;
import urls.UrlBuilder;

/**
 * The home screen: a drawer with the category side menu (categories or collections), the static
 * page menu and the menu actions, HomeFragment in frame_container, and the bottom bar.
 */
public class MainActivity extends BaseActivity {

    /** Categories of the current design type; the side menu and the matrix read them. */
    public static ArrayList<DesignItem> categoryList = new ArrayList<>();

    /**
     * Created in onCreate; url() reads its baseUrl, so no request method here may run before
     * onCreate has set it.
     */
    public ApiConfig apiConfig;
    /**
     * Built in onCreate with the tags "MainActivity" and "home"; no other shown code here reads
     * it.
     */
    public LiveRatesManager liveRatesManager;
    /** Investor rates shown by the home screen's rate strip. */
    public ArrayList<GoldRate> parseInvestorMenu = new ArrayList<>();
    /** The drawer. */
    public DrawerLayout launch;
    /**
     * The next three are reassigned by each openSubCategories call, so they only ever hold the
     * latest transaction.
     */
    public Fragment currentFragment;
    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;
    /** Transaction of the static page menu inside the drawer. */
    public FragmentTransaction buildSideMenu;
    /** Intent of the static page last opened. */
    public Intent launchWithFlagsAndDrawer;
    /** The call-us dialog while it shows. */
    public Dialog parseMenu;
    /**
     * Built in onCreate with HOME as the current tab.
     */
    public BottomBar bottomBar;

    /**
     * Views bound once in onCreate; the builder methods below write into them.
     */
    public View firstTabLayout, secondTabLayout, loadingLayout;
    public TextView addDesignText, loadingText, collectionStatusText;
    public ProgressBar loadingIndicator;
    public RecyclerView sideMenuList, collectionList;
    public LinearLayout socialLinksLayout;

    /**
     * A copy of categoryList taken by buildSideMenu, so the side menu keeps its own list even if
     * categoryList's contents change later.
     */
    public ArrayList<DesignItem> sideBarItems = new ArrayList<>();
    public String selectedCategory, selectedCategoryCode, selectedCategoryType, selectedCategoryNo, subCatName;
    /**
     * Start empty, and onCreate sets them to the share_app texts from settings, which stay empty
     * when a setting is missing.
     */
    public String shareHeader = "", shareFooter = "";

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and closes what sits
     * above it; the drawer stays closed.
     */
    public static void launch(Context context) {
        launchWithFlagsAndDrawer(context, Intent.FLAG_ACTIVITY_CLEAR_TOP, false);
    }

    /**
     * The caller chooses the flags; the drawer is still passed as closed.
     */
    public static void launchWithFlags(Context context, int flags) {
        launchWithFlagsAndDrawer(context, flags, false);
    }

    /** openDrawer is handed on as the "open_drawer" extra, which LoginCallback reads. */
    public static void launchWithFlagsAndDrawer(Context context, int flags, boolean openDrawer) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(flags);
        // String.valueOf stores "true" or "false" as a string, so the reader must compare strings
        // rather than read a boolean extra.
        intent.putExtra("open_drawer", String.valueOf(openDrawer));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or they would return null.
        setContentView(R.layout.activity_main);
        apiConfig = new ApiConfig(this);
        liveRatesManager = new LiveRatesManager(this, "MainActivity", "home");
        // valueOf turns a missing setting into "" so the share texts are never null.
        shareHeader = valueOf(AppSession.getInstance().settings.get("share_app_header_text"));
        shareFooter = valueOf(AppSession.getInstance().settings.get("share_app_footer_text"));

        launch = findViewById(R.id.drawer_layout);
        firstTabLayout = findViewById(R.id.firstTabLayout);
        secondTabLayout = findViewById(R.id.secondTabLayout);
        loadingLayout = findViewById(R.id.loadingLayout);
        loadingText = findViewById(R.id.loadingText);
        addDesignText = findViewById(R.id.addDesignText);
        collectionStatusText = findViewById(R.id.collectionStatusText);
        loadingIndicator = findViewById(R.id.loadingIndicator);
        sideMenuList = findViewById(R.id.sideMenuList);
        sideMenuList.setLayoutManager(new LinearLayoutManager(this));
        collectionList = findViewById(R.id.collectionList);
        collectionList.setLayoutManager(new LinearLayoutManager(this));
        socialLinksLayout = findViewById(R.id.socialLinksLayout);

        JfSegmentControl masterSegment = findViewById(R.id.masterSegment);
        masterSegment.setOnTabChangeListener(new SegmentSelectionListener(this));
        // The master switch shows only with two or more master short codes; the labels are
        // replaced only when at least two exist, tab A taking index 0 and tab B index 1, and any
        // further labels are not shown.
        masterSegment.setVisibility(AppSession.getInstance().masterShortCodes.size() > 1 ? View.VISIBLE : View.GONE);
        if (AppSession.getInstance().masterLabels.size() > 1) {
            masterSegment.tabAText = AppSession.getInstance().masterLabels.get(0);
            masterSegment.tabBText = AppSession.getInstance().masterLabels.get(1);
            masterSegment.refreshStyle();
        }
        JfSegmentControl sideSegment = findViewById(R.id.sideSegment);
        // The side switch has fixed labels; SegmentChangeListener handles flips between the
        // category and collection lists.
        sideSegment.tabAText = "Categories";
        sideSegment.tabBText = "Collections";
        sideSegment.refreshStyle();
        sideSegment.setOnTabChangeListener(new SegmentChangeListener(this));
        addMenuActions(findViewById(R.id.menuActions));

        bottomBar = new BottomBar(this, BottomBarTab.ShortCode.HOME, findViewById(R.id.llBottomToolbar), true);

        String userId = SessionManager.getSetting("user_id");
        // First load uses the session's design type with the loader shown, init not skipped, no
        // fragment replace and no retry callback.
        fetchCategories(userId, AppSession.getInstance().designType, true, false, false, null);
        HashMap<String, String> params = brandParams();
        // postQuiet sends the static page request; MenuCallback receives the reply.
        ApiClient.postQuiet(this, url("online_api/v3/Static_pages"), params, "MainActivity", "Static_pages", new MenuCallback(this));
    }

    private static String valueOf(String s) {
        return s == null ? "" : s;
    }

    private String url(String path) {
        // Each call starts a fresh StringBuilder holding the base url, so paths never pile up
        // across requests.
        return UrlBuilder.build(apiConfig, new StringBuilder().append(apiConfig.baseUrl), path);
    }

    /**
     * A new map each call, so callers can add or overwrite keys without touching another request's
     * params.
     */
    private static HashMap<String, String> brandParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("user_id", SessionManager.getSetting("user_id"));
        return params;
    }

    /** The menu entries whose listeners take this activity, one row each. */
    private void addMenuActions(LinearLayout layout) {
        // titles and listeners are parallel arrays matched by index, twenty each; a new entry must
        // go at the same position in both, or rows get the wrong action or the loop runs past the
        // end of listeners.
        String[] titles = {"All Products", "Wishlist", "Checkout Favourites", "Submit Your Design", "Gold Rate",
                "News", "Notifications", "Chat", "Kam Order", "Retailers", "Distributors", "My Distributors", "Past Bulk Orders",
                "Access Requests", "Referral", "Investor", "Call Us", "Locate Us", "WhatsApp", "Share App"};
        View.OnClickListener[] listeners = {new AllProductsClickListener(this), new WishlistClickListener(this),
                new CheckoutFavouriteClickListener(this), new RenroRixClickListener(this), new GoldRateClickListener(this),
                new NewsClickListener(this), v -> startActivity(new Intent(this, NotificationList.class)), new ChatClickListener(this), new KamOrderClickListener(this),
                new RetailerClickListener(this), new DistributorsClickListener(this), new DistributorStoreClickListener(this),
                new PastBulkOrderClickListener(this), new AccessRequestClickListener(this), new ReferralClickListener(this),
                new InvestorClickListener(this), v -> callUs(), v -> locateUs(), v -> openWhatsApp(this), v -> shareApp()};
        // The loop is bounded by titles.length, so listeners must be at least as long.
        for (int i = 0; i < titles.length; i++) {
            TextView row = new TextView(this);
            row.setText(titles[i]);
            // setPadding takes pixels, not dp, so row spacing varies with screen density.
            row.setPadding(32, 24, 32, 24);
            row.setOnClickListener(listeners[i]);
            layout.addView(row);
        }
    }

    private void callUs() {
        // The call-us contacts come back to LocationListHandler; locateUs and openWhatsApp below
        // follow the same pattern with their own endpoints and callbacks.
        ApiClient.postTimed(this, url("online_api/v3/CallUs"), brandParams(), true, "MainActivity", "CallUs", new LocationListHandler(this));
    }

    private void locateUs() {
        ApiClient.postTimed(this, url("online_api/v3/LocateUs"), brandParams(), true, "MainActivity", "LocateUs", new MapsLocationCallback(this));
    }

    /**
     * Static and takes the activity explicitly, so it reaches url() through that instance.
     */
    public static void openWhatsApp(MainActivity activity) {
        ApiClient.postTimed(activity, activity.url("online_api/v3/Whatsapp"), brandParams(), true, "MainActivity", "Whatsapp", new WhatsAppLinkCallback(activity));
    }

    /**
     * The dialog is created before the listener so that ShareClickListener can be handed the
     * dialog it belongs to.
     */
    private void shareApp() {
        Button share = new Button(this);
        share.setText("Share");
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Share App").setView(share).create();
        share.setOnClickListener(new ShareClickListener(this, dialog));
        dialog.show();
    }

    /** Opens the investor page that InvestorCallback stored. */
    public static void showInvestorPage(MainActivity activity) {
        // Missing title or url in investorData become "" through valueOf, so the extras are never
        // null.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", valueOf(AppSession.getInstance().investorData.get("title")));
        intent.putExtra("url", valueOf(AppSession.getInstance().investorData.get("url")));
        activity.startActivity(intent);
    }

    /** Parses one menu entry with its submenu, as MenuCallback parses the top level. */
    public static void parseMenu(JSONObject json, ArrayList<StaticPages> into) throws JSONException {
        // pageId comes from pages_id, but any present static_pages_id wins;
        // {"pages_id":"4","static_pages_id":"9"} gives "9". optString yields "" for absent keys,
        // while a missing id or item makes getString throw JSONException to the caller.
        String pageId = json.optString("pages_id");
        if (json.has("static_pages_id")) {
            pageId = json.optString("static_pages_id");
        }
        StaticPages page = new StaticPages(json.getString("id"), json.getString("item"), json.optString("position"), pageId,
                json.optString("show_submenu"), json.optString("type_of_link"), json.optString("url"), new ArrayList<>());
        // Submenu entries are parsed recursively into the page's own sub-category list, depth
        // first; without a submenu array the loop ends at once, and the page is added only after
        // all its children.
        JSONArray nested = json.optJSONArray("submenu");
        for (int i = 0; nested != null && i < nested.length(); i++) {
            parseMenu(nested.getJSONObject(i), page.getStaticPagesSubCategory());
        }
        into.add(page);
    }

    /** Loads the categories of a design type; LoginCallback stores them and shows home. */
    public final void fetchCategories(String userId, String category, boolean showLoader, boolean skipInit,
                                      boolean replaceFragment, RetryCallback retry) {
        // user_id from brandParams is overwritten with the userId argument, and which_master
        // selects the design type.
        HashMap<String, String> params = brandParams();
        params.put("user_id", userId);
        params.put("which_master", category);
        // The callback carries the loader, init and replace flags plus the category, so the reply
        // handling can follow the caller's choices.
        ApiClient.postQuiet(this, url("online_api/v3/FetchCat"), params, "MainActivity", "FetchCat",
                new LoginCallback(this, showLoader, retry, category, skipInit, replaceFragment));
    }

    /** Loads collections for the side bar ("sideBar") or the home tab (with a loader). */
    public final void fetchCollections(String designType, String source, CollectionTabLoader loader) {
        // Same FetchCat endpoint as categories, told apart by mode "collection"; the callback
        // starts with a new empty list.
        HashMap<String, String> params = brandParams();
        params.put("which_master", designType);
        params.put("mode", "collection");
        ApiClient.postQuiet(this, url("online_api/v3/FetchCat"), params, "MainActivity", "Collections",
                new CollectionsCallback(this, source, new ArrayList<>(), loader));
    }

    /** Loads the categories of one collection. */
    public final void fetchCollectionCategories(DesignItem item, String collectionId, String title, String source,
                                                CollectionPickerContext picker) {
        // The loader is shown for every source except "sideBar" (case-insensitive), where the
        // drawer list stays usable instead.
        if (!source.equalsIgnoreCase("sideBar")) {
            app.ui.dialogs.LoaderDialog.getInstance().showLoading(this);
        }
        HashMap<String, String> params = brandParams();
        // which_master comes from the session's design type, not from the tapped item.
        params.put("which_master", AppSession.getInstance().designType);
        params.put("collection_id", collectionId);
        ApiClient.postQuiet(this, url("online_api/v3/FetchCat"), params, "MainActivity", "CollectionCategories",
                new CategoriesCallback(this, source, item, title, picker));
    }

    /** Shows the categories of categoryList in the side menu; a tap goes to DispatchHolder.onIndex. */
    public final void buildSideMenu(String designType) {
        // categoryList is copied first, so refs and sideBarItems share the same order and row
        // positions line up.
        sideBarItems = new ArrayList<>(categoryList);
        ArrayList<CategoryRef> refs = new ArrayList<>();
        for (DesignItem item : sideBarItems) {
            CategoryRef ref = new CategoryRef();
            ref.name = item.cat_name;
            ref.count = item.product_count;
            refs.add(ref);
        }
        // DispatchHolder receives this activity and 0; per the method's comment a tap reaches
        // DispatchHolder.onIndex.
        sideMenuList.setAdapter(new CategoryAdapter(refs, designType, new DispatchHolder((Object) this, 0)));
    }

    /** Shows the collections that CollectionsCallback stored; a tap opens the collection's categories. */
    public final void buildCollectionSideBar() {
        // The final local is captured by the tap lambda, so taps read this list object even if
        // AppSession later holds a different one.
        final ArrayList<DesignItem> collections = AppSession.getInstance().allCategories;
        ArrayList<CategoryRef> refs = new ArrayList<>();
        for (DesignItem item : collections) {
            CategoryRef ref = new CategoryRef();
            ref.name = item.cat_name;
            ref.count = item.product_count;
            refs.add(ref);
        }
        // An empty list shows "No Collections"; otherwise the status text is cleared.
        collectionStatusText.setText(collections.isEmpty() ? "No Collections" : "");
        collectionList.setAdapter(new CategoryAdapter(refs, "sideBar", position -> {
            // Positions outside the captured list are ignored rather than indexed.
            if (position >= 0 && position < collections.size()) {
                DesignItem item = collections.get(position);
                fetchCollectionCategories(item, item.id, item.cat_name, "sideBar", null);
            }
        }));
    }

    /** Switches the side menu and home to the categories of a design type, cached or fetched. */
    public final void fragmentManager(String designType) {
        // Only "design_master" (any case) reads designMasterCategories; every other type reads
        // otherCategories.
        ArrayList<DesignItem> cached = designType.equalsIgnoreCase("design_master")
                ? AppSession.getInstance().designMasterCategories : AppSession.getInstance().otherCategories;
        if (cached != null && !cached.isEmpty()) {
            // categoryList takes the cached list by reference, so it becomes the same object
            // AppSession holds.
            categoryList = cached;
            buildSideMenu(designType);
        } else {
            // Nothing cached: fetch with the loader, init skipped and the fragment replaced.
            fetchCategories(SessionManager.getSetting("user_id"), designType, true, true, true, null);
        }
    }

    public final void updateSearchVisibility() {
        // Invalidating makes onCreateOptionsMenu run again, which re-reads searchEnabled.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search item is added each time the menu is created and shown only while
        // searchEnabled is true.
        menu.add(0, R.id.action_search, 0, "Search").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.action_search).setVisible(AppSession.getInstance().searchEnabled);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // The search dialog gets one input, and SearchCallback receives what is typed.
            AlertDialogBuilder search = AlertDialogBuilder.create(this);
            search.setTitle("Search", true);
            search.setInput("Search", "");
            search.setPositiveButton("Search", true);
            search.inputListener = new SearchCallback(this);
            search.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Opens the sub-categories of a side-menu entry over home. */
    public final void openSubCategories(String title, String catMode, ArrayList<DesignItem> subcategories) {
        // The drawer is closed first so the sub-category screen is not hidden behind it.
        launch.closeDrawer(GravityCompat.START);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("subcat", subcategories);
        bundle.putString("selectedCatName", title);
        bundle.putString("mode", "home_screen");
        bundle.putString("catMode", catMode);
        // The height ratio comes from the first subcategory; an empty list sends "1".
        bundle.putString("subcategory_height_ratio", subcategories.isEmpty() ? "1" : subcategories.get(0).subcategory_height_ratio);
        Fragment fragment = new SubcategoryFragment();
        fragment.setArguments(bundle);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // The first pair animates the forward replace, the second pair the back-stack pop.
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        fragmentTransaction.replace(R.id.frame_container, fragment, null);
        // On the back stack as "subcat1", so Back restores the fragment that was in
        // frame_container.
        fragmentTransaction.addToBackStack("subcat1");
        fragmentTransaction.commit();
    }

    /** Shows the social links in the menu, each opening its url. */
    public final void setupCollectionRecycler(ArrayList<SocialLink> socialLinks) {
        // Old rows are removed first, so each call replaces the links instead of appending to
        // them.
        socialLinksLayout.removeAllViews();
        for (SocialLink link : socialLinks) {
            TextView row = new TextView(this);
            row.setText(link.getLabel());
            row.setPadding(32, 16, 32, 16);
            // Each row opens its link's url through ACTION_VIEW, leaving the choice of app to the
            // system.
            row.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.getUrl()))));
            socialLinksLayout.addView(row);
        }
    }

    /** Opens what a deep link left pending while the app was starting, once home has loaded. */
    public final void handlePendingActions() {
        // Without a pending deep link there is nothing to open.
        if (!ServiceLocator.hasPending) {
            return;
        }
        // The type is read before handlePending() runs; after it, only product_share and
        // access_request_added open a screen, and each needs its params to be non-null, so any
        // other type opens nothing.
        String type = ServiceLocator.pendingType;
        ServiceLocator.handlePending();
        if ("product_share".equals(type) && ServiceLocator.productShareParams != null) {
            FullScreenActivity.launchWithImage(this, "homescreen", ServiceLocator.productShareParams.catName,
                    ServiceLocator.productShareParams.productId, ServiceLocator.productShareParams.whichMaster, true);
        } else if ("access_request_added".equals(type) && ServiceLocator.accessRequestParams != null) {
            Intent intent = new Intent(this, AccessRequestListingActivity.class);
            intent.putExtra("request_is", ServiceLocator.accessRequestParams.id);
            startActivity(intent);
        }
    }

    /** The call-us list: a tap opens the contact and closes the dialog. */
    public final class CallUsDialog {
        public final MainActivity activity;

        /**
         * The contacts are copied into a new list for ContactPickListener, and the dialog is
         * stored in activity.parseMenu while it shows.
         */
        public CallUsDialog(MainActivity activity, List contacts) {
            this.activity = activity;
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(new LocationListAdapter(activity, contacts, new ContactPickListener(this, new ArrayList(contacts))));
            activity.parseMenu = new AlertDialog.Builder(activity).setTitle("Call Us").setView(list).create();
            activity.parseMenu.show();
        }
    }
}
