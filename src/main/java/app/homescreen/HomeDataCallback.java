/*
 * Handles the home-screen API response and rebuilds the fragment's home sections from it. onStart
 * shows a loading dialog and onError only dismisses it. onSuccess parses one JSON object and fills
 * the HomeFragment's sections in a fixed order: app-block flags, my catalogue, branding banners,
 * shimmer prompt, gold-rate strip, limited-access card, category/collection tabs, featured lists,
 * testimonials, collection rates, social links, USP lists and the popup. Parsed lists go into the
 * fragment's fields and into AppSession, and string flags in AppSession settings decide each
 * section's look and visibility. Listener and observer classes are built with this callback and
 * reach the fragment through it.
 */
package app.homescreen;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.BrandingItem;
import com.evravan.jewelflowpro.common.models.CartItem2;
import com.evravan.jewelflowpro.common.models.ContactDetails;
import com.evravan.jewelflowpro.common.models.GoldRate;
import com.evravan.jewelflowpro.common.models.SocialLink;
import com.evravan.jewelflowpro.common.models.UspItem;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.BrandingAdapter;
import app.adapters.CatalogueAdapter;
import app.adapters.HighlightAdapter;
import app.adapters.PriceListAdapter;
import app.catalogue.model.CatalogueItem;
import app.catalogue.model.ProductLabelValue;
import app.catalogue2.CatalogueApi;

import app.home.popup.HomeScreenPopup;

import app.ui.dialogs.LoaderDialog;
import app.util3.AppHelpers;
import app.util3.AppSession;
import app.util3.AutoScroller;
import app.util3.DrawableFactory;
import app.util3.SessionManager;
import app.util3.ViewUtils;
import network.ApiClient;
import prefs.NetworkChecker;
import androidx.core.content.ContextCompat;
import theme.ThemeColors;

/**
 * Every callback uses the fragment's activity, binding or context, so the fragment must be
 * attached. Where requireActivity or requireContext is reached on a detached fragment it throws,
 * and onSuccess's catch swallows the exception.
 */
public class HomeDataCallback implements ApiClient.RequestCallback {
    /**
     * Public so the listener, binder and observer classes built with this callback can reach the
     * fragment's views and fields.
     */
    public final HomeFragment fragment;

/**
 * Package-private, so only classes in app.homescreen create it; each instance is bound to a single
 * fragment for its lifetime.
 */
HomeDataCallback(HomeFragment fragment) { this.fragment = fragment; }

