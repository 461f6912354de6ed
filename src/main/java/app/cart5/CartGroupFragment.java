/*
 * Shows one group of cart items in a scrolling list and a strip of totals (gross weight, quantity,
 * wastage), loading the items page by page from the FetchCartListGroupedItems endpoint.
 * newInstance stores the group name, group id, table and grouping type as arguments, onCreate
 * reads them back, onCreateView builds the view binding and API config, and onViewCreated themes
 * the header, wires the list and its scroll listener, and requests the current page. Responses go
 * to a FetchCallback built around this fragment. The static helpers take the fragment as an
 * argument and read or change its paging flags, list, adapter and views. summary.products is one
 * list shared with the adapter, so addProduct, replaceProduct and removeItem edit it in place and
 * then notify the adapter, while applySummary updates the totals and redraws them through
 * bindSummary.
 */
package app.cart5;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiConfig;
import app.config2.ThemeConfig;
import app.diamond.ui.EndlessLinearScrollListener;
import com.evravan.jewelflowpro.common.models.CartItem2;
import app.util3.AppLogger;
import app.util3.AppSession;
import app.util3.AppUtils;
import app.util3.SessionManager;
import app.util3.ViewUtils;
import cart.ui2.CartAdapter;
import com.evravan.jewelflowpro.common.models.OrderItem;
import callbacks.LoadListener;
import network.ApiClient;
import theme.ThemeColors;
import cart.CartSummary;
import ui.binding.FilterBinding;
import urls.UrlBuilder;
import com.evravan.jewelflowpro.R;

public class CartGroupFragment extends Fragment {

    /**
     * Written in the shown code only by clearLastPage, which sets it to false. The scroll listener
     * below reads it from one of its overrides.
     */
    public boolean lastPage = false;
    /**
     * Set to true by setLoading and back to false by removeItem. While it is true, loadMoreItems
     * sends no request, and setupAdapter neither advances page nor enables the adapter footer.
     */
    public boolean loading = false;
    /**
     * Zero-based page number, sent as text in the "page" request parameter. setupAdapter moves it
     * forward by one after the list is refreshed while not loading, removeItem moves it back to
     * the page that held the removed row, and setPage sets it directly.
     */
    public int page = 0;
    /**
     * Copied from the "group_name" argument in onCreate and shown as the header title in
     * onViewCreated.
     */
    public String groupName;
    /**
     * Sent as the "group_items_id" parameter of every page request.
     */
    public String groupId;
    /**
     * Sent as the "table" parameter of both page and update requests, and handed to the adapter as
     * its tableName.
     */
    public String table;
    /**
     * Sent as the "type" parameter of both page and update requests.
     */
    public String groupByType;
    /**
     * Created fresh in onViewCreated with an empty product list. Until then applySummary does
     * nothing, and any code that reaches summary.products would get a NullPointerException.
     */
    public CartSummary summary;
    /**
     * Built only once, by the first setupAdapter call. Later calls reuse it and only tell it that
     * its data changed.
     */
    public CartAdapter adapter;
    /**
     * Assigned in onCreateView only after every required view has been found, so the other methods
     * can use its views without null checks.
     */
    public FilterBinding binding;
    /**
     * Built in onCreateView from the host activity. Its baseUrl starts every request URL, so
     * fetchPage and updateCartParam must not run before onCreateView.
     */
    public ApiConfig apiConfig;
    public com.google.android.material.bottomsheet.BottomSheetDialog sheet;
    /**
     * onLoad is called from onStop on phone layouts once fetched is true, and right after an add,
     * replace or remove on tablet layouts. Each call site checks for null first, so leaving it
     * unset is allowed.
     */
    public LoadListener loadListener;
    public QuantityUpdateTask syncCallback;
    public Handler handler;
    /**
     * Starts as FALSE and is set to true after a product is added, replaced or removed. It is
     * boxed but never set to null in the shown code, so auto-unboxing it in onStop cannot throw.
     */
    public Boolean fetched = Boolean.FALSE;

    /**
     * Puts the four values into the argument Bundle under the keys onCreate reads. Arguments are
     * kept when the system recreates the fragment, which plain constructor parameters would not
     * be. Any of the values may be null, and a null is stored and read back as null.
     */
    public static CartGroupFragment newInstance(String groupName, String groupId, String table, String groupByType) {
        CartGroupFragment fragment = new CartGroupFragment();
        Bundle args = new Bundle();
        args.putString("group_name", groupName);
        args.putString("group_id", groupId);
        args.putString("table", table);
        args.putString("group_by_type", groupByType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restores the four group fields from the arguments. With no arguments they stay null,
     * fetchPage then puts null values into its parameter map, and the header title is set from a
     * null name.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            this.groupName = bundle.getString("group_name");
            this.groupId = bundle.getString("group_id");
            this.table = bundle.getString("table");
            this.groupByType = bundle.getString("group_by_type");
        }

    }