    /**
     * Suppresses the lint warning for the full-list notifyDataSetChanged call on the highlight
     * adapter below.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override public void onSuccess(String response) {
         // Every section runs inside this one try. The first throw stops everything after it: a
         // missing required key, a non-numeric setting or a detached fragment. The stack trace is
         // printed, and the later sections and handlePendingActions are skipped. Sections already
         // built keep their new state.
         try {
            // The loader is dismissed before parsing so it disappears even when the response is
            // not valid JSON; it is dismissed again after the catch.
            LoaderDialog.getInstance().dismiss(fragment.getActivity());
            // Throws JSONException if the body is not a JSON object, which skips every section
            // below.
            JSONObject jsonObject = new JSONObject(response);
            // The three app-block values are copied into the session login data only when
            // show_app_block_status is present. A missing title or description is stored as an
            // empty string. The limited-access card further down reads keys with these names
            // through SessionManager.getSetting.
            if (jsonObject.has("show_app_block_status")) {
                String order_id = "";
                if (jsonObject.has("show_app_block_status")) {
                    order_id = jsonObject.getString("show_app_block_status");
                }
                AppSession.getInstance().loginData.put("show_app_block_status", order_id);
                String app_block_title = "";
                if (jsonObject.has("app_block_title")) {
                    app_block_title = jsonObject.getString("app_block_title");
                }
                AppSession.getInstance().loginData.put("app_block_title", app_block_title);
                String app_block_desc = "";
                if (jsonObject.has("app_block_desc")) {
                    app_block_desc = jsonObject.getString("app_block_desc");
                }
                AppSession.getInstance().loginData.put("app_block_desc", app_block_desc);
            }
            // Redraws the whole highlight list with the data it already holds; nothing from this
            // response is added to it, and a list with no adapter is left alone.
            RecyclerView recyclerView = (RecyclerView) fragment.binding.highlightList;
            HighlightAdapter adapter = (HighlightAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // A value that is not an array makes getJSONArray throw.
            if(jsonObject.has("my_catalogue") && jsonObject.get("my_catalogue") != null) {
                JSONArray jsonArray = jsonObject.getJSONArray("my_catalogue");
                // bannerItems is replaced even when the array is empty, but the section, title and
                // view-all button are styled and shown only when at least one entry was parsed.
                fragment.bannerItems = new ArrayList<>();
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject obj = jsonArray.getJSONObject(j);
                    // throws if the fragment is no longer attached
                    fragment.requireActivity();
                    // Each entry is converted by CatalogueApi.parseCatalogueListing and added in
                    // server order.
                    app.catalogue.data.CatalogueItem catalogueItem = CatalogueApi.parseCatalogueListing(obj);
                    fragment.bannerItems.add(catalogueItem);
                }
                if(fragment.bannerItems != null && fragment.bannerItems.size() > 0) {
                    ((TextView) fragment.binding.myCatalogueTitle).setText(AppSession.getInstance().settings.get("my_catalogue_label"));
                    ((TextView) fragment.binding.myCatalogueTitle).setTextColor(ThemeColors.getColor("highlight_color"));
                    ((TextView) fragment.binding.myCatalogueTitle).setBackground(fragment.createLayeredBackground(ThemeColors.getColor("highlight_color"), ThemeColors.getColor("body_background")));
                    // The resource background is immediately replaced by the rounded border
                    // drawable on the next line.
                    fragment.binding.myCatalogueViewAll.setBackgroundResource(R.drawable.rounded_box);
                    fragment.binding.myCatalogueViewAll.setBackground(HomeFragment.createRoundedBorderDrawable(ThemeColors.getColor("highlight_color"), ThemeColors.getColor("body_background")));
                    fragment.binding.myCatalogueViewAll.setTextColor(ThemeColors.getColor("highlight_color"));
                    fragment.binding.myCatalogueSection.setVisibility(View.VISIBLE);
                    GridLayoutManager mLayoutManager;
                    // Tablets get a two-column grid, phones a single column.
                    if(ViewUtils.getInstance().isTabletCheck(fragment.getActivity())) {
                        mLayoutManager = new GridLayoutManager(fragment.getActivity(),2);
                    } else {
                        mLayoutManager = new GridLayoutManager(fragment.getActivity(), 1);
                    }
                    ((RecyclerView) fragment.binding.myCatalogueList).setLayoutManager(mLayoutManager);
                    // The adapter holds the same bannerItems list object; the selection handler
                    // receives this callback.
                    fragment.binding.myCatalogueList.setAdapter(new CatalogueAdapter(fragment.bannerItems, new CatalogueSelectionHandler(this)));
                    // The view-all button shows only for Yes in any letter case; any other value
                    // hides it.
                    if(AppSession.getInstance().settings.get("show_view_all_button_mycatalogue_list").equalsIgnoreCase("Yes")) {
                        fragment.binding.myCatalogueViewAll.setVisibility(View.VISIBLE);
                    } else {
                        fragment.binding.myCatalogueViewAll.setVisibility(View.GONE);
                    }

                }
                // The click listener is attached whenever my_catalogue is present, even when the
                // button stays hidden.
                fragment.binding.myCatalogueViewAll.setOnClickListener(new CatalogueListOpenClickListener(this));
            }
            // Stops the AutoScroller from an earlier response before the branding pager gets a new
            // adapter.
            if (fragment.bannerSlider != null) {
                fragment.bannerSlider.stop();
            }

            // With branding on, the branding key is required and must be an array. With it off,
            // the card and indicator are hidden and homeItems keeps its previous value.
            if (AppSession.getInstance().settings.get("show_branding_homescreen").equalsIgnoreCase("Yes")) {

                JSONArray jsonArray = jsonObject.getJSONArray("branding");
                // homeItems is replaced on each response that has branding on.
                fragment.homeItems = new ArrayList<BrandingItem>();

                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject pList = jsonArray.getJSONObject(j);
                    BrandingItem items = new BrandingItem();
                    // Entries without img_for get the type android.
                    if (pList.has("img_for")) {
                        items.type = (pList.getString("img_for"));
                    } else {
                        items.type = "android";
                    }
                    // Delays are in milliseconds. A pause_duration above 1 second is used as
                    // given, so 3 gives 3000. A value of 1 or less, or a missing one, falls back
                    // to transit_secs, so 0.5 with transit_secs 2.5 gives 2500. A non-numeric
                    // value throws NumberFormatException.
                    if (pList.has("pause_duration")) {
                        if (Float.parseFloat(pList.getString("pause_duration")) > 1) {
                            items.delay = ((int) (Float.parseFloat(pList.getString("pause_duration")) * 1000));
                        } else {
                            items.delay = ((int) (Float.parseFloat(AppSession.getInstance().settings.get("transit_secs")) * 1000));
                        }
                    } else {
                        items.delay = ((int) (Float.parseFloat(AppSession.getInstance().settings.get("transit_secs")) * 1000));
                    }

                    // branding_img and position are required in every entry; a missing key throws
                    // JSONException.
                    items.path = (pList.getString("branding_img"));
                    String blank = pList.getString("position");

                    fragment.homeItems.add(items);
                }

                // The card is shown as soon as the flag is Yes, even if the array was empty and no
                // adapter is set.
                fragment.brandingCard.setVisibility(View.VISIBLE);
                fragment.brandingCard.setBackgroundColor(ThemeColors.getColor("body_background"));
                if (fragment.homeItems != null && !fragment.homeItems.isEmpty()) {
                    // Keeps one page on each side of the current page alive in the pager.
                    fragment.bannerPager.setOffscreenPageLimit(1);
                    fragment.bannerPager.setAdapter(new BrandingAdapter(fragment.homeItems));
                    fragment.bannerIndicator.setViewPager2(fragment.bannerPager);

                    // Auto-scrolling and the page-change callback are set up only for two or more
                    // banners; a single banner hides the indicator instead.
                    if (fragment.homeItems.size() > 1) {
                        // delayList keeps the banners' order, so the delay at index i belongs to
                        // page i when handed to the AutoScroller.
                        ArrayList<Long> delayList = new ArrayList<>();
                        for (BrandingItem item : fragment.homeItems) {
                            delayList.add((long) item.delay);
                        }

                        // The page-change callback gets this callback so it can reach the
                        // fragment's views.
                        fragment.bannerPager.registerOnPageChangeCallback(new HomePageChangeCallback(this));

                        // The setting key is read as spelled, continous_scroll_branding; only Yes
                        // enables continuous scrolling.
                        boolean continuous_scroll = AppSession.getInstance().settings.get("continous_scroll_branding").equalsIgnoreCase("Yes");

                        fragment.bannerSlider = new AutoScroller(
                                fragment.requireActivity(),
                                fragment.bannerPager,
                                continuous_scroll,
                                delayList
                        );
                    } else {
                        fragment.bannerIndicator.setVisibility(View.GONE);
                    }
                }
            } else {
                // Without branding both the card and its indicator are hidden.
                fragment.brandingCard.setVisibility(View.GONE);
                fragment.bannerIndicator.setVisibility(View.GONE);
            }
            // The shimmer prompt is shown only to users who are not logged in, and only when
            // show_shimmer_view is yes.
            if (AppSession.getInstance().settings.get("show_shimmer_view").equalsIgnoreCase("yes") && !SessionManager.ConfigStore.isLoggedIn()) {
                LinearLayout.LayoutParams shimmerlp = (LinearLayout.LayoutParams) fragment.shimmerLayout.getLayoutParams();
                // shimmer_view_height is a whole number of dp converted to pixels; a non-integer
                // value throws NumberFormatException.
                shimmerlp.height = ViewUtils.getInstance().dimenToPixels(fragment.getActivity(),Integer.parseInt(AppSession.getInstance().settings.get("shimmer_view_height")));
                shimmerlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                int shimmerviewmargin = 0;
                // Any show_branding_homescreen value other than No adds an 8 dp top margin,
                // including Yes and an empty value.
                if (!AppSession.getInstance().settings.get("show_branding_homescreen").equalsIgnoreCase("No")) {
                    shimmerviewmargin = 8;
                }
                shimmerlp.setMargins(0, ViewUtils.getInstance().dimenToPixels(fragment.requireContext(),shimmerviewmargin), 0, 0);
                fragment.shimmerLayout.setVisibility(View.VISIBLE);
                fragment.shimmerLayout.setLayoutParams(shimmerlp);
                fragment.headerText.setText(AppSession.getInstance().settings.get("shimmer_view_title_text"));
                fragment.headerText.setBackgroundColor(ThemeColors.getColor("shimmer_view_bg_color"));
                fragment.headerText.setTextColor(ThemeColors.getColor("shimmer_view_fg_color"));
                // The prompt gets a click listener only when shimmer_view_login_action is yes.
                if (AppSession.getInstance().settings.get("shimmer_view_login_action").equalsIgnoreCase("yes")) {
                    fragment.shimmerLayout.setOnClickListener(new MyAccountOpenClickListener(this));
                }
            }
            if (AppSession.getInstance().settings.get("show_gold_rate_homescreen_section").equalsIgnoreCase("Yes")) {
                // The header is inflated without a parent, so it has no layout params until
                // addView gives it the container's defaults.
                View goldRate = fragment.getLayoutInflater().inflate(R.layout.gold_live_rate_home_inquiry_layout,null,false);
                goldRate.setBackgroundColor(ThemeColors.getColor("body_background"));
                TextView header_title = goldRate.findViewById(R.id.title);
                LinearLayout linearLayout = goldRate.findViewById(R.id.llHeader);
                header_title.setText(AppSession.getInstance().settings.get("gold_rate_menu_title"));
                header_title.setTextColor(ThemeColors.getColor("highlight_color"));
                header_title.setBackground(fragment.createLayeredBackground(ThemeColors.getColor("highlight_color"),ThemeColors.getColor("body_background")));
                linearLayout.setGravity(Gravity.START);// set gold rate home screen list header to left aligned
                TextView livetv = goldRate.findViewById(R.id.live_tv);
                View liveview = goldRate.findViewById(R.id.live_view);
                // The collapse icon is hidden for this strip, unlike the collection-view strip
                // below.
                ImageView closeImg = goldRate.findViewById(R.id.collapse_img);
                closeImg.setVisibility(View.GONE);
                // The tag marks this header so the next response can find and replace it.
                goldRate.setTag("live_rate_header_view");
                // If index 0 already holds a header tagged by an earlier response, it is removed
                // before the new one is inserted at 0. Repeated responses therefore leave a single
                // header.
                if (HomeFragment.getSectionContainer(fragment).getChildAt(0) != null && HomeFragment.getSectionContainer(fragment).getChildAt(0).getTag() != null && HomeFragment.getSectionContainer(fragment).getChildAt(0).getTag().equals("live_rate_header_view")) {
                    HomeFragment.getSectionContainer(fragment).removeViewAt(0);
                }
                HomeFragment.getSectionContainer(fragment).addView(goldRate,0);
                // The live label is 35 dp tall with 2 dp margins and 8 dp side padding, converted
                // by dpToPx. At density 2 that is 70 px high with 4 px margins and 16 px padding.
                int heightInDp = 35;
                int height = fragment.dpToPx(heightInDp);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
                lp.setMargins(fragment.dpToPx(2),fragment.dpToPx(2), fragment.dpToPx(2),fragment.dpToPx(2));
                livetv.setLayoutParams(lp);
                livetv.setPadding(fragment.dpToPx(8),0, fragment.dpToPx(8),0);
                liveview.setVisibility(View.VISIBLE);
                livetv.setVisibility(View.VISIBLE);
                livetv.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.white));
                livetv.setAllCaps(false);
                // The rate list and column headers are looked up in the fragment's root layout,
                // not in the inflated header view.
                RecyclerView invRecycler = HomeFragment.getRootLayout(fragment).findViewById(R.id.live_rate_list);
                invRecycler.setHasFixedSize(true);
                invRecycler.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));

                final TextView priceView_aucbar = HomeFragment.getRootLayout(fragment).findViewById(R.id.header_livebuy);
                final TextView askView_aucbar = HomeFragment.getRootLayout(fragment).findViewById(R.id.header_livesell);
                final TextView highLow_aucbar = HomeFragment.getRootLayout(fragment).findViewById(R.id.header_livehighLow);
                final LinearLayout live_rate_start_linearlayout = HomeFragment.getRootLayout(fragment).findViewById(R.id.live_rate_start_linearlayout);

                // The whole section container takes the live-rate background colour, and the three
                // column headers share one foreground colour.
                HomeFragment.getSectionContainer(fragment).setBackgroundColor(ThemeColors.getColor("live_rate_full_bg_color"));
                priceView_aucbar.setTextColor(ThemeColors.getColor("live_rate_full_cell_fg_color"));
                askView_aucbar.setTextColor(ThemeColors.getColor("live_rate_full_cell_fg_color"));
                highLow_aucbar.setTextColor(ThemeColors.getColor("live_rate_full_cell_fg_color"));
                // Buy and sell headers show only for yes; the high/low header shows only for the
                // column display style.
                if (AppSession.getInstance().settings.get("live_rate_show_buy_title").equalsIgnoreCase("yes")) {
                    priceView_aucbar.setVisibility(View.VISIBLE);
                } else {
                    priceView_aucbar.setVisibility(View.GONE);
                }
                if (AppSession.getInstance().settings.get("live_rate_show_sell_title").equalsIgnoreCase("yes")) {
                    askView_aucbar.setVisibility(View.VISIBLE);
                } else {
                    askView_aucbar.setVisibility(View.GONE);
                }
                if (AppSession.getInstance().settings.get("high_low_rate_display_style").equalsIgnoreCase("column")) {
                    highLow_aucbar.setVisibility(View.VISIBLE);
                } else {
                    highLow_aucbar.setVisibility(View.GONE);
                }
                HomeFragment.getSectionContainer(fragment).setVisibility(View.VISIBLE);
                // The header row is hidden only when all three headers are hidden; any one shown
                // keeps it visible.
                if (!AppSession.getInstance().settings.get("live_rate_show_buy_title").equalsIgnoreCase("yes") && !AppSession.getInstance().settings.get("live_rate_show_sell_title").equalsIgnoreCase("yes") && !AppSession.getInstance().settings.get("high_low_rate_display_style").equalsIgnoreCase("column")) {
                    live_rate_start_linearlayout.setVisibility(View.GONE);
                } else {
                    live_rate_start_linearlayout.setVisibility(View.VISIBLE);
                }
                // The observer gets the live label and rate list. It is stored in the static
                // HomeFragment.listCallback, replacing any observer from an earlier response.
                BralaNiaListObserver bralaNiaListObserver = new BralaNiaListObserver(this, livetv, invRecycler);

                HomeFragment.listCallback = bralaNiaListObserver;

                // A tap anywhere on the section container goes to this listener.
                HomeFragment.getSectionContainer(fragment).setOnClickListener(new GoldRateOpenClickListener(this));

                // This flag expects the value show, not Yes.
                if (AppSession.getInstance().settings.get("show_view_more_rates_button").equalsIgnoreCase("show")) {
                    ((TextView) fragment.binding.viewMoreRates).setVisibility(View.VISIBLE);
                    ((TextView) fragment.binding.viewMoreRates).setBackgroundColor(ThemeColors.getColor("live_rate_full_bg_color"));
                    ((TextView) fragment.binding.viewMoreRates).setTextColor(ThemeColors.getColor("highlight_color"));
                    ((TextView) fragment.binding.viewMoreRates).setText(AppSession.getInstance().settings.get("view_more_rates_button_title"));
                } else {
                    ((TextView) fragment.binding.viewMoreRates).setVisibility(View.GONE);
                }
            }
            // Applies only to logged-in users with show_limited_app_access_in_app set to show. For
            // anyone else contentLayout is not touched here.
            if (SessionManager.ConfigStore.isLoggedIn() && AppSession.getInstance().settings.get("show_limited_app_access_in_app").equalsIgnoreCase("show")) {
                // Status 1 shows the card; any other status hides it.
                if (SessionManager.getSetting("show_app_block_status").equalsIgnoreCase("1")) {
                    // For this position, contentLayout is removed from mainContainer and the
                    // BralaNia container is added right after the section container. indexOfChild
                    // is read after the removal, so the index counts the shortened child list.
                    if (AppSession.getInstance().settings.get("limited_app_access_in_app_position").equalsIgnoreCase("after_gold_rate_homescreen_section")) {
                        fragment.mainContainer.removeView(fragment.contentLayout);
                        int lastIndex = fragment.mainContainer.indexOfChild(HomeFragment.getSectionContainer(fragment));
                        View rootview_full = HomeFragment.getBralaNiaContainer(fragment);
                        fragment.mainContainer.addView(rootview_full, lastIndex + 1);
                    }
                    // The card gets an 8 dp bottom margin and a rounded border in
                    // limitedaccess_border_color.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fragment.contentLayout.getLayoutParams();
                    lp.bottomMargin = ViewUtils.getInstance().dimenToPixels(fragment.getContext(),8);
                    fragment.contentLayout.setLayoutParams(lp);
                    fragment.contentLayout.setVisibility(View.VISIBLE);
                    fragment.contentLayout.setBackground(DrawableFactory.getInstance().createRoundRect(fragment.getActivity(), ThemeColors.getColor("limitedaccess_border_color"), 0,4, 4));
                    fragment.titleText.setText(SessionManager.getSetting("app_block_title"));
                    fragment.dateText.setText(SessionManager.getSetting("app_block_desc"));
                    fragment.titleText.setTextColor(ThemeColors.getColor("limitedaccess_text_fg_color"));
                    fragment.dateText.setTextColor(ThemeColors.getColor("limitedaccess_text_fg_color"));
                    HomeFragment.getAccessRequestButton(fragment).setText(AppSession.getInstance().settings.get("access_request_button_send_title"));
                    HomeFragment.getAccessRequestButton(fragment).setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
                    HomeFragment.getAccessRequestButton(fragment).setBackgroundResource(R.drawable.button_gradient);
                    // SRC_IN paints btn_primary_color over the drawable's opaque area, replacing
                    // the gradient's own colours while keeping its shape.
                    HomeFragment.getAccessRequestButton(fragment).getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
                    // access_requested defaults to 0; once it is 1 the button shows the in-review
                    // title instead of the send title.
                    if (SessionManager.ConfigStore.getSettingOr("access_requested", "0").equals("1")) {
                        HomeFragment.getAccessRequestButton(fragment).setText(AppSession.getInstance().settings.get("access_request_button_in_review_title"));
                    }
                    HomeFragment.getAccessRequestButton(fragment).setOnClickListener(new ProductAccessRequestClickListener(this));
                } else {
                    fragment.contentLayout.setVisibility(View.GONE);
                }
            }

            // The flag comes from show_collection_on_app and is compared from the literal side, so
            // a missing value counts as off.
            boolean show_ratings = "Yes".equalsIgnoreCase(AppSession.getInstance().settings.get("show_collection_on_app"));
            if (show_ratings) {
                fragment.subtitleText.setTextColor(ThemeColors.getColor("highlight_color"));
                fragment.subtitleText.setVisibility(View.VISIBLE);
            }

            // Categories are rendered on every run that reaches this point, whatever the flag.
            fragment.renderCategoriesForMode();

            // The category/collection tab bar appears only when the flag is on and the user is
            // logged in; Category starts as the active tab.
            if (show_ratings && SessionManager.ConfigStore.isLoggedIn()) {
                LinearLayout tabLayout = HomeFragment.getRootLayout(fragment).findViewById(R.id.tab_layout);
                tabLayout.setBackground(fragment.createPlainCardDrawable());
                tabLayout.setVisibility(View.VISIBLE);

                Button btnCategory = HomeFragment.getRootLayout(fragment).findViewById(R.id.btn_category);
                Button btnCollection = HomeFragment.getRootLayout(fragment).findViewById(R.id.btn_collection);

                btnCategory.setTextColor(ThemeColors.getColor("menu_segment_active_fg"));
                btnCategory.setBackground(fragment.createRoundedDrawable(ThemeColors.getColor("menu_segment_active_bg")));

                btnCollection.setTextColor(ThemeColors.getColor("menu_segment_inactive_fg"));
                btnCollection.setBackgroundColor(ThemeColors.getColor("menu_segment_inactive_bg"));

                // Each tab listener gets its own button first and the other button second.
                btnCategory.setOnClickListener(new CategoryTabClickListener(this, btnCategory, btnCollection));
                btnCollection.setOnClickListener(new CollectionTabClickListener(this, btnCollection, btnCategory));
            }

            // With featured_list present, the featured list and its container are cleared and
            // rebuilt. Without it, the container is hidden and the old list is kept.
            if (jsonObject.has("featured_list")) {
                JSONArray jsonArrayfeatured = jsonObject.getJSONArray("featured_list");
                HomeFragment.setFeaturedItems(fragment, new ArrayList<>());
                // Removes the old section views without requesting a layout pass;
                // renderFeaturedSections adds the new views after the loop.
                fragment.featuredContainer.removeAllViewsInLayout();
                for (int k = 0; k < jsonArrayfeatured.length(); k++) {
                    JSONObject fpList = jsonArrayfeatured.getJSONObject(k);
                    CartItem2 item = new CartItem2();

                    // id, name, featured_display_type, align, show_title, image_type,
                    // branding_img, position and dataArray are required. The view-all and count
                    // fields are optional and keep their defaults when missing.
                    item.id = fpList.getString("id");

                    //Header items
                    item.name = fpList.getString("name");
                    item.featuredDisplayType = fpList.getString("featured_display_type");
                    item.align = fpList.getString("align");
                    item.showTitle = fpList.getString("show_title");
                    item.imageType = fpList.getString("image_type");
                    item.brandingImg = fpList.getString("branding_img");
                    item.position = fpList.getString("position");
                    if (fpList.has("show_view_all")) {
                        item.showViewAll = fpList.getString("show_view_all");
                    }
                    if (fpList.has("view_all_based")) {
                        item.viewAllBased = fpList.getString("view_all_based");
                    }
                    if (fpList.has("view_all_cat_id")) {
                        item.viewAllCatId = fpList.getString("view_all_cat_id");
                    }
                    if (fpList.has("product_count")) {
                        item.productCount = fpList.getString("product_count");
                    }
                    if (fpList.has("design_inventory")) {
                        item.designInventory = fpList.getString("design_inventory");
                    }

                    // Each element of dataArray becomes one CatalogueItem in item.items, in server
                    // order.
                    JSONArray dataArray = fpList.getJSONArray("dataArray");
                    item.items = new ArrayList<>();

                    for (int j = 0; j < dataArray.length(); j++) {
                        JSONObject dataItem = dataArray.getJSONObject(j);
                        CatalogueItem dataListItem = new CatalogueItem();
                        if (dataItem.has("mfg_code")) {
                            dataListItem.mfgCode = dataItem.getString("mfg_code");
                        }
                        if (dataItem.has("product_name")) {
                            dataListItem.productName = dataItem.getString("product_name");
                        }
                        if (dataItem.has("search_item_code")) {
                            dataListItem.searchItemCode = dataItem.getString("search_item_code");
                        }
                        // The master id key follows design_inventory. Missing means design_master
                        // with design_master_id. inventory_master uses inventory_master_id. Any
                        // other value is copied as is and uses design_master_id.
                        if (!dataItem.has("design_inventory")) {
                            dataListItem.designInventory = "design_master";
                            dataListItem.masterId = dataItem.getString("design_master_id");
                        } else {
                            if (dataItem.getString("design_inventory").equals("inventory_master")) {
                                dataListItem.designInventory = dataItem.getString("design_inventory");
                                dataListItem.masterId = dataItem.getString("inventory_master_id");
                            } else {
                                dataListItem.designInventory = dataItem.getString("design_inventory");
                                dataListItem.masterId = dataItem.getString("design_master_id");
                            }
                        }
                        // design_files is required; an empty string is replaced by a fixed
                        // placeholder path.
                        if ((dataItem.getString("design_files") == null) || (dataItem.getString("design_files").length() <= 0)) {
                            dataListItem.designFilesPath = "asd";
                        } else {
                            dataListItem.designFilesPath = dataItem.getString("design_files");
                        }
                        if (dataItem.has("image_path")) {
                            dataListItem.imagePath = dataItem.getString("image_path");
                        }
                        if (dataItem.has("in_cart")) {
                            dataListItem.inCart = dataItem.getString("in_cart");
                        }
                        {
                            // Each of the six matrix arrays becomes an empty array when absent or
                            // not an array.
                            JSONArray shortCodeArray = dataItem.optJSONArray("short_code") == null ? new JSONArray() : dataItem.optJSONArray("short_code");
                            JSONArray labelArray = dataItem.optJSONArray("label") == null ? new JSONArray() : dataItem.optJSONArray("label");
                            JSONArray valueArray = dataItem.optJSONArray("values") == null ? new JSONArray() : dataItem.optJSONArray("values");
                            JSONArray labelVisibleArray = dataItem.optJSONArray("label_visible") == null ? new JSONArray() : dataItem.optJSONArray("label_visible");
                            JSONArray labelBoldArray = dataItem.optJSONArray("matrix_label_bold") == null ? new JSONArray() : dataItem.optJSONArray("matrix_label_bold");
                            JSONArray valueBoldArray = dataItem.optJSONArray("matrix_value_bold") == null ? new JSONArray() : dataItem.optJSONArray("matrix_value_bold");

                            // Rows run up to the longest array, so shorter arrays are padded: with
                            // 3 labels and 2 values the third row gets an empty value. Missing
                            // label_visible and matrix_label_bold entries default to 1 (true), and
                            // missing matrix_value_bold entries to 0 (false). Only the string 1
                            // counts as true.
                            int maxSize = Math.max(shortCodeArray.length(), Math.max(labelArray.length(), Math.max(valueArray.length(), Math.max(labelVisibleArray.length(), Math.max(labelBoldArray.length(), valueBoldArray.length())))));

                            ArrayList<ProductLabelValue> labels = new ArrayList<>();

                            for (int i = 0; i < maxSize; i++) {
                                String shortCode = shortCodeArray.optString(i, "");
                                String label = labelArray.optString(i, "");
                                String value = valueArray.optString(i, "");
                                boolean isVisible = labelVisibleArray.optString(i, "1").equals("1");
                                boolean isBold = labelBoldArray.optString(i, "1").equals("1");
                                boolean isValueBold = valueBoldArray.optString(i, "0").equals("1");

                                labels.add(new ProductLabelValue(shortCode, label, value, isVisible, isBold, isValueBold));
                            }
                            dataListItem.labels = labels;
                        }
                        // When default_indexes is present, its eight weight and cost keys are
                        // required; search_item_code and mfg_code are optional.
                        if (dataItem.has("default_indexes")) {

                            JSONObject defaultIndexes = dataItem.getJSONObject("default_indexes");
                            dataListItem.defaultGrossWt = defaultIndexes.getString("gross_wt");
                            dataListItem.defaultNetWt = defaultIndexes.getString("net_wt");
                            dataListItem.defaultSize = defaultIndexes.getString("size");
                            dataListItem.defaultKarat = defaultIndexes.getString("karat");
                            dataListItem.defaultKaratRate = defaultIndexes.getString("karat_rate");
                            dataListItem.defaultLabourCharges = defaultIndexes.getString("labour_charges");
                            dataListItem.defaultKaratCost = defaultIndexes.getString("karat_cost");
                            dataListItem.defaultTotalCost = defaultIndexes.getString("total_cost");

                            if (defaultIndexes.has("search_item_code")) {
                                dataListItem.defaultSearchItemCode = defaultIndexes.getString("search_item_code");

                            }
                            if (defaultIndexes.has("mfg_code")) {
                                dataListItem.defaultMfgCode = defaultIndexes.getString("mfg_code");

                            }
                        }

                        // Parse status details
                        if (dataItem.has("status_details")) {
                            // status_details is used only when it is a JSON object; null, strings
                            // or arrays leave the status fields unset.
                            Object statusDetailsObj = dataItem.get("status_details");
                            if (statusDetailsObj instanceof JSONObject) {
                                JSONObject statusDetails = dataItem.getJSONObject("status_details");
                                if (statusDetails != null) {
                                    dataListItem.statusName = statusDetails.getString("status_name");
                                    dataListItem.backgroundColor = statusDetails.getString("background_color");
                                    dataListItem.foregroundColor = statusDetails.getString("foreground_color");
                                }
                            }
                        }

                        item.items.add(dataListItem);
                    }
                    // Featured entries are added in server order, and renderFeaturedSections draws
                    // them from this list after the loop.
                    HomeFragment.getFeaturedItems(fragment).add(item);

                }
                HomeFragment.renderFeaturedSections(fragment);
            } else {
                fragment.featuredContainer.setVisibility(View.GONE);
            }

            // Testimonials are cleared and rebuilt only when the key is present; otherwise the
            // container and list keep their earlier content.
            if(jsonObject.has("testimonial")) {
                fragment.testimonialContainer.removeAllViews();
                fragment.testimonials.clear();
                JSONArray jsonTestimonial = jsonObject.getJSONArray("testimonial");
                for (int i = 0; i < jsonTestimonial.length(); i++) {
                    JSONObject t = jsonTestimonial.getJSONObject(i);
                    // Each testimonial is stored in a ContactDetails: client_name as first name,
                    // client_image_name as last name, testimonial_data as email and the pause in
                    // milliseconds as user id.
                    ContactDetails testimonialListItem = new ContactDetails();
                    testimonialListItem.setFirstName(
                            t.getString("client_name")
                    );
                    testimonialListItem.setLastName(
                            t.getString("client_image_name")
                    );
                    testimonialListItem.setEmail(
                            t.getString("testimonial_data")
                    );
                    // pause_duration defaults to 5, giving 5000 ms. It must be a whole number:
                    // Long.parseLong throws on 2.5, which ends processing.
                    String pause = t.optString("pause_duration", "5");
                    long pauseMs = Long.parseLong(pause) * 1000;
                    testimonialListItem.setUserId(pauseMs);
                    fragment.testimonials.add(testimonialListItem);
                }
                HomeFragment.renderTestimonials(fragment);
                fragment.testimonialContainer.setVisibility(View.VISIBLE);
            }

            // The collection-view rate strip reuses the same header layout, with a visible
            // collapse icon and a horizontal list.
            if (AppSession.getInstance().settings.get("show_gold_rate_homescreen_collectionview").equalsIgnoreCase("Yes")) {
                View goldRate = fragment.getLayoutInflater().inflate(R.layout.gold_live_rate_home_inquiry_layout,null,false);
                goldRate.setBackgroundColor(ThemeColors.getColor("body_background"));
                TextView header_title = goldRate.findViewById(R.id.title);
                LinearLayout linearLayout = goldRate.findViewById(R.id.llHeader);
                header_title.setText(AppSession.getInstance().settings.get("gold_rate_menu_title"));
                header_title.setTextColor(ThemeColors.getColor("highlight_color"));
                header_title.setBackground(fragment.createLayeredBackground(ThemeColors.getColor("highlight_color"),ThemeColors.getColor("body_background")));
                linearLayout.setGravity(Gravity.START);// set gold rate home screen list header to left aligned

                RecyclerView invRecycler = HomeFragment.getRootLayout(fragment).findViewById(R.id.gold_collection_rate_list);
                invRecycler.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                TextView livetv = goldRate.findViewById(R.id.live_tv);
                View liveview = goldRate.findViewById(R.id.live_view);
                ImageView closeImageView = goldRate.findViewById(R.id.collapse_img);
                // The collapse listener gets the icon itself.
                closeImageView.setVisibility(View.VISIBLE);
                closeImageView.setOnClickListener(new ImageHideRequestClickListener(this, closeImageView));
                int heightInDp = 35;
                int height = fragment.dpToPx(heightInDp);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
                lp.setMargins(fragment.dpToPx(2),fragment.dpToPx(2), fragment.dpToPx(2),fragment.dpToPx(2));
                livetv.setLayoutParams(lp);
                livetv.setPadding(fragment.dpToPx(8),0, fragment.dpToPx(8),0);
                liveview.setVisibility(View.VISIBLE);
                livetv.setVisibility(View.VISIBLE);
                livetv.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.white));
                livetv.setAllCaps(false);
                invRecycler.setLayoutManager(layoutManager);
                // Rates come from the activity's already parsed parseInvestorMenu list; the cast
                // requires the host activity to be MainActivity.
                ArrayList<GoldRate> priceList = (((MainActivity) fragment.getActivity()).parseInvestorMenu);

                // With at least one rate, the live label shows the first rate's date-time
                // reformatted from dd/MM/yyyy HH:mm:ss to dd MMM yyyy hh:mm:ss a. The adapter is
                // set and shortcuts is replaced by the rates. With no rates, the list and label
                // stay unset.
                if (priceList != null && priceList.size() > 0) {
                    livetv.setText(androidx.lifecycle.i_2.reformatDate("dd/MM/yyyy HH:mm:ss","dd MMM yyyy hh:mm:ss a", priceList.get(0).getDateTime()));
                    invRecycler.setAdapter(new PriceListAdapter(null, priceList));
                    fragment.shortcuts.clear();
                    fragment.shortcuts.addAll(priceList);
                }

                // If the first child's id equals the new header's id, that child is removed first;
                // in both branches the new header ends up at index 0.
                if (HomeFragment.getBralaNiaContainer(fragment).getChildAt(0) != null && HomeFragment.getBralaNiaContainer(fragment).getChildAt(0).getId() == goldRate.getId()) {
                    HomeFragment.getBralaNiaContainer(fragment).removeViewAt(0);
                    HomeFragment.getBralaNiaContainer(fragment).addView(goldRate,0);
                } else {
                    HomeFragment.getBralaNiaContainer(fragment).addView(goldRate,0);
                }

                HomeFragment.getBralaNiaContainer(fragment).setVisibility(View.VISIBLE);

                // The binder gets the list, label and collapse icon. It is stored in the static
                // HomeFragment.homeDataHandler, replacing any earlier one.
                HighlightResultsBinder scrollListener = new HighlightResultsBinder(this,	invRecycler, livetv, closeImageView);
                HomeFragment.homeDataHandler = scrollListener;
            }

            // Social links
            ArrayList<SocialLink> socialLinks = new ArrayList<>();
            // goldRateContainer is cleared on every response and here holds the social-link
            // section.
            fragment.goldRateContainer.removeAllViews();
            String socialLinkJson = AppSession.getInstance().settings.get("social_link");
            // The social_link setting is parsed before the flags are checked. A value that is not
            // a JSON array throws here even when both flags are off.
            JSONArray jsonArray = new JSONArray(socialLinkJson);
            // Links are collected when either the home flag or the menu flag is Yes; each entry
            // needs social_label, url and image_name.
            if(AppSession.getInstance().settings.get("show_social_link").equalsIgnoreCase("Yes") || AppSession.getInstance().settings.get("show_social_link_in_menu").equalsIgnoreCase("Yes")) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject linkObject = jsonArray.getJSONObject(i);
                    String label = linkObject.getString("social_label");
                    String url = linkObject.getString("url");
                    String image_name = linkObject.getString("image_name");
                    socialLinks.add(new SocialLink(label, url, image_name));
                }
            }

            if (socialLinks.size()>0) {
                if(AppSession.getInstance().settings.get("show_social_link").equalsIgnoreCase("Yes")) {

                    // The social section reuses the gold-rate header layout only for its title.
                    View socialLinkIcons = fragment.getLayoutInflater().inflate(R.layout.gold_live_rate_home_inquiry_layout, null, false);
                    socialLinkIcons.setBackgroundColor(ThemeColors.getColor("body_background"));
                    TextView socialTitle = socialLinkIcons.findViewById(R.id.title);
                    LinearLayout tittleLayout = socialLinkIcons.findViewById(R.id.llHeader);
                    socialTitle.setText(AppSession.getInstance().settings.get("social_links_title_text"));
                    socialTitle.setTextColor(ThemeColors.getColor("highlight_color"));
                    socialTitle.setBackground(fragment.createLayeredBackground(ThemeColors.getColor("highlight_color"), ThemeColors.getColor("body_background")));
                    tittleLayout.setGravity(Gravity.START);// set gold rate home screen list header to left aligned
                    // The header is inserted at index 0, above the icon rows appended below it.
                    fragment.goldRateContainer.addView(socialLinkIcons, 0);
                    fragment.goldRateContainer.setVisibility(View.VISIBLE);


                    // Columns are capped at 3 on phones and 5 on tablets but never exceed the link
                    // count, so 2 links give 2 columns.
                    int columns = Math.min(socialLinks.size(), 3); // Max 3 items per row

                    ViewUtils.getInstance();
                    if (ViewUtils.isTabletCheck(fragment.getActivity())) {
                        columns = Math.min(socialLinks.size(), 5);
                    }

                    // Each item gets an equal share of the screen width less 16 dp. On a 1080 px
                    // screen at density 3 that is 1080 − 48 = 1032 px, so 3 columns give 344 px
                    // each.
                    int itemWidth = (HomeFragment.getScreenWidth(fragment) - ViewUtils.getInstance().dimenToPixels(fragment.getActivity(), 16)) / columns;
                    LinearLayout currentRow = null;
                    int itemCount = 0;
                    for (int i = 0; i < socialLinks.size(); i++) {
                        // A new row starts whenever itemCount is 0, so 7 links in 3 columns give
                        // rows of 3, 3 and 1.
                        if (itemCount % columns == 0) {
                            // Create a new row
                            currentRow = new LinearLayout(fragment.getActivity());
                            LinearLayout.LayoutParams linlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            int margin = ViewUtils.getInstance().dimenToPixels(fragment.getActivity(), 8);
                            int padding = ViewUtils.getInstance().dimenToPixels(fragment.getActivity(), 4);
                            // Only the first row gets a top margin. A row gets a bottom margin
                            // only when it starts at the last link: with 7 links in 3 columns the
                            // last row starts at index 6 and gets it, with 6 links it starts at 3
                            // and does not.
                            linlp.setMargins(margin, (i == 0) ? margin : 0, margin, (i == socialLinks.size() - 1) ? margin : 0);
                            linlp.gravity = Gravity.CENTER_HORIZONTAL;//center align the social icons
                            currentRow.setLayoutParams(linlp);
                            currentRow.setGravity(Gravity.CENTER); // for centre align
                            // The weight sum equals the column count, while each item's width is a
                            // fixed pixel value.
                            currentRow.setWeightSum(columns);
                            currentRow.setOrientation(LinearLayout.HORIZONTAL);
                            currentRow.setPadding(0, margin + padding, 0, margin + padding);
                            currentRow.setBackgroundColor(ThemeColors.getColor("social_bg_color"));
                            fragment.goldRateContainer.addView(currentRow);
                        }
                        if (currentRow != null) {
                            SocialLink link = socialLinks.get(i);
                            View itemView = fragment.getActivity().getLayoutInflater().inflate(R.layout.social_links_list_item, null);
                            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                            itemParams.gravity = Gravity.CENTER_HORIZONTAL;
                            itemView.setLayoutParams(itemParams);

                            LinearLayout linearLayout = itemView.findViewById(R.id.social_layout);
                            linearLayout.setBackgroundColor(ThemeColors.getColor("social_bg_color"));
                            ImageView icon = itemView.findViewById(R.id.icon);
                            TextView textView = itemView.findViewById(R.id.name);
                            LinearLayout.LayoutParams textviewparams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                            int margin = ViewUtils.getInstance().dimenToPixels(fragment.getActivity(), 4);
                            textviewparams.setMargins(0, margin, 0, ViewUtils.getInstance().dimenToPixels(fragment.getActivity(), 4));
                            textView.setLayoutParams(textviewparams);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
                            // social_icon_height is an integer dp value used for both height and
                            // width, so icons are square.
                            params.height = ViewUtils.getInstance().dimenToPixels(fragment.getActivity(), Integer.parseInt(AppSession.getInstance().settings.get("social_icon_height")));
                            params.width = ViewUtils.getInstance().dimenToPixels(fragment.getActivity(), Integer.parseInt(AppSession.getInstance().settings.get("social_icon_height")));

                            int margin_2 = ViewUtils.getInstance().dimenToPixels(fragment.getActivity(), 4);
                            params.setMargins(0, margin_2, 0, ViewUtils.getInstance().dimenToPixels(fragment.getActivity(), 4));
                            icon.setLayoutParams(params);
                            textView.setText(link.getLabel());
                            textView.setTextColor(ThemeColors.getColor("social_fg_color"));
                            // AppHelpers.instance is created here if still null, before the icon
                            // URL is built from the link's image name.
                            if (AppHelpers.instance == null) {
                                AppHelpers.instance = new AppHelpers();
                            }
                            String iconUrl = AppHelpers.getSocialMediaIconUrl(fragment.getContext(), link.getImageName());
                            // Glide loads the icon in the background and sets it on the ImageView
                            // when ready.
                            Glide.with(fragment.getContext())
                                    .load(iconUrl)
                                    .into(icon);

                            // The click listener gets the link this cell shows.
                            linearLayout.setOnClickListener(new WhatsAppShareClickListener(this, link));
                            currentRow.addView(itemView);
                        }
                        // itemCount goes back to 0 after each full row, so the modulo check above
                        // opens a new row at every multiple of columns.
                        itemCount++;

                        // Reset itemCount after adding columns items
                        if (itemCount == columns) {
                            itemCount = 0;
                        }
                    }

                }
                // The menu copy of the links is handed to MainActivity separately from the
                // on-screen grid.
                if(AppSession.getInstance().settings.get("show_social_link_in_menu").equalsIgnoreCase("Yes")) {
                    ((MainActivity) fragment.getActivity()).setupCollectionRecycler(socialLinks);
                }
            }

            // The USP container is cleared and given a fresh header on every response, then left
            // hidden here whether or not usp data follows.
            fragment.uspContainer.removeAllViews();
            View uspView = fragment.getLayoutInflater().inflate(R.layout.gold_live_rate_home_inquiry_layout, null, false);
            uspView.setBackgroundColor(ThemeColors.getColor("body_background"));
            TextView uspTitle = uspView.findViewById(R.id.title);
            LinearLayout tittleLayout = uspView.findViewById(R.id.llHeader);

            uspTitle.setText(AppSession.getInstance().settings.get("USP_HEADING"));
            uspTitle.setTextColor(ThemeColors.getColor("highlight_color"));
            uspTitle.setBackground(fragment.createLayeredBackground(ThemeColors.getColor("highlight_color"), ThemeColors.getColor("body_background")));
            tittleLayout.setGravity(Gravity.START); // Set gold rate home screen list header to left aligned

            fragment.uspContainer.addView(uspView, 0);
            fragment.uspContainer.setVisibility(View.GONE);



            // usp replaces AppSession.uspList and renderUspCards draws it; usp_img, position,
            // title and description are required in every entry.
            if(jsonObject.has("usp")) {
                AppSession.getInstance().uspList.clear();
                JSONArray jsonArray3 = jsonObject.getJSONArray("usp");
                for (int i = 0; i < jsonArray3.length(); i++) {
                    JSONObject item3 = jsonArray3.getJSONObject(i);
                    UspItem items3 = new UspItem();
                    items3.image = item3.getString("usp_img");
                    item3.getString("position");
                    items3.title = item3.getString("title");
                    items3.description = item3.getString("description");
                    AppSession.getInstance().uspList.add(items3);
                }
                HomeFragment.renderUspCards(fragment);
            }

            // usp_for_fsv replaces AppSession.fsvUspList; nothing here draws that list.
            if(jsonObject.has("usp_for_fsv")) {
                AppSession.getInstance().fsvUspList.clear();
                JSONArray jsonArray3 = jsonObject.getJSONArray("usp_for_fsv");
                for (int i = 0; i < jsonArray3.length(); i++) {
                    JSONObject item3 = jsonArray3.getJSONObject(i);
                    UspItem items3 = new UspItem();
                    items3.image = item3.getString("usp_img");
                    item3.getString("position");
                    items3.title = item3.getString("title");
                    items3.description = item3.getString("description");
                    AppSession.getInstance().fsvUspList.add(items3);
                }
            }

            // The popup is considered only when the key is present and NetworkChecker reports a
            // connection. Only the first array element is used, and an empty array throws.
            if(jsonObject.has("homescreen_popup") && new NetworkChecker(fragment.getContext()).isConnected()) {

                JSONArray popupArray = jsonObject.getJSONArray("homescreen_popup");
                JSONObject popupData = popupArray.getJSONObject(0);

                // id is required; each other field falls back to an empty string or the default
                // given.
                String popup_id = popupData.getString("id");
                String popup_type = popupData.optString("popup_type");
                String popup_code = popupData.optString("popup_code");
                String popup_text = popupData.optString("popup_text");
                String popup_image = popupData.optString("popup_image");
                String popup_video = popupData.optString("popup_video");
                String image_ratio = popupData.optString("image_ratio");
                String default_status = popupData.optString("default_status");

                String link_my_catalogue = popupData.optString("link_my_catalogue", "0");
                String my_catalogue_id = popupData.optString("my_catalogue_id", "0");
                String catalogue_name = popupData.optString("catalogue_name");
                String product_count = popupData.optString("product_count", "0");
                String which_master = popupData.optString("which_master", "design_master");
                String show_again_checkbox = popupData.optString("show_again_checkbox", "1");
                // RSVP Fields
                String rsvp_type = popupData.optString("rsvp_type", "No");
                String rsvp_replied = popupData.optString("rsvp_replied", "0");

                HomeScreenPopup popupobj = new HomeScreenPopup(
                        popup_id,
                        popup_type,
                        popup_code,
                        popup_text,
                        popup_image,
                        popup_video, image_ratio, default_status,
                        link_my_catalogue,
                        my_catalogue_id,
                        catalogue_name,
                        product_count,
                        which_master,
                        show_again_checkbox,
                        rsvp_type,
                        rsvp_replied
                );

                // A popup already answered as an RSVP, with rsvp_type Yes and rsvp_replied 1, is
                // not shown; every other popup is.
                if (popupobj.getRsvpType().equalsIgnoreCase("Yes")
                        && popupobj.getRsvpReplied().equalsIgnoreCase("1")) {
                    // Skip showing popup
                } else {
                    // The popup's helper is stored on the fragment before show is called.
                    app.popup.ui.HomeScreenPopup popupv = new app.popup.ui.HomeScreenPopup(fragment.getActivity(), popupobj);
                    HomeFragment.setPlayerHolder(fragment, popupv.createHelper());
                    popupv.show();
                }
            }
            ((MainActivity) fragment.getActivity()).handlePendingActions();

        } catch (Exception e) {
            // Errors are only printed; the user sees no message, and the screen keeps whatever
            // sections were built before the throw.
            e.printStackTrace();
        }
        // This second dismiss runs whether or not an exception was thrown.
        LoaderDialog.getInstance().dismiss(fragment.getActivity());
    }

    /**
     * A failed request only dismisses the loader; every section keeps what it showed before.
     */
    @Override public void onError(VolleyError error) { LoaderDialog.getInstance().dismiss(fragment.getActivity()); }
    /**
     * The loader shown here is dismissed by onSuccess or onError.
     */
    @Override public void onStart() { LoaderDialog.getInstance().showLoading(fragment.getActivity()); }
}