    // Looks up every required child view; a missing one is reported by its resource name.
    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Attaching it here as well would add the same view twice.
        View view = inflater.inflate(R.layout.fragment_cart_group, container, false);
        // missingId always holds the id of the view currently being looked up. When a lookup
        // returns null, control drops out of the nested ifs to the end of the method, and the
        // message then names that first missing view. Views found before it are simply discarded.
        int missingId = R.id.ll_summary_section;
        LinearLayout firstSection = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.ll_summary_section);
        if (firstSection != null) {
            missingId = R.id.iv_back_arrow;
            ImageView backButton = (ImageView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.iv_back_arrow);
            if (backButton != null) {
                // The inflated root must itself be a LinearLayout. Any other root type would throw
                // ClassCastException here, before the remaining lookups run.
                LinearLayout rootLayout = (LinearLayout) view;
                missingId = R.id.ll_summary_header;
                LinearLayout secondSection = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.ll_summary_header);
                if (secondSection != null) {
                    missingId = R.id.rv_group_products;
                    RecyclerView recyclerView = (RecyclerView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.rv_group_products);
                    if (recyclerView != null) {
                        missingId = R.id.tv_empty_text;
                        TextView firstText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_empty_text);
                        if (firstText != null) {
                            missingId = R.id.tv_wishlist_name;
                            // tv_wishlist_name must exist, but it is only checked and is not
                            // passed to the binding.
                            if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_wishlist_name) != null) {
                                missingId = R.id.tv_wastage_separator;
                                TextView secondText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_wastage_separator);
                                if (secondText != null) {
                                    missingId = R.id.title;
                                    TextView thirdText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.title);
                                    if (thirdText != null) {
                                        missingId = R.id.tv_group_quantity;
                                        TextView fourthText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_group_quantity);
                                        if (fourthText != null) {
                                            missingId = R.id.tv_total_gross_weight;
                                            TextView fifthText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_total_gross_weight);
                                            if (fifthText != null) {
                                                missingId = R.id.tv_total_wastage;
                                                TextView sixthText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view,
                                                        R.id.tv_total_wastage);
                                                if (sixthText != null) {
                                                    missingId = R.id.tv_quantity_separator;
                                                    TextView seventhText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view,
                                                            R.id.tv_quantity_separator);
                                                    if (seventhText != null) {
                                                        // The twelve views are passed in the exact order of
                                                        // FilterBinding's constructor parameters. Swapping
                                                        // two arguments of the same type would still compile
                                                        // but would send a view to the wrong binding field.
                                                        this.binding = new FilterBinding(rootLayout, firstSection, backButton,
                                                                secondSection, recyclerView, firstText, secondText, thirdText,
                                                                fourthText, fifthText, sixthText, seventhText);
                                                        // apiConfig is created here, after the binding
                                                        // exists, because fetchPage reads it as soon as
                                                        // onViewCreated runs.
                                                        this.apiConfig = new ApiConfig(getActivity());
                                                        // Returns the binding's main view rather than the
                                                        // local root. Only this path returns; every failed
                                                        // lookup ends in the exception below.
                                                        return this.binding.llMain;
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
        // Turns the failing id into its full resource name, so the exception text reads "Missing
        // required view with ID: " followed by something like "<package>:id/tv_total_wastage".
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * On phone layouts, once a product has been added, replaced or removed (fetched is true),
     * loadListener is told when the fragment stops. Tablet layouts call it right after each change
     * instead, so here it is skipped for them.
     */
    @Override
    public final void onStop() {
        super.onStop();
        // The shared ViewUtils instance is created here if it does not exist yet, before
        // isTabletCheck is called. onViewCreated and removeItem do the same.
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }

        if (!ViewUtils.isTabletCheck(this.getActivity()) && this.loadListener != null && this.fetched) {
            this.loadListener.onLoad();
        }

    }

    /**
     * Runs after onCreateView, so binding and apiConfig already exist. It themes the header, wires
     * the back button, shows or hides the totals strip by device type, sets up the list with
     * endless scrolling, and requests the first page.
     */
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ((ImageView) this.binding.actionButton).setColorFilter(ThemeColors.getColor("highlight_color"));
        // The group title and the back icon both use the theme's "highlight_color", looked up by
        // key through ThemeColors.
        this.binding.textView3.setTextColor(ThemeColors.getColor("highlight_color"));
        this.binding.textView3.setText(this.groupName);
        ((ImageView) this.binding.actionButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The back icon behaves like the system back key by sending the press on to the
                // host activity.
                CartGroupFragment.this.getActivity().onBackPressed();
            }
        });
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }

        // Tablet layouts hide both summary sections entirely. Phone layouts color the detail and
        // separator texts with the cart theme keys and show both sections again, undoing any
        // earlier GONE.
        if (ViewUtils.isTabletCheck(this.getActivity())) {
            ((LinearLayout) this.binding.content).setVisibility(View.GONE);
            ((LinearLayout) this.binding.container).setVisibility(View.GONE);
        } else {
            ((TextView) this.binding.rowFirst).setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            ((TextView) this.binding.rowThird).setTextColor(ThemeColors.getColor("cart_hairline_color"));
            // Quantity text uses the detail color and textView2 uses the hairline color, matching
            // the rowFirst and rowThird pair above.
            this.binding.textView4.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            this.binding.textView2.setTextColor(ThemeColors.getColor("cart_hairline_color"));
            ((TextView) this.binding.rowSecond).setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            ((LinearLayout) this.binding.container).setVisibility(View.VISIBLE);
            ((LinearLayout) this.binding.content).setVisibility(View.VISIBLE);
        }

        // A new summary with an empty product list is made each time the view is created. The
        // adapter set up later wraps this same list.
        this.summary = new CartSummary();
        this.summary.products = new ArrayList();
        ((RecyclerView) this.binding.rvFilterList).setHasFixedSize(true);
        // The list has a fixed size, which lets RecyclerView skip measuring itself again when
        // items change. The layout manager is vertical and not reversed; it is also handed to the
        // scroll listener, which uses it to tell when the end of the list is near.
        LinearLayoutManager llm = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false);
        ((RecyclerView) this.binding.rvFilterList).setLayoutManager(llm);
        ((RecyclerView) this.binding.rvFilterList).addOnScrollListener(new EndlessLinearScrollListener(llm) {
            // The two overrides below return the fragment's flags exactly as written. The scroll
            // listener uses them to decide whether to call loadMoreItems.
            @Override
            public boolean isLastPage() {
                return CartGroupFragment.this.loading;
            }

            @Override
            public boolean isLoading() {
                return CartGroupFragment.this.lastPage;
            }

            // Called by the scroll listener when more rows are wanted. The next page is requested
            // with the current page number turned into text and the page size read from the
            // "cart_wishlist_page_size_value" setting.
            @Override
            public void loadMoreItems() {
                // Checking loading here means no second request is sent while the fragment is
                // marked as loading.
                if (!CartGroupFragment.this.loading) {
                    CartGroupFragment.this.fetchPage(CartGroupFragment.this.page + "",
                            AppSession.getInstance().settings.get("cart_wishlist_page_size_value"));
                }

            }
        });
        // Requests the current page: 0 on a fresh fragment, or whatever page already holds if the
        // view is created again.
        this.fetchPage(this.page + "", AppSession.getInstance().settings.get("cart_wishlist_page_size_value"));
    }


    /**
     * Posts a request for one page of the group's items and returns at once; the response is
     * handled by a new FetchCallback that holds this fragment. Both arguments are strings, so
     * callers turn the page number into text first, for example page 2 with a page-size setting of
     * "20" sends page "2" and page_size "20". The page size is passed on as read from settings,
     * even when that setting is missing.
     */
    public final void fetchPage(String page, String pageSize) {
        // The endpoint path is added to apiConfig's base URL through UrlBuilder.buildUrl, which
        // returns the final URL string.
        StringBuilder builder = new StringBuilder().append(this.apiConfig.baseUrl);
        String url = UrlBuilder.buildUrl(this.apiConfig, builder, "online_api/v3/Cart/FetchCartListGroupedItems");
        HashMap<String, String> params = new HashMap<>();
        // Every request carries the brand token as company_code and the user id from the config
        // store. The group id, table and type come from the arguments read in onCreate.
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("group_items_id", this.groupId);
        params.put("table", this.table);
        params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        params.put("type", this.groupByType);
        params.put("page", page);
        params.put("page_size", pageSize);

        // The fixed values and the two tag strings are passed to postWithLoading unchanged. A new
        // FetchCallback is made for every call, so overlapping requests each report back on their
        // own.
        ApiClient.postWithLoading(this.getActivity(), url, params, 1, false, "CartShortlistV3ProductFragment", "Cart/FetchCartListGroupedItems", new FetchCallback(this));
    }

    /**
     * Replaces the list and the totals section with the fixed message "No product found". It does
     * not undo this itself; onViewCreated shows the totals section again only on phone layouts.
     */
    public static void showEmptyState(CartGroupFragment fragment) {
        ((LinearLayout) fragment.binding.container).setVisibility(View.GONE);
        ((RecyclerView) fragment.binding.rvFilterList).setVisibility(View.GONE);
        fragment.binding.textView1.setText("No product found");
        fragment.binding.textView1.setVisibility(View.VISIBLE);
    }

    /**
     * Removes this fragment from its parent fragment manager. commit runs the removal later, on
     * the main thread, not at once. Any exception, such as IllegalStateException when the fragment
     * has no manager or when the state has already been saved, is printed and ignored, so callers
     * get no sign that it failed.
     */
    public static void refresh(CartGroupFragment fragment) {
        try {
            FragmentManager fragmentManager = fragment.getParentFragmentManager();
            // Calling getClass() here fails with a NullPointerException if the manager is null,
            // and the catch below logs it.
            fragmentManager.getClass();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles the server's reply after a row at index is deleted. It applies the new totals, drops
     * every loaded row from the start of that row's page to the end of the list, and requests that
     * page again, so the later rows are reloaded in server order. Example: with a page size of 20
     * and index 45, curr_pg is 45 / 20 = 2, rows 40 onward are cleared, 40 rows remain, and page
     * "2" is requested.
     */
    public static void removeItem(CartGroupFragment fragment, int index, JSONObject response) {
        fragment.applySummary(response);
        AppLogger.logDebug("deleting index: ", "" + index);
        // The page-size setting is passed through toDecimalString and must then parse as a plain
        // int, or Integer.parseInt throws NumberFormatException. A page size of 0 makes the
        // division below throw ArithmeticException.
        String page_size_cnt_str = AppUtils.toDecimalString(AppSession.getInstance().settings.get("cart_wishlist_page_size_value"));
        int page_size_cnt = Integer.parseInt(page_size_cnt_str);
        // Integer division gives the zero-based page holding the deleted row: index 19 with a size
        // of 20 gives page 0, and index 20 gives page 1.
        int curr_pg = index / page_size_cnt;
        ArrayList items = fragment.summary.products;
        // Clearing a subList view removes those elements from summary.products itself, which is
        // also the adapter's list. If curr_pg * page_size_cnt were beyond the list's size, subList
        // would throw IndexOutOfBoundsException.
        items.subList(curr_pg * page_size_cnt, items.size()).clear();
        // Loading is cleared and the adapter footer is enabled before notifyDataSetChanged, so the
        // shortened list is drawn with its footer while the reloaded page is on its way.
        fragment.loading = false;
        fragment.adapter.footerDisabled = false;
        fragment.adapter.notifyDataSetChanged();
        // Marking fetched makes onStop on phone layouts tell loadListener later, and page is set
        // to the cleared page so the request below asks for it.
        fragment.fetched = true;
        fragment.page = curr_pg;
        fragment.fetchPage(fragment.page + "", AppSession.getInstance().settings.get("cart_wishlist_page_size_value"));
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }

        // Tablet layouts tell loadListener immediately instead of waiting for onStop.
        if (ViewUtils.isTabletCheck(fragment.getActivity()) && fragment.loadListener != null) {
            fragment.loadListener.onLoad();
        }

    }


    /**
     * The first call builds the adapter around summary.products and attaches it to the list. Later
     * calls only refresh it and move the page forward. Example: with page 0 and loading false, the
     * adapter is refreshed with its footer enabled and page becomes 1, so the next loadMoreItems
     * asks for "1". With loading true, the footer is disabled and page stays the same. If the
     * adapter exists but products is null, nothing happens.
     */
    public static void setupAdapter(CartGroupFragment fragment) {
        if (fragment.adapter == null) {
            FragmentActivity activity = fragment.getActivity();
            String tableName = fragment.table;
            ArrayList items = fragment.summary.products;
            // AdapterCallbacks is given this fragment so that actions on a row can reach back to
            // the fragment's state and methods.
            AdapterCallbacks callbacks = new AdapterCallbacks(fragment);

            CartAdapter newAdapter = new CartAdapter();
            newAdapter.footerDisabled = false;
            // The adapter holds the same list object as summary.products, so inserts and removals on
            // that list are what the adapter shows.
            newAdapter.items = items;
            // The listener, table name and host activity are set on the adapter before it is
            // attached to the list.
            newAdapter.listener = callbacks;
            newAdapter.tableName = tableName;
            newAdapter.context = activity;
            fragment.adapter = newAdapter;
            ((RecyclerView) fragment.binding.rvFilterList).setAdapter(newAdapter);
        } else if (fragment.summary.products != null) {
            fragment.adapter.footerDisabled = fragment.loading;
            fragment.adapter.notifyDataSetChanged();
            // Page moves forward only when not loading, so a refresh while loading does not skip a
            // page.
            if (!fragment.loading) {
                ++fragment.page;
            }
        }

    }

    /**
     * Static wrapper that lets code holding only the fragment redraw the totals from the current
     * summary.
     */
    public static void refreshSummary(CartGroupFragment fragment) {
        fragment.bindSummary();
    }

    /**
     * Takes the first element of dataArray, applies its totals, builds a CartItem2 from its
     * "product_details", and inserts the new row right after item. Any JSONException, for example
     * from a missing required key, stops the parse and no row is inserted, but totals already
     * applied by applySummary stay. Whether or not dataArray is empty or parsing succeeds, fetched
     * is set to true and tablet layouts tell loadListener.
     */
    public final void addProduct(CartItem2 item, JSONArray dataArray) {
        if (dataArray.length() >= 1) {
            try {
                // Only the first element is used; any further elements in dataArray are ignored.
                JSONObject data = dataArray.getJSONObject(0);
                // Totals are applied before product_details is checked, so a reply with totals but
                // no product still updates the summary strip.
                this.applySummary(data);
                if (data.has("product_details")) {
                    JSONObject pd = data.getJSONObject("product_details");
                    CartItem2 productNew = new CartItem2();
                    productNew.id = pd.getString("id");
                    productNew.whichMaster = pd.getString("which_master");
                    // which_master decides where masterId comes from, ignoring case:
                    // "design_master" reads design_master_id and "inventory_master" reads
                    // inventory_master_id. Any other value leaves masterId unset.
                    if (pd.getString("which_master").equalsIgnoreCase("design_master")) {
                        productNew.masterId = pd.getString("design_master_id");
                    } else if (pd.getString("which_master").equalsIgnoreCase("inventory_master")) {
                        productNew.masterId = pd.getString("inventory_master_id");
                    }

                    // Reads whose result is thrown away still need their key: getString throws
                    // JSONException when the key is missing, which ends the whole parse. The same
                    // holds for the discarded reads further down.
                    pd.getString("parent_id");
                    productNew.catName = pd.getString("cat_name");
                    if (pd.has("search_item_code")) {
                        productNew.searchItemCode = pd.getString("search_item_code");
                    }

                    if (pd.has("mfg_code")) {
                        productNew.mfgCode = pd.getString("mfg_code");
                    }

                    if (pd.has("product_name")) {
                        productNew.productName = pd.getString("product_name");
                    }

                    productNew.designFiles = pd.getString("design_files");
                    productNew.imagePath = pd.getString("image_path");
                    pd.getString("user_expired");
                    if (pd.has("status_popup_text")) {
                        pd.getString("status_popup_text");
                    }

                    pd.getString("quantity");
                    productNew.quantity = pd.getString("quantity");
                    pd.getString("gross_wt");
                    if (pd.has("total_fine_wt")) {
                        pd.getString("total_fine_wt");
                    }

                    pd.getString("nwt_wt");
                    productNew.remarks = pd.getString("remarks");
                    if (pd.has("total_less_amount")) {
                        pd.getString("total_less_amount");
                    }

                    if (pd.has("product_price")) {
                        pd.getString("product_price");
                    }

                    if (pd.has("dia_wt")) {
                        pd.getString("dia_wt");
                    }

                    // min_order_quantity must be present. max_order_quantity falls back to "0"
                    // when absent.
                    productNew.minOrderQuantity = pd.getString("min_order_quantity");
                    if (pd.has("max_order_quantity")) {
                        productNew.maxOrderQuantity = pd.getString("max_order_quantity");
                    } else {
                        productNew.maxOrderQuantity = "0";
                    }

                    int i;
                    // checkboxes is built only when the key is present. Without it, the field
                    // keeps whatever the new CartItem2 holds, and the selection step below takes
                    // its first-key branch if that is null or empty.
                    if (pd.has("checkboxes")) {
                        JSONArray jsonArrayCheckbox = pd.getJSONArray("checkboxes");
                        productNew.checkboxes = new ArrayList();

                        for (i = 0; i < jsonArrayCheckbox.length(); ++i) {
                            JSONObject jsonObjectCheckbox = jsonArrayCheckbox.getJSONObject(i);
                            OrderItem.CartItem checkbox = new OrderItem.CartItem();
                            checkbox.id = jsonObjectCheckbox.getString("id");
                            checkbox.inCart = jsonObjectCheckbox.getString("in_cart");
                            // category_name is preferred. Without it cat_name is read instead, and
                            // then cat_name is required.
                            if (jsonObjectCheckbox.has("category_name")) {
                                checkbox.categoryName = jsonObjectCheckbox.getString("category_name");
                            } else {
                                checkbox.categoryName = jsonObjectCheckbox.getString("cat_name");
                            }

                            checkbox.catAlias = jsonObjectCheckbox.getString("cat_alias");
                            if (jsonObjectCheckbox.has("search_item_code")) {
                                checkbox.searchItemCode = jsonObjectCheckbox.getString("search_item_code");
                            }

                            if (jsonObjectCheckbox.has("product_name")) {
                                checkbox.productName = jsonObjectCheckbox.getString("product_name");
                            }

                            if (jsonObjectCheckbox.has("mfg_code")) {
                                checkbox.mfgCode = jsonObjectCheckbox.getString("mfg_code");
                            } else {
                                // A missing mfg_code becomes an empty string instead of being left
                                // unset.
                                checkbox.mfgCode = "";
                            }

                            productNew.checkboxes.add(checkbox);
                        }
                    }

                    // default_selection_id is required. Its keys are checkbox ids, and each key
                    // maps to an array whose first element holds the default choice for that
                    // checkbox.
                    JSONObject jsonObjectDefaultSelectionId = pd.getJSONObject("default_selection_id");
                    productNew.selections = new ArrayList();
                    // With checkboxes, one selection is added for each checkbox whose id is a key
                    // in default_selection_id, in checkbox order; checkboxes with no key add
                    // nothing. Without checkboxes, only the first key of the object is used,
                    // further below.
                    if (productNew.checkboxes != null && productNew.checkboxes.size() > 0) {
                        for (i = 0; i < productNew.checkboxes.size(); ++i) {
                            if (jsonObjectDefaultSelectionId.has(productNew.checkboxes.get(i).id)) {
                                JSONArray jsonArrayDefaultChex = jsonObjectDefaultSelectionId.getJSONArray(productNew.checkboxes.get(i).id);
                                JSONObject jsonObjectDefaultChexData = jsonArrayDefaultChex.getJSONObject(0);
                                OrderItem.CartItem selection = new OrderItem.CartItem();
                                selection.id = jsonObjectDefaultChexData.getString("product_id");
                                selection.json = jsonObjectDefaultChexData.toString();
                                selection.inCart = jsonObjectDefaultChexData.getString("in_cart");
                                selection.categoryName = jsonObjectDefaultChexData.getString("cat_name");
                                selection.searchItemCode = jsonObjectDefaultChexData.getString("search_item_code");
                                selection.random = jsonObjectDefaultChexData.getString("random");
                                // Detail fields are read only when in_cart is "1", ignoring case.
                                // Otherwise the selection keeps only id, json, inCart,
                                // categoryName, searchItemCode and random.
                                if (selection.inCart != null && selection.inCart.equalsIgnoreCase("1")) {
                                    jsonObjectDefaultChexData.getString("id");
                                    selection.selectedGrossWt = jsonObjectDefaultChexData.getString("selected_gross_wt");
                                    selection.netWt = jsonObjectDefaultChexData.getString("net_wt");
                                    selection.size = jsonObjectDefaultChexData.getString("size");
                                    selection.karat = jsonObjectDefaultChexData.getString("karat");
                                    selection.piece = jsonObjectDefaultChexData.getString("piece");
                                    selection.tone = jsonObjectDefaultChexData.getString("tone");
                                    selection.certification = jsonObjectDefaultChexData.getString("certification");
                                    selection.hallmarking = jsonObjectDefaultChexData.getString("hallmarking");
                                    jsonObjectDefaultChexData.getString("price");
                                    selection.diamondCatalogueId = jsonObjectDefaultChexData.getString("diamond_catalogue_id");
                                    selection.quantity = jsonObjectDefaultChexData.getString("quantity");
                                    selection.remarks = jsonObjectDefaultChexData.getString("remarks");
                                    if (jsonObjectDefaultChexData.has("length_(inches)")) {
                                        selection.lengthInches = jsonObjectDefaultChexData.getString("length_(inches)");
                                    }

                                    if (jsonObjectDefaultChexData.has("variant")) {
                                        selection.variant = jsonObjectDefaultChexData.getString("variant");
                                    }

                                    if (jsonObjectDefaultChexData.has("material_types")) {
                                        JSONArray jsonArrayMaterialCodes = jsonObjectDefaultChexData.getJSONArray("material_types");

                                        for (int j = 0; j < jsonArrayMaterialCodes.length(); ++j) {
                                            // Material types are gathered across all of the
                                            // product's selections without duplicates and in
                                            // first-seen order: ["A","B"] followed by ["B","C"]
                                            // gives A, B, C.
                                            if (!productNew.materialTypes.contains(jsonArrayMaterialCodes.getString(j))) {
                                                productNew.materialTypes.add(jsonArrayMaterialCodes.getString(j));
                                            }
                                        }
                                    }

                                    if (jsonObjectDefaultChexData.has("material_details")) {
                                        JSONArray jsonArrayMaterialDetails = jsonObjectDefaultChexData.getJSONArray("material_details");
                                        if (jsonArrayMaterialDetails.length() > 0) {
                                            // selection.materials is created only when there is at
                                            // least one material detail. Each detail object is
                                            // added to both the product-wide list and this
                                            // selection's list, so the two lists hold the same
                                            // instances.
                                            selection.materials = new ArrayList();

                                            for (int j = 0; j < jsonArrayMaterialDetails.length(); ++j) {
                                                JSONObject jsonObjectMaterialDetail = jsonArrayMaterialDetails.getJSONObject(j);
                                                OrderItem.MaterialDetail material = new OrderItem.MaterialDetail();
                                                material.id = jsonObjectMaterialDetail.getString("id");
                                                material.cartId = jsonObjectMaterialDetail.getString("cart_id");
                                                material.materialTableId = jsonObjectMaterialDetail.getString("material_table_id");
                                                material.materialId = jsonObjectMaterialDetail.getString("material_id");
                                                material.weight = jsonObjectMaterialDetail.getString("weight");
                                                material.cts = jsonObjectMaterialDetail.getString("cts");
                                                material.pieces = jsonObjectMaterialDetail.getString("pieces");
                                                material.shapeId = jsonObjectMaterialDetail.getString("shape_id");
                                                material.cutId = jsonObjectMaterialDetail.getString("cut_id");
                                                material.colorId = jsonObjectMaterialDetail.getString("color_id");
                                                material.clarityId = jsonObjectMaterialDetail.getString("clarity_id");
                                                material.sieveSizeId = jsonObjectMaterialDetail.getString("sieve_size_id");
                                                material.materialType = jsonObjectMaterialDetail.getString("material_type");
                                                material.total = jsonObjectMaterialDetail.getString("total");
                                                productNew.materials.add(material);
                                                selection.materials.add(material);
                                            }
                                        }
                                    }
                                }

                                productNew.selections.add(selection);
                            }
                        }
                    } else {
                        String firstKey = "";
                        // Only the first key that keys() returns is used. An empty
                        // default_selection_id leaves firstKey empty, and no selection is added.
                        Iterator iterator = jsonObjectDefaultSelectionId.keys();
                        if (iterator.hasNext()) {
                            firstKey = (String) iterator.next();
                        }

                        if (!firstKey.isEmpty()) {
                            JSONArray jsonArrayDefaultChex = jsonObjectDefaultSelectionId.getJSONArray(firstKey);
                            JSONObject jsonObjectDefaultChexData = jsonArrayDefaultChex.getJSONObject(0);
                            OrderItem.CartItem selection = new OrderItem.CartItem();
                            selection.id = jsonObjectDefaultChexData.getString("product_id");
                            selection.json = jsonObjectDefaultChexData.toString();
                            selection.inCart = jsonObjectDefaultChexData.getString("in_cart");
                            selection.categoryName = jsonObjectDefaultChexData.getString("cat_name");
                            selection.searchItemCode = jsonObjectDefaultChexData.getString("search_item_code");
                            selection.random = jsonObjectDefaultChexData.getString("random");
                            if (selection.inCart != null && selection.inCart.equalsIgnoreCase("1")) {
                                jsonObjectDefaultChexData.getString("id");
                                selection.selectedGrossWt = jsonObjectDefaultChexData.getString("selected_gross_wt");
                                selection.netWt = jsonObjectDefaultChexData.getString("net_wt");
                                selection.size = jsonObjectDefaultChexData.getString("size");
                                selection.karat = jsonObjectDefaultChexData.getString("karat");
                                selection.piece = jsonObjectDefaultChexData.getString("piece");
                                selection.tone = jsonObjectDefaultChexData.getString("tone");
                                selection.certification = jsonObjectDefaultChexData.getString("certification");
                                selection.hallmarking = jsonObjectDefaultChexData.getString("hallmarking");
                                jsonObjectDefaultChexData.getString("price");
                                selection.diamondCatalogueId = jsonObjectDefaultChexData.getString("diamond_catalogue_id");
                                selection.quantity = jsonObjectDefaultChexData.getString("quantity");
                                selection.remarks = jsonObjectDefaultChexData.getString("remarks");
                                if (jsonObjectDefaultChexData.has("length_(inches)")) {
                                    selection.lengthInches = jsonObjectDefaultChexData.getString("length_(inches)");
                                }

                                if (jsonObjectDefaultChexData.has("variant")) {
                                    selection.variant = jsonObjectDefaultChexData.getString("variant");
                                }

                                if (jsonObjectDefaultChexData.has("material_types")) {
                                    JSONArray jsonArrayMaterialCodes = jsonObjectDefaultChexData.getJSONArray("material_types");

                                    for (i = 0; i < jsonArrayMaterialCodes.length(); ++i) {
                                        if (!productNew.materialTypes.contains(jsonArrayMaterialCodes.getString(i))) {
                                            productNew.materialTypes.add(jsonArrayMaterialCodes.getString(i));
                                        }
                                    }
                                }

                                if (jsonObjectDefaultChexData.has("material_details")) {
                                    JSONArray jsonArrayMaterialDetails = jsonObjectDefaultChexData.getJSONArray("material_details");
                                    if (jsonArrayMaterialDetails.length() > 0) {
                                        selection.materials = new ArrayList();

                                        for (i = 0; i < jsonArrayMaterialDetails.length(); ++i) {
                                            JSONObject jsonObjectMaterialDetail = jsonArrayMaterialDetails.getJSONObject(i);
                                            OrderItem.MaterialDetail material = new OrderItem.MaterialDetail();
                                            material.id = jsonObjectMaterialDetail.getString("id");
                                            material.cartId = jsonObjectMaterialDetail.getString("cart_id");
                                            material.materialTableId = jsonObjectMaterialDetail.getString("material_table_id");
                                            material.materialId = jsonObjectMaterialDetail.getString("material_id");
                                            material.weight = jsonObjectMaterialDetail.getString("weight");
                                            material.cts = jsonObjectMaterialDetail.getString("cts");
                                            material.pieces = jsonObjectMaterialDetail.getString("pieces");
                                            material.shapeId = jsonObjectMaterialDetail.getString("shape_id");
                                            material.cutId = jsonObjectMaterialDetail.getString("cut_id");
                                            material.colorId = jsonObjectMaterialDetail.getString("color_id");
                                            material.clarityId = jsonObjectMaterialDetail.getString("clarity_id");
                                            material.sieveSizeId = jsonObjectMaterialDetail.getString("sieve_size_id");
                                            material.materialType = jsonObjectMaterialDetail.getString("material_type");
                                            material.total = jsonObjectMaterialDetail.getString("total");
                                            productNew.materials.add(material);
                                            selection.materials.add(material);
                                        }
                                    }
                                }
                            }

                            productNew.selections.add(selection);
                        }
                    }

                    // status_details may be an object or an array, and its values are read but not
                    // kept. An object needs all three keys or the parse ends. An array is read
                    // only when it has at least 3 elements, and a JSON null, being neither type,
                    // is skipped.
                    if (pd.has("status_details")) {
                        Object statusDetails = pd.get("status_details");
                        if (statusDetails instanceof JSONObject) {
                            JSONObject obj = pd.optJSONObject("status_details");
                            if (obj != null) {
                                obj.getString("status_name");
                                obj.getString("background_color");
                                obj.getString("foreground_color");
                            }
                        } else {
                            statusDetails = pd.get("status_details");
                            if (statusDetails instanceof JSONArray) {
                                JSONArray obj1 = pd.getJSONArray("status_details");
                                if (!pd.isNull("status_details") && pd.getJSONArray("status_details").length() >= 3) {
                                    obj1.getString(0);
                                    obj1.getString(1);
                                    obj1.getString(2);
                                }
                            }
                        }
                    }

                    // params is required. Only its first object is used, and an empty array leaves
                    // the product without attributes.
                    JSONArray jsonArrayParams = pd.getJSONArray("params");
                    if (jsonArrayParams.length() > 0) {
                        JSONObject jsonObjectParams = jsonArrayParams.getJSONObject(0);

                        // Params are keyed "1", "2", ... in order.
                        for (i = 0; i < jsonObjectParams.length(); ++i) {
                            // For an object of length 3 the keys read are "1", "2" and "3". If a
                            // number is skipped, such as keys "1" and "3", getJSONObject("2")
                            // throws and the parse ends.
                            JSONObject jsonObjectParamsData = jsonObjectParams.getJSONObject("" + (i + 1));
                            CartItem2.CartItemAttribute param = new CartItem2.CartItemAttribute();
                            param.label = jsonObjectParamsData.getString("label");
                            param.selectedValue = jsonObjectParamsData.getString("selected_value");
                            param.shortCode = jsonObjectParamsData.getString("short_code");
                            if (jsonObjectParamsData.has("display_width")) {
                                param.displayWidth = jsonObjectParamsData.getString("display_width");
                            } else {
                                // A missing display_width defaults to "b".
                                param.displayWidth = "b";
                            }

                            // Extra settings for a parameter sit on product_details under keys
                            // built from its short code: for short code "abc", they are
                            // "show_custom_input_for_abc", "custom_input_placeholder_for_abc" and
                            // "abc_catalogue".
                            if (pd.has("show_custom_input_for_" + param.shortCode)) {
                                param.customInput = pd.getString("show_custom_input_for_" + param.shortCode);
                            }

                            if (pd.has("custom_input_placeholder_for_" + param.shortCode)) {
                                param.placeholder = pd.getString("custom_input_placeholder_for_" + param.shortCode);
                            }

                            if (pd.has(param.shortCode + "_catalogue")) {
                                JSONArray jsonArrayParamCatalogue = pd.getJSONArray(param.shortCode + "_catalogue");

                                for (int j = 0; j < jsonArrayParamCatalogue.length(); ++j) {
                                    param.catalogue.add(jsonArrayParamCatalogue.getString(j));
                                }
                            }

                            // paramCodes and attributes are filled in the same order, so the same
                            // index in each refers to the same parameter.
                            productNew.paramCodes.add(param.shortCode);
                            productNew.attributes.add(param);
                        }
                    }


                    ArrayList items = this.summary.products;
                    // The new row goes just after item. Example: item at index 4 gives insertIndex
                    // 5. If item is not in the list, indexOf gives -1 and the row is inserted at
                    // index 0.
                    int insertIndex = items.indexOf(item) + 1;
                    this.summary.products.add(insertIndex, productNew);
                    // Only the inserted position is reported, so the adapter updates that row
                    // instead of redrawing the whole list.
                    this.adapter.notifyItemInserted(insertIndex);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Set even when dataArray was empty or the parse failed, so onStop on phone layouts still
        // tells loadListener.
        this.fetched = true;
        ViewUtils.getInstance();
        if (ViewUtils.isTabletCheck(this.getActivity()) && this.loadListener != null) {
            this.loadListener.onLoad();
        }

    }

    /**
     * Parses the first element of dataArray exactly as addProduct does, but puts the result in
     * item's place instead of inserting it. Here fetched and the tablet loadListener call happen
     * only when dataArray is not empty; an empty array changes nothing at all.
     */
    public final void replaceProduct(CartItem2 item, JSONArray dataArray) {
        int i;
        if (dataArray.length() >= 1) {
            try {
                JSONObject data = dataArray.getJSONObject(0);
                // Totals are applied first, so even a reply whose product fails to parse still
                // updates the summary strip.
                this.applySummary(data);
                if (data.has("product_details")) {
                    JSONObject pd = data.getJSONObject("product_details");
                    CartItem2 productNew = new CartItem2();
                    productNew.id = pd.getString("id");
                    productNew.whichMaster = pd.getString("which_master");
                    if (pd.getString("which_master").equalsIgnoreCase("design_master")) {
                        productNew.masterId = pd.getString("design_master_id");
                    } else if (pd.getString("which_master").equalsIgnoreCase("inventory_master")) {
                        productNew.masterId = pd.getString("inventory_master_id");
                    }

                    // As in addProduct, discarded reads still require their keys, and a missing
                    // one ends the parse with no row replaced.
                    pd.getString("parent_id");
                    productNew.catName = pd.getString("cat_name");
                    if (pd.has("search_item_code")) {
                        productNew.searchItemCode = pd.getString("search_item_code");
                    }

                    if (pd.has("mfg_code")) {
                        productNew.mfgCode = pd.getString("mfg_code");
                    }

                    if (pd.has("product_name")) {
                        productNew.productName = pd.getString("product_name");
                    }

                    productNew.designFiles = pd.getString("design_files");
                    productNew.imagePath = pd.getString("image_path");
                    pd.getString("user_expired");
                    if (pd.has("status_popup_text")) {
                        pd.getString("status_popup_text");
                    }

                    pd.getString("quantity");
                    productNew.quantity = pd.getString("quantity");
                    pd.getString("gross_wt");
                    if (pd.has("total_fine_wt")) {
                        pd.getString("total_fine_wt");
                    }

                    pd.getString("nwt_wt");
                    productNew.remarks = pd.getString("remarks");
                    if (pd.has("total_less_amount")) {
                        pd.getString("total_less_amount");
                    }

                    if (pd.has("product_price")) {
                        pd.getString("product_price");
                    }

                    if (pd.has("dia_wt")) {
                        pd.getString("dia_wt");
                    }

                    productNew.minOrderQuantity = pd.getString("min_order_quantity");
                    // Absent max_order_quantity defaults to "0", matching addProduct.
                    if (pd.has("max_order_quantity")) {
                        productNew.maxOrderQuantity = pd.getString("max_order_quantity");
                    } else {
                        productNew.maxOrderQuantity = "0";
                    }

                    if (pd.has("checkboxes")) {
                        JSONArray jsonArrayCheckbox = pd.getJSONArray("checkboxes");
                        productNew.checkboxes = new ArrayList();

                        for (i = 0; i < jsonArrayCheckbox.length(); ++i) {
                            JSONObject jsonObjectCheckbox = jsonArrayCheckbox.getJSONObject(i);
                            OrderItem.CartItem checkbox = new OrderItem.CartItem();
                            checkbox.id = jsonObjectCheckbox.getString("id");
                            checkbox.inCart = jsonObjectCheckbox.getString("in_cart");
                            if (jsonObjectCheckbox.has("category_name")) {
                                checkbox.categoryName = jsonObjectCheckbox.getString("category_name");
                            } else {
                                checkbox.categoryName = jsonObjectCheckbox.getString("cat_name");
                            }

                            checkbox.catAlias = jsonObjectCheckbox.getString("cat_alias");
                            if (jsonObjectCheckbox.has("search_item_code")) {
                                checkbox.searchItemCode = jsonObjectCheckbox.getString("search_item_code");
                            }

                            if (jsonObjectCheckbox.has("product_name")) {
                                checkbox.productName = jsonObjectCheckbox.getString("product_name");
                            }

                            if (jsonObjectCheckbox.has("mfg_code")) {
                                checkbox.mfgCode = jsonObjectCheckbox.getString("mfg_code");
                            } else {
                                checkbox.mfgCode = "";
                            }

                            productNew.checkboxes.add(checkbox);
                        }
                    }

                    JSONObject jsonObjectDefaultSelectionId = pd.getJSONObject("default_selection_id");
                    productNew.selections = new ArrayList();
                    // Same two selection modes as addProduct: one selection per checkbox id found
                    // in default_selection_id, or the first key alone when there are no
                    // checkboxes.
                    if (productNew.checkboxes != null && productNew.checkboxes.size() > 0) {
                        for (i = 0; i < productNew.checkboxes.size(); ++i) {
                            if (jsonObjectDefaultSelectionId.has(productNew.checkboxes.get(i).id)) {
                                JSONArray jsonArrayDefaultChex = jsonObjectDefaultSelectionId.getJSONArray(productNew.checkboxes.get(i).id);
                                JSONObject jsonObjectDefaultChexData = jsonArrayDefaultChex.getJSONObject(0);
                                OrderItem.CartItem selection = new OrderItem.CartItem();
                                selection.id = jsonObjectDefaultChexData.getString("product_id");
                                selection.json = jsonObjectDefaultChexData.toString();
                                selection.inCart = jsonObjectDefaultChexData.getString("in_cart");
                                selection.categoryName = jsonObjectDefaultChexData.getString("cat_name");
                                selection.searchItemCode = jsonObjectDefaultChexData.getString("search_item_code");
                                selection.random = jsonObjectDefaultChexData.getString("random");
                                // Only selections marked in_cart "1" get their size, weight,
                                // material and other detail fields.
                                if (selection.inCart != null && selection.inCart.equalsIgnoreCase("1")) {
                                    jsonObjectDefaultChexData.getString("id");
                                    selection.selectedGrossWt = jsonObjectDefaultChexData.getString("selected_gross_wt");
                                    selection.netWt = jsonObjectDefaultChexData.getString("net_wt");
                                    selection.size = jsonObjectDefaultChexData.getString("size");
                                    selection.karat = jsonObjectDefaultChexData.getString("karat");
                                    selection.piece = jsonObjectDefaultChexData.getString("piece");
                                    selection.tone = jsonObjectDefaultChexData.getString("tone");
                                    selection.certification = jsonObjectDefaultChexData.getString("certification");
                                    selection.hallmarking = jsonObjectDefaultChexData.getString("hallmarking");
                                    jsonObjectDefaultChexData.getString("price");
                                    selection.diamondCatalogueId = jsonObjectDefaultChexData.getString("diamond_catalogue_id");
                                    selection.quantity = jsonObjectDefaultChexData.getString("quantity");
                                    selection.remarks = jsonObjectDefaultChexData.getString("remarks");
                                    if (jsonObjectDefaultChexData.has("length_(inches)")) {
                                        selection.lengthInches = jsonObjectDefaultChexData.getString("length_(inches)");
                                    }

                                    if (jsonObjectDefaultChexData.has("variant")) {
                                        selection.variant = jsonObjectDefaultChexData.getString("variant");
                                    }

                                    if (jsonObjectDefaultChexData.has("material_types")) {
                                        JSONArray jsonArrayMaterialCodes = jsonObjectDefaultChexData.getJSONArray("material_types");

                                        for (int j = 0; j < jsonArrayMaterialCodes.length(); ++j) {
                                            if (!productNew.materialTypes.contains(jsonArrayMaterialCodes.getString(j))) {
                                                productNew.materialTypes.add(jsonArrayMaterialCodes.getString(j));
                                            }
                                        }
                                    }

                                    if (jsonObjectDefaultChexData.has("material_details")) {
                                        JSONArray jsonArrayMaterialDetails = jsonObjectDefaultChexData.getJSONArray("material_details");
                                        if (jsonArrayMaterialDetails.length() > 0) {
                                            selection.materials = new ArrayList();

                                            for (int j = 0; j < jsonArrayMaterialDetails.length(); ++j) {
                                                JSONObject jsonObjectMaterialDetail = jsonArrayMaterialDetails.getJSONObject(j);
                                                OrderItem.MaterialDetail material = new OrderItem.MaterialDetail();
                                                material.id = jsonObjectMaterialDetail.getString("id");
                                                material.cartId = jsonObjectMaterialDetail.getString("cart_id");
                                                material.materialTableId = jsonObjectMaterialDetail.getString("material_table_id");
                                                material.materialId = jsonObjectMaterialDetail.getString("material_id");
                                                material.weight = jsonObjectMaterialDetail.getString("weight");
                                                material.cts = jsonObjectMaterialDetail.getString("cts");
                                                material.pieces = jsonObjectMaterialDetail.getString("pieces");
                                                material.shapeId = jsonObjectMaterialDetail.getString("shape_id");
                                                material.cutId = jsonObjectMaterialDetail.getString("cut_id");
                                                material.colorId = jsonObjectMaterialDetail.getString("color_id");
                                                material.clarityId = jsonObjectMaterialDetail.getString("clarity_id");
                                                material.sieveSizeId = jsonObjectMaterialDetail.getString("sieve_size_id");
                                                material.materialType = jsonObjectMaterialDetail.getString("material_type");
                                                material.total = jsonObjectMaterialDetail.getString("total");
                                                productNew.materials.add(material);
                                                selection.materials.add(material);
                                            }
                                        }
                                    }
                                }

                                productNew.selections.add(selection);
                            }
                        }
                    } else {
                        // When default_selection_id is empty, firstKey stays empty and the product
                        // gets an empty selections list.
                        String firstKey = "";
                        Iterator iterator = jsonObjectDefaultSelectionId.keys();
                        if (iterator.hasNext()) {
                            firstKey = (String) iterator.next();
                        }

                        if (!firstKey.isEmpty()) {
                            JSONArray jsonArrayDefaultChex = jsonObjectDefaultSelectionId.getJSONArray(firstKey);
                            JSONObject jsonObjectDefaultChexData = jsonArrayDefaultChex.getJSONObject(0);
                            OrderItem.CartItem selection = new OrderItem.CartItem();
                            selection.id = jsonObjectDefaultChexData.getString("product_id");
                            selection.json = jsonObjectDefaultChexData.toString();
                            selection.inCart = jsonObjectDefaultChexData.getString("in_cart");
                            selection.categoryName = jsonObjectDefaultChexData.getString("cat_name");
                            selection.searchItemCode = jsonObjectDefaultChexData.getString("search_item_code");
                            selection.random = jsonObjectDefaultChexData.getString("random");
                            if (selection.inCart != null && selection.inCart.equalsIgnoreCase("1")) {
                                jsonObjectDefaultChexData.getString("id");
                                selection.selectedGrossWt = jsonObjectDefaultChexData.getString("selected_gross_wt");
                                selection.netWt = jsonObjectDefaultChexData.getString("net_wt");
                                selection.size = jsonObjectDefaultChexData.getString("size");
                                selection.karat = jsonObjectDefaultChexData.getString("karat");
                                selection.piece = jsonObjectDefaultChexData.getString("piece");
                                selection.tone = jsonObjectDefaultChexData.getString("tone");
                                selection.certification = jsonObjectDefaultChexData.getString("certification");
                                selection.hallmarking = jsonObjectDefaultChexData.getString("hallmarking");
                                jsonObjectDefaultChexData.getString("price");
                                selection.diamondCatalogueId = jsonObjectDefaultChexData.getString("diamond_catalogue_id");
                                selection.quantity = jsonObjectDefaultChexData.getString("quantity");
                                selection.remarks = jsonObjectDefaultChexData.getString("remarks");
                                if (jsonObjectDefaultChexData.has("length_(inches)")) {
                                    selection.lengthInches = jsonObjectDefaultChexData.getString("length_(inches)");
                                }

                                if (jsonObjectDefaultChexData.has("variant")) {
                                    selection.variant = jsonObjectDefaultChexData.getString("variant");
                                }

                                if (jsonObjectDefaultChexData.has("material_types")) {
                                    JSONArray jsonArrayMaterialCodes = jsonObjectDefaultChexData.getJSONArray("material_types");

                                    for (i = 0; i < jsonArrayMaterialCodes.length(); ++i) {
                                        if (!productNew.materialTypes.contains(jsonArrayMaterialCodes.getString(i))) {
                                            productNew.materialTypes.add(jsonArrayMaterialCodes.getString(i));
                                        }
                                    }
                                }

                                if (jsonObjectDefaultChexData.has("material_details")) {
                                    JSONArray jsonArrayMaterialDetails = jsonObjectDefaultChexData.getJSONArray("material_details");
                                    if (jsonArrayMaterialDetails.length() > 0) {
                                        selection.materials = new ArrayList();

                                        for (i = 0; i < jsonArrayMaterialDetails.length(); ++i) {
                                            JSONObject jsonObjectMaterialDetail = jsonArrayMaterialDetails.getJSONObject(i);
                                            OrderItem.MaterialDetail material = new OrderItem.MaterialDetail();
                                            material.id = jsonObjectMaterialDetail.getString("id");
                                            material.cartId = jsonObjectMaterialDetail.getString("cart_id");
                                            material.materialTableId = jsonObjectMaterialDetail.getString("material_table_id");
                                            material.materialId = jsonObjectMaterialDetail.getString("material_id");
                                            material.weight = jsonObjectMaterialDetail.getString("weight");
                                            material.cts = jsonObjectMaterialDetail.getString("cts");
                                            material.pieces = jsonObjectMaterialDetail.getString("pieces");
                                            material.shapeId = jsonObjectMaterialDetail.getString("shape_id");
                                            material.cutId = jsonObjectMaterialDetail.getString("cut_id");
                                            material.colorId = jsonObjectMaterialDetail.getString("color_id");
                                            material.clarityId = jsonObjectMaterialDetail.getString("clarity_id");
                                            material.sieveSizeId = jsonObjectMaterialDetail.getString("sieve_size_id");
                                            material.materialType = jsonObjectMaterialDetail.getString("material_type");
                                            material.total = jsonObjectMaterialDetail.getString("total");
                                            productNew.materials.add(material);
                                            selection.materials.add(material);
                                        }
                                    }
                                }
                            }

                            productNew.selections.add(selection);
                        }
                    }

                    // Status values are read for validation only; an object missing one of its
                    // three keys ends the parse.
                    if (pd.has("status_details")) {
                        Object statusDetails = pd.get("status_details");
                        if (statusDetails instanceof JSONObject) {
                            JSONObject obj = pd.optJSONObject("status_details");
                            if (obj != null) {
                                obj.getString("status_name");
                                obj.getString("background_color");
                                obj.getString("foreground_color");
                            }
                        } else {
                            statusDetails = pd.get("status_details");
                            if (statusDetails instanceof JSONArray) {
                                JSONArray obj1 = pd.getJSONArray("status_details");
                                if (!pd.isNull("status_details") && pd.getJSONArray("status_details").length() >= 3) {
                                    obj1.getString(0);
                                    obj1.getString(1);
                                    obj1.getString(2);
                                }
                            }
                        }
                    }

                    // Parameter objects are again read by the keys "1" up to the object's length,
                    // and a gap in the numbering ends the parse.
                    JSONArray jsonArrayParams = pd.getJSONArray("params");
                    if (jsonArrayParams.length() > 0) {
                        JSONObject jsonObjectParams = jsonArrayParams.getJSONObject(0);

                        // Params are keyed "1", "2", ... in order.
                        for (i = 0; i < jsonObjectParams.length(); ++i) {
                            JSONObject jsonObjectParamsData = jsonObjectParams.getJSONObject("" + (i + 1));
                            CartItem2.CartItemAttribute param = new CartItem2.CartItemAttribute();
                            param.label = jsonObjectParamsData.getString("label");
                            param.selectedValue = jsonObjectParamsData.getString("selected_value");
                            param.shortCode = jsonObjectParamsData.getString("short_code");
                            if (jsonObjectParamsData.has("display_width")) {
                                param.displayWidth = jsonObjectParamsData.getString("display_width");
                            } else {
                                param.displayWidth = "b";
                            }

                            if (pd.has("show_custom_input_for_" + param.shortCode)) {
                                param.customInput = pd.getString("show_custom_input_for_" + param.shortCode);
                            }

                            if (pd.has("custom_input_placeholder_for_" + param.shortCode)) {
                                param.placeholder = pd.getString("custom_input_placeholder_for_" + param.shortCode);
                            }

                            if (pd.has(param.shortCode + "_catalogue")) {
                                JSONArray jsonArrayParamCatalogue = pd.getJSONArray(param.shortCode + "_catalogue");

                                for (int j = 0; j < jsonArrayParamCatalogue.length(); ++j) {
                                    param.catalogue.add(jsonArrayParamCatalogue.getString(j));
                                }
                            }

                            productNew.paramCodes.add(param.shortCode);
                            productNew.attributes.add(param);
                        }
                    }

                    ArrayList items = this.summary.products;
                    // If the item is no longer in the list, indexOf returns -1 and no row is
                    // replaced. If equal items exist, the first one is replaced.
                    i = items.indexOf(item);
                    if (i >= 0) {
                        // set keeps the list's size and every other row's position, so only
                        // position i needs redrawing.
                        this.summary.products.set(i, productNew);
                        this.adapter.notifyItemChanged(i);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Inside the non-empty branch, so this runs after a parse that failed as well, but
            // never for an empty dataArray.
            this.fetched = true;
            ViewUtils.getInstance();
            if (ViewUtils.isTabletCheck(this.getActivity()) && this.loadListener != null) {
                this.loadListener.onLoad();
            }
        }

    }


    /**
     * Writes the current summary totals into the strip. Gross weight is formatted and shown in
     * grams, quantity is shown in pieces, and wastage as a percentage. The wastage row and its
     * separator are shown only when wastage is not empty. Example: totalQuantity "12" shows "12
     * pcs", and wastage "2.5" shows "2.5% W".
     */
    public final void bindSummary() {
        ((TextView) this.binding.rowThird).setVisibility(View.VISIBLE);
        this.binding.textView2.setVisibility(View.VISIBLE);
        CartSummary summary = this.summary;
        ((TextView) this.binding.rowFirst).setVisibility(View.VISIBLE);
        ((TextView) this.binding.rowThird).setVisibility(View.VISIBLE);

        // The gross weight string is passed through b_2.formatStringDigits with the session's gwt_decimal_count,
        // then " gms" is appended.
        String grossWeight = com.google.gson.internal.b_2.formatStringDigits((String) summary.grossWeight, AppSession.getInstance().settings.get("gwt_decimal_count"));
        ((TextView) this.binding.rowFirst).setText(grossWeight.concat(" gms"));
        // The quantity text is the raw total_quantity string with " pcs" added; it is not
        // formatted.
        TextView quantityText = this.binding.textView4;
        quantityText.setText(new StringBuilder().append((String) summary.totalQuantity).append(" pcs").toString());
        // An empty wastage string hides both the wastage row and the textView2 separator. The
        // row's text is still set below, to "% W", while hidden.
        if (((String) summary.wastage).isEmpty()) {
            this.binding.textView2.setVisibility(View.GONE);
            ((TextView) this.binding.rowSecond).setVisibility(View.GONE);
        } else {
            this.binding.textView2.setVisibility(View.VISIBLE);
            ((TextView) this.binding.rowSecond).setVisibility(View.VISIBLE);
        }

        TextView wastageText = (TextView) this.binding.rowSecond;
        // Wastage is shown as given with "% W" added, so the server value is expected without a
        // percent sign of its own.
        wastageText.setText(new StringBuilder().append((String) summary.wastage).append("% W").toString());
    }

    /**
     * Posts one change for a single cart row: update_param names the field and update_value holds
     * the new value, together with the row id, table, user id and type. The caller's callback gets
     * the result. The local list and totals are not changed here, so that callback has to apply
     * any change.
     */
    public final void updateCartParam(String rowId, String param, String value, ApiClient.RequestCallback callback) {
        StringBuilder builder = new StringBuilder().append(this.apiConfig.baseUrl);
        String url = UrlBuilder.buildUrl(this.apiConfig, builder, "online_api/v3/Cart/UpdateCartParams");
        HashMap<String, String> params = new HashMap<>();
        params.put("table", this.table);
        params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        params.put("row_id", rowId);
        params.put("update_param", param);
        params.put("update_value", value);
        params.put("type", this.groupByType);

        // Uses postTimed rather than postWithLoading, passing true and the tags "cart" and
        // "UpdateCartParams" unchanged.
        ApiClient.postTimed(this.getActivity(), url, params, true, "cart", "UpdateCartParams", callback);
    }

    /**
     * Static read of loading for code that holds only the fragment.
     */
    public static boolean isLoading(CartGroupFragment fragment) {
        return fragment.loading;
    }

    /**
     * Returns the live summary object rather than a copy, so changes made to it by callers show up
     * in this fragment.
     */
    public static CartSummary getSummary(CartGroupFragment fragment) {
        return fragment.summary;
    }

    /**
     * Only ever sets loading to true. In the shown code, removeItem is what sets it back to false.
     */
    public static void setLoading(CartGroupFragment fragment) {
        fragment.loading = true;
    }

    /**
     * The only shown code that writes lastPage; it always writes false.
     */
    public static void clearLastPage(CartGroupFragment fragment) {
        fragment.lastPage = false;
    }

    /**
     * Sets the page the next request will ask for, with no range check; a negative value would be
     * sent as is.
     */
    public static void setPage(CartGroupFragment fragment, int pageNumber) {
        fragment.page = pageNumber;
    }

    // Only the gross weight, quantity and wastage totals are kept; the other keys are still read.
    public final void applySummary(JSONObject response) {
        // Before onViewCreated creates summary, replies are ignored entirely, and the strip is not
        // redrawn either.
        if (this.summary != null) {
            // Keys missing from the reply leave the earlier totals in place, so a partial reply
            // updates only what it contains. A JSONException stops reading the later keys, but
            // bindSummary still runs with whatever was already set.
            try {
                if (response.has("labour_type")) {
                    response.getString("labour_type");
                }

                if (response.has("total_gross_wt")) {
                    this.summary.grossWeight = response.getString("total_gross_wt");
                }

                if (response.has("total_net_wt")) {
                    response.getString("total_net_wt");
                }

                if (response.has("total_fine_wt")) {
                    response.getString("total_fine_wt");
                }

                if (response.has("total_diamond_wt")) {
                    response.getString("total_diamond_wt");
                }

                if (response.has("total_quantity")) {
                    this.summary.totalQuantity = response.getString("total_quantity");
                }

                if (response.has("labour_type_name")) {
                    response.getString("labour_type_name");
                }

                if (response.has("cart_count")) {
                    response.getString("cart_count");
                }

                if (response.has("wastage")) {
                    this.summary.wastage = response.getString("wastage");
                }
            } catch (JSONException exp) {
                exp.printStackTrace();
            }

            // The strip is redrawn after every reply that reaches this point, even when no total
            // changed.
            this.bindSummary();
        }

    }
}
