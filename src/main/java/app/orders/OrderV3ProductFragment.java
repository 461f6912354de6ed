/*
 * Shows the products of one grouped order entry as a paged list, under a cart-style summary
 * header. newInstance packs the group name, group id, grouping type and voucher number into
 * arguments, and onCreate reads them back. onCreateView builds the view binding and the API
 * config, and onViewCreated themes the header, installs the list and requests page 0. Each reply
 * reaches loadPage's callback, which parses products into cartSummary.products, the same list the
 * adapter reads; refreshList then redraws and advances currentPage. The loading and lastPage
 * flags, read by the scroll listener, gate further page requests.
 */
package app.orders;

import app.diamond.ui.EndlessLinearScrollListener;

import app.config2.ThemeConfig;

import ui.binding.OrderV3ProductBinding;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.OrderItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiConfig;

import network.ApiClient;

import app.util3.AppSession;
import app.util3.SessionManager;
import app.util3.ViewUtils;

import cart.CartSummary;

import app.cart.ui.CartAdapter;

import app.catalogue.data.CatalogueDetails;

import urls.UrlBuilder;

import theme.ThemeColors;
import com.evravan.jewelflowpro.R;

/**
 * Depends on lifecycle order: binding and api are both set in onCreateView, so loadPage and every
 * binding access must run only after a view has been built.
 */
public class OrderV3ProductFragment extends Fragment {
    /**
     * binding is assigned only when every required view is found. The four strings come from the
     * arguments: groupName is shown as the title, and the other three are sent unchanged as
     * request parameters.
     */
    OrderV3ProductBinding binding;    private String groupName, groupId, groupByType, voucherNo;
    /**
     * cartSummary is rebuilt in onViewCreated, and its products list is handed to the adapter as
     * the same object, so appending rows to it is what makes them appear after
     * notifyDataSetChanged. adapter stays null until the first refreshList call.
     */
    private CartSummary cartSummary;    private CartAdapter adapter;
    /**
     * loading is true from request start until the callback finishes, on success or failure.
     * lastPage becomes true only when the server answers exactly "[]", and it is reset only in
     * onViewCreated.
     */
    private ApiConfig api;    private boolean loading = false, lastPage = false;
    /**
     * Zero-based page index sent as "page". It is advanced only by refreshList, after a reply that
     * did not mark the last page.
     */
    private int currentPage = 0;
    /**
     * The argument keys written here must match the keys read in onCreate; a null value is stored
     * and read back as null.
     */
    public static OrderV3ProductFragment newInstance(String groupName, String groupId, String groupByType, String voucherNo) {
        OrderV3ProductFragment fragment = new OrderV3ProductFragment();        Bundle args = new Bundle();
        args.putString("group_name", groupName);        args.putString("group_id", groupId);
        args.putString("group_by_type", groupByType);        args.putString("voucher_no", voucherNo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all four fields stay null, and loadPage then puts null into the group,
        // type and voucher parameters.
        if (getArguments() != null) {
            groupName = getArguments().getString("group_name");            groupId = getArguments().getString("group_id");
            groupByType = getArguments().getString("group_by_type");            voucherNo = getArguments().getString("voucher_no");
        }
    }

    /**
     * Checks each required view in a fixed order and moves missingId forward before every lookup.
     * When any lookup returns null, the nesting falls through to the exception with the id of the
     * view that failed. The binding and the ApiConfig are created only when all the views are
     * present.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_v3_product, container, false);
        // Look up each required view; fail with the id of the first one that is missing
        int missingId = R.id.ll_summary_section;
        // Each lookup searches the inflated tree by id, and a null result is treated as a missing
        // view.
        LinearLayout summarySection = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.ll_summary_section);
        if (summarySection != null) {
            missingId = R.id.iv_back_arrow;
            ImageView backButton = (ImageView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.iv_back_arrow);
            if (backButton != null) {
                missingId = R.id.ll_summary_header;
                LinearLayout summaryLayout = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.ll_summary_header);
                if (summaryLayout != null) {
                    // The inflated root must itself be a LinearLayout; any other root type makes
                    // this cast throw ClassCastException.
                    LinearLayout rootView = (LinearLayout) view;
                    missingId = R.id.order_product_list;
                    RecyclerView recyclerView = (RecyclerView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.order_product_list);
                    if (recyclerView != null) {
                        missingId = R.id.tv_empty_text;
                        TextView emptyText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_empty_text);
                        if (emptyText != null) {
                            missingId = R.id.tv_wishlist_name;
                            // tv_wishlist_name must exist, but it is not passed into the binding.
                            if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_wishlist_name) != null) {
                                missingId = R.id.tv_wastage_separator;
                                TextView wastageSeparator = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_wastage_separator);
                                if (wastageSeparator != null) {
                                    missingId = R.id.title;
                                    TextView titleText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.title);
                                    if (titleText != null) {
                                        missingId = R.id.tv_group_quantity;
                                        TextView quantityText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_group_quantity);
                                        if (quantityText != null) {
                                            missingId = R.id.tv_total_gross_weight;
                                            TextView grossWeightText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_total_gross_weight);
                                            if (grossWeightText != null) {
                                                missingId = R.id.tv_total_wastage;
                                                TextView wastageText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_total_wastage);
                                                if (wastageText != null) {
                                                    missingId = R.id.tv_quantity_separator;
                                                    TextView quantitySeparator = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_quantity_separator);
                                                    if (quantitySeparator != null) {
                                                        binding = new OrderV3ProductBinding(rootView, summarySection, backButton,
                                                                summaryLayout, recyclerView, emptyText, wastageSeparator, titleText,
                                                                quantityText, grossWeightText, wastageText, quantitySeparator);
                                                        // api is created here rather than in onCreate, so it
                                                        // exists only once a view has been built, and
                                                        // loadPage dereferences it.
                                                        api = new ApiConfig(getActivity());
                                                        return binding.rootView;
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
        // Reached only when some lookup returned null. getResourceName turns the numeric id into
        // its full resource name, so the message names the view, for example one ending in
        // "id/title".
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Runs each time the view is created and resets the summary, adapter, page counter and
     * last-page flag. A recreated view therefore starts again from page 0 with an empty list
     * instead of reusing earlier rows. The loading flag is not reset here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // highlight_color tints the back arrow and colours the title, which shows groupName.
        binding.backButton.setColorFilter(ThemeColors.getColor("highlight_color"));
        binding.titleText.setTextColor(ThemeColors.getColor("highlight_color"));
        binding.titleText.setText(groupName);
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Ensures the shared ViewUtils instance exists before the tablet check below.
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        // On tablets both summary containers are hidden and stay hidden, because later
        // showCartSummary calls change only their child views. On phones the summary texts get
        // theme colours and both containers are made visible.
        if (ViewUtils.isTablet(getActivity())) {
            binding.summarySection.setVisibility(View.GONE);
            binding.summaryLayout.setVisibility(View.GONE);
        } else {
            binding.grossWeightText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            binding.quantitySeparator.setTextColor(ThemeColors.getColor("cart_hairline_color"));
            binding.quantityText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            binding.wastageSeparator.setTextColor(ThemeColors.getColor("cart_hairline_color"));
            binding.wastageText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            binding.summaryLayout.setVisibility(View.VISIBLE);
            binding.summarySection.setVisibility(View.VISIBLE);
        }

        // products must be an ArrayList, because refreshList, the response callback and the
        // failure rollback all cast it to ArrayList.
        cartSummary = new CartSummary();
        cartSummary.products = new ArrayList<>();
        // Clearing adapter makes the following refreshList install a fresh adapter on this
        // RecyclerView, instead of notifying an adapter bound to an earlier view.
        adapter = null;
        currentPage = 0;
        lastPage = false;
        binding.recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManagerOf1 = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(layoutManagerOf1);
        // The overrides only expose the fragment's paging flags to the listener and reuse loadPage
        // for the next page. The page size is passed as the raw string from the
        // cart_wishlist_page_size_value setting.
        binding.recyclerView.addOnScrollListener(new EndlessLinearScrollListener(layoutManagerOf1) {
            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public void loadMoreItems() {
                // currentPage already points at the next page to fetch, because refreshList
                // incremented it after the previous page was appended.
                loadPage(currentPage + "", AppSession.getInstance().settings.get("cart_wishlist_page_size_value"));
            }
        });
        // Order matters here. refreshList first attaches an adapter bound to the empty products
        // list, without advancing the page because adapter was null. Only then is page 0
        // requested.
        refreshList();
        loadPage(currentPage + "", AppSession.getInstance().settings.get("cart_wishlist_page_size_value"));
    }

    /**
     * Posts the group filters and paging values to Orders/FetchOrderListGroupedItems and parses
     * the reply into cartSummary. pageNumber and pageSize are strings sent as they are. A reply of
     * exactly "[]" marks the end of data. Any other body must be a JSON object, and only its
     * "cart_data" key is read.
     */
    private void loadPage(String pageNumber, String pageSize) {
        StringBuilder builder = new StringBuilder().append(api.baseUrl);
        // The endpoint path is joined onto api.baseUrl through UrlBuilder.
        String url = UrlBuilder.buildUrl(api, builder, "online_api/v3/Orders/FetchOrderListGroupedItems");
        HashMap<String, String> params = new HashMap<>();
        // company_code and user_id come from shared configuration rather than from the arguments.
        // The remaining entries identify the group and the requested page.
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("group_items_id", groupId);
        params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        params.put("type", groupByType);
        params.put("voucher_id", voucherNo);
        params.put("page", pageNumber);
        params.put("page_size", pageSize);
        // The callback is the only place loading changes: it becomes true in onStart and false at
        // the end of both onSuccess and onError.
        ApiClient.postWithLoading(getActivity(), url, params, 1, false, "OrderV3ProductFragment", "Orders/FetchOrderListGroupedItems", new ApiClient.RequestCallback() {
            @Override
            public void onStart() {
                loading = true;
            }

            @Override
            public void onSuccess(String response) {
                // Remembers the list length so that a parse failure drops only the rows added from
                // this page. Example: with 20 rows, a page that throws after adding 7 leaves 27,
                // and the catch clears indices 20 to 26, which brings the list back to 20.
                final int sizeBefore = cartSummary.products.size();
                try {
                    // An empty array reply ends paging. If nothing was ever loaded, tablets show
                    // the in-place empty message, while phones show a toast and remove this
                    // fragment from its parent manager.
                    if (response.equals("[]")) {
                        lastPage = true;
                        // Only a list that is still empty counts as "no products". A "[]" that
                        // arrives after earlier pages just ends paging and keeps the rows already
                        // shown.
                        if (((ArrayList) cartSummary.products).size() == 0) {
                            ViewUtils.getInstance();
                            if (ViewUtils.isTablet(getActivity())) {
                                showEmptyState();
                            } else {
                                Toast.makeText(getActivity(), "No product found", Toast.LENGTH_SHORT).show();
                                removeSelf();
                            }
                        }
                    } else if (new JSONObject(response).has("cart_data")) {
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("cart_data");
                        // Only the first cart_data element is used. The summary totals are
                        // overwritten and redrawn on every page that carries them.
                        if (jsonArray.length() >= 1) {
                            JSONObject cart_data = jsonArray.getJSONObject(0);
                            // A getString call whose result is not stored still throws
                            // JSONException when its key is absent. That exception aborts the
                            // whole page through the catch below, so each such key is effectively
                            // required.
                            cart_data.getString("labour_type");
                            cartSummary.grossWeight = cart_data.getString("total_gross_wt");
                            cart_data.getString("total_net_wt");
                            cart_data.getString("total_fine_wt");
                            cart_data.getString("total_diamond_wt");
                            cartSummary.totalQuantity = cart_data.getString("total_quantity");
                            cart_data.getString("labour_type_name");
                            cart_data.getString("cart_count");
                            cartSummary.wastage = cart_data.getString("wastage");
                            showCartSummary();
                            // product_details is required inside cart_data. The summary has
                            // already been redrawn by this point, so a later failure leaves the
                            // new totals on screen while this page's rows are rolled back.
                            JSONArray product_details_array = cart_data.getJSONArray("product_details");
                            for (int i = 0; i < product_details_array.length(); i++) {
                                // Entries that are not JSON objects are skipped instead of failing
                                // the page.
                                if (product_details_array.get(i) instanceof JSONObject) {
                                    JSONObject o = product_details_array.getJSONObject(i);
                                    CatalogueDetails catalogueDetails = new CatalogueDetails();
                                    o.getString("id");
                                    o.getString("which_master");
                                    // which_master decides which id key is required:
                                    // design_master_id for design_master, inventory_master_id for
                                    // inventory_master, and neither for any other value.
                                    if (o.getString("which_master").equalsIgnoreCase("design_master")) {
                                        o.getString("design_master_id");
                                    } else if (o.getString("which_master").equalsIgnoreCase("inventory_master")) {
                                        o.getString("inventory_master_id");
                                    }
                                    o.getString("parent_id");
                                    o.getString("cat_name");
                                    // Optional keys are guarded with has(), so title, subtitle and
                                    // description keep their defaults when absent. design_files,
                                    // image_path and remarks have no such guard and are required.
                                    if (o.has("search_item_code")) {
                                        catalogueDetails.title = o.getString("search_item_code");
                                    }
                                    if (o.has("mfg_code")) {
                                        catalogueDetails.subtitle = o.getString("mfg_code");
                                    }
                                    if (o.has("product_name")) {
                                        o.getString("product_name");
                                    }
                                    if (o.has("category_desc")) {
                                        catalogueDetails.description = o.getString("category_desc");
                                    }
                                    catalogueDetails.thumbnailUrl = o.getString("design_files");
                                    catalogueDetails.imageUrl = o.getString("image_path");
                                    o.getString("user_expired");
                                    if (o.has("status_popup_text")) {
                                        o.getString("status_popup_text");
                                    }
                                    o.getString("quantity");
                                    o.getString("quantity");
                                    o.getString("gross_wt");
                                    if (o.has("total_fine_wt")) {
                                        o.getString("total_fine_wt");
                                    }
                                    o.getString("nwt_wt");
                                    // The product-level remarks text is stored in dateText.
                                    catalogueDetails.dateText = o.getString("remarks");
                                    if (o.has("total_less_amount")) {
                                        o.getString("total_less_amount");
                                    }
                                    if (o.has("product_price")) {
                                        o.getString("product_price");
                                    }
                                    if (o.has("dia_wt")) {
                                        o.getString("dia_wt");
                                    }
                                    // min_order_quantity is required, while max_order_quantity is
                                    // optional.
                                    o.getString("min_order_quantity");
                                    if (o.has("max_order_quantity")) {
                                        o.getString("max_order_quantity");
                                    }
                                    // Each labour entry contributes only its two badge colours. A
                                    // new filters list is created only when the key is present.
                                    if (o.has("labour_details")) {
                                        JSONArray labourDetailsArray = o.getJSONArray("labour_details");
                                        catalogueDetails.filters = new ArrayList<>();
                                        for (int l = 0; l < labourDetailsArray.length(); l++) {
                                            JSONObject object = labourDetailsArray.getJSONObject(l);
                                            OrderItem.LabourDetail labourDetail = new OrderItem.LabourDetail();
                                            labourDetail.badgeBgColor = object.getString("badge_bg_color");
                                            labourDetail.badgeBorderColor = object.getString("badge_border_color");
                                            catalogueDetails.filters.add(labourDetail);
                                        }
                                    }
                                    // Checkbox entries become the product's options in
                                    // sortOptions. category_name is preferred, with cat_name as
                                    // the required fallback, and a missing mfg_code becomes an
                                    // empty string.
                                    if (o.has("checkboxes")) {
                                        JSONArray checkboxesArray = o.getJSONArray("checkboxes");
                                        catalogueDetails.sortOptions = new ArrayList<>();
                                        for (int n = 0; n < checkboxesArray.length(); n++) {
                                            JSONObject object = checkboxesArray.getJSONObject(n);
                                            OrderItem.CartItem cartItem = new OrderItem.CartItem();
                                            cartItem.id = object.getString("id");
                                            cartItem.inCart = object.getString("in_cart");
                                            if (object.has("category_name")) {
                                                cartItem.categoryName = object.getString("category_name");
                                            } else {
                                                cartItem.categoryName = object.getString("cat_name");
                                            }
                                            cartItem.catAlias = object.getString("cat_alias");
                                            if (object.has("search_item_code")) {
                                                cartItem.searchItemCode = object.getString("search_item_code");
                                            }
                                            if (object.has("product_name")) {
                                                cartItem.productName = object.getString("product_name");
                                            }
                                            cartItem.mfgCode = object.has("mfg_code") ? object.getString("mfg_code") : "";
                                            catalogueDetails.sortOptions.add(cartItem);
                                        }
                                    }
                                    // default_selection_id is required. When the product has
                                    // options, each option whose id appears as a key contributes
                                    // one selection; options without a key contribute nothing.
                                    // Example: options "11" and "12" with a default_selection_id
                                    // of {"12":[...]} give one sortOrders entry, for "12".
                                    JSONObject default_selection_id_object = o.getJSONObject("default_selection_id");
                                    catalogueDetails.sortOrders = new ArrayList<>();
                                    if (catalogueDetails.sortOptions != null && catalogueDetails.sortOptions.size() > 0) {
                                        for (int t = 0; t < catalogueDetails.sortOptions.size(); t++) {
                                            // getJSONObject(0) requires each matched array to be
                                            // non-empty; only its first element becomes the
                                            // selection.
                                            if (default_selection_id_object.has(catalogueDetails.sortOptions.get(t).id)) {
                                                JSONArray jsonArray1 = default_selection_id_object.getJSONArray(catalogueDetails.sortOptions.get(t).id);
                                                JSONObject object = jsonArray1.getJSONObject(0);
                                                OrderItem.CartItem cartItem = new OrderItem.CartItem();
                                                cartItem.id = object.getString("product_id");
                                                cartItem.rawJson = object.toString();
                                                cartItem.inCart = object.getString("in_cart");
                                                cartItem.categoryName = object.getString("cat_name");
                                                cartItem.searchItemCode = object.getString("search_item_code");
                                                cartItem.random = object.getString("random");
                                                // The detailed fields are read only for selections
                                                // already in the cart (in_cart of "1"). Other
                                                // selections keep only their id, raw JSON, category,
                                                // item code and random value. In this branch remarks
                                                // is optional and defaults to "".
                                                if (cartItem.inCart != null && cartItem.inCart.equalsIgnoreCase("1")) {
                                                    object.getString("id");
                                                    cartItem.selectedGrossWeight = object.getString("selected_gross_wt");
                                                    cartItem.netWeight = object.getString("net_wt");
                                                    cartItem.size = object.getString("size");
                                                    cartItem.karat = object.getString("karat");
                                                    cartItem.piece = object.getString("piece");
                                                    cartItem.tone = object.getString("tone");
                                                    cartItem.certification = object.getString("certification");
                                                    cartItem.hallmarking = object.getString("hallmarking");
                                                    object.getString("price");
                                                    cartItem.diamondCatalogueId = object.getString("diamond_catalogue_id");
                                                    cartItem.quantity = object.getString("quantity");
                                                    if (object.has("remarks")) {
                                                        cartItem.remarks = object.getString("remarks");
                                                    } else {
                                                        cartItem.remarks = "";
                                                    }
                                                    if (object.has("length_(inches)")) {
                                                        cartItem.lengthInches = object.getString("length_(inches)");
                                                    }
                                                    if (object.has("variant")) {
                                                        cartItem.variant = object.getString("variant");
                                                    }
                                                    // Tags are collected across all selections of the
                                                    // product without duplicates. Example:
                                                    // ["Gold","Diamond"] followed by ["Gold"] leaves the
                                                    // tags as Gold and Diamond.
                                                    if (object.has("material_types")) {
                                                        JSONArray materialTypesArray = object.getJSONArray("material_types");
                                                        for (int p = 0; p < materialTypesArray.length(); p++) {
                                                            if (!catalogueDetails.tags.contains(materialTypesArray.getString(p))) {
                                                                catalogueDetails.tags.add(materialTypesArray.getString(p));
                                                            }
                                                        }
                                                    }
                                                    // Each material detail object is placed in both the
                                                    // product's attachments and the selection's own
                                                    // materialDetails list. That list is created only
                                                    // for a non-empty array.
                                                    if (object.has("material_details")) {
                                                        JSONArray materialDetailsArray = object.getJSONArray("material_details");
                                                        if (materialDetailsArray.length() > 0) {
                                                            cartItem.materialDetails = new ArrayList<>();
                                                            for (int q = 0; q < materialDetailsArray.length(); q++) {
                                                                JSONObject materialDetailsObj = materialDetailsArray.getJSONObject(q);
                                                                OrderItem.MaterialDetail materialDetail = new OrderItem.MaterialDetail();
                                                                materialDetail.id = materialDetailsObj.getString("id");
                                                                materialDetail.cartId = materialDetailsObj.getString("cart_id");
                                                                materialDetail.materialTableId = materialDetailsObj.getString("material_table_id");
                                                                materialDetail.materialId = materialDetailsObj.getString("material_id");
                                                                materialDetail.weight = materialDetailsObj.getString("weight");
                                                                materialDetail.cts = materialDetailsObj.getString("cts");
                                                                materialDetail.pieces = materialDetailsObj.getString("pieces");
                                                                materialDetail.shapeId = materialDetailsObj.getString("shape_id");
                                                                materialDetail.cutId = materialDetailsObj.getString("cut_id");
                                                                materialDetail.colorId = materialDetailsObj.getString("color_id");
                                                                materialDetail.clarityId = materialDetailsObj.getString("clarity_id");
                                                                materialDetail.sieveSizeId = materialDetailsObj.getString("sieve_size_id");
                                                                materialDetail.materialType = materialDetailsObj.getString("material_type");
                                                                materialDetail.total = materialDetailsObj.getString("total");
                                                                catalogueDetails.attachments.add(materialDetail);
                                                                cartItem.materialDetails.add(materialDetail);
                                                            }
                                                        }
                                                    }
                                                }
                                                catalogueDetails.sortOrders.add(cartItem);
                                            }
                                        }
                                    } else {
                                        final Iterator<String> keys = default_selection_id_object.keys();
                                        String firstKey = keys.hasNext() ? keys.next() : "";
                                        if (!firstKey.isEmpty()) {
                                            // The array under that first key must be non-empty;
                                            // its first element becomes the single selection.
                                            JSONArray firstArray = default_selection_id_object.getJSONArray(firstKey);
                                            JSONObject object = firstArray.getJSONObject(0);
                                            OrderItem.CartItem cartItem = new OrderItem.CartItem();
                                            cartItem.id = object.getString("product_id");
                                            cartItem.rawJson = object.toString();
                                            cartItem.inCart = object.getString("in_cart");
                                            cartItem.categoryName = object.getString("cat_name");
                                            cartItem.searchItemCode = object.getString("search_item_code");
                                            cartItem.random = object.getString("random");
                                            if (cartItem.inCart != null && cartItem.inCart.equalsIgnoreCase("1")) {
                                                object.getString("id");
                                                cartItem.selectedGrossWeight = object.getString("selected_gross_wt");
                                                cartItem.netWeight = object.getString("net_wt");
                                                cartItem.size = object.getString("size");
                                                cartItem.karat = object.getString("karat");
                                                cartItem.piece = object.getString("piece");
                                                cartItem.tone = object.getString("tone");
                                                cartItem.certification = object.getString("certification");
                                                cartItem.hallmarking = object.getString("hallmarking");
                                                object.getString("price");
                                                cartItem.diamondCatalogueId = object.getString("diamond_catalogue_id");
                                                cartItem.quantity = object.getString("quantity");
                                                // Unlike the option-based branch, remarks is
                                                // required here, and its absence aborts the page.
                                                cartItem.remarks = object.getString("remarks");
                                                if (object.has("length_(inches)")) {
                                                    cartItem.lengthInches = object.getString("length_(inches)");
                                                }
                                                if (object.has("variant")) {
                                                    cartItem.variant = object.getString("variant");
                                                }
                                                if (object.has("material_types")) {
                                                    JSONArray materialTypesArray = object.getJSONArray("material_types");
                                                    for (int p = 0; p < materialTypesArray.length(); p++) {
                                                        if (!catalogueDetails.tags.contains(materialTypesArray.getString(p))) {
                                                            catalogueDetails.tags.add(materialTypesArray.getString(p));
                                                        }
                                                    }
                                                }
                                                if (object.has("material_details")) {
                                                    JSONArray materialDetailsArray = object.getJSONArray("material_details");
                                                    if (materialDetailsArray.length() > 0) {
                                                        cartItem.materialDetails = new ArrayList<>();
                                                        for (int q = 0; q < materialDetailsArray.length(); q++) {
                                                            JSONObject materialDetailsObj = materialDetailsArray.getJSONObject(q);
                                                            OrderItem.MaterialDetail materialDetail = new OrderItem.MaterialDetail();
                                                            materialDetail.id = materialDetailsObj.getString("id");
                                                            materialDetail.cartId = materialDetailsObj.getString("cart_id");
                                                            materialDetail.materialTableId = materialDetailsObj.getString("material_table_id");
                                                            materialDetail.materialId = materialDetailsObj.getString("material_id");
                                                            materialDetail.weight = materialDetailsObj.getString("weight");
                                                            materialDetail.cts = materialDetailsObj.getString("cts");
                                                            materialDetail.pieces = materialDetailsObj.getString("pieces");
                                                            materialDetail.shapeId = materialDetailsObj.getString("shape_id");
                                                            materialDetail.cutId = materialDetailsObj.getString("cut_id");
                                                            materialDetail.colorId = materialDetailsObj.getString("color_id");
                                                            materialDetail.clarityId = materialDetailsObj.getString("clarity_id");
                                                            materialDetail.sieveSizeId = materialDetailsObj.getString("sieve_size_id");
                                                            materialDetail.materialType = materialDetailsObj.getString("material_type");
                                                            materialDetail.total = materialDetailsObj.getString("total");
                                                            catalogueDetails.attachments.add(materialDetail);
                                                            cartItem.materialDetails.add(materialDetail);
                                                        }
                                                    }
                                                }
                                            }
                                            catalogueDetails.sortOrders.add(cartItem);
                                        }
                                    }
                                    // status_details may be either an object or an array. The
                                    // array form is read only when it has at least three entries,
                                    // and any other type is ignored.
                                    if (o.has("status_details")) {
                                        if (o.get("status_details") instanceof org.json.JSONObject) {
                                            JSONObject statusObj = o.optJSONObject("status_details");
                                            if (statusObj != null) {
                                                statusObj.getString("status_name");
                                                statusObj.getString("background_color");
                                                statusObj.getString("foreground_color");
                                            }
                                        } else if (o.get("status_details") instanceof org.json.JSONArray) {
                                            JSONArray statusArray = o.getJSONArray("status_details");
                                            if (!o.isNull("status_details") && o.getJSONArray("status_details").length() >= 3) {
                                                statusArray.getString(0);
                                                statusArray.getString(1);
                                                statusArray.getString(2);
                                            }
                                        }
                                    }
                                    // params is required, but only its first element is read; that
                                    // element holds one entry per section.
                                    JSONArray paramsArray = o.getJSONArray("params");
                                    if (paramsArray.length() > 0) {
                                        JSONObject params = paramsArray.getJSONObject(0);
                                        // Entries are keyed "1", "2", ... up to the object's size
                                        for (int o2 = 0; o2 < params.length(); o2++) {
                                            JSONObject data = params.getJSONObject((o2 + 1) + "");
                                            CatalogueDetails.CatalogueSection catalogueSection = new CatalogueDetails.CatalogueSection();
                                            catalogueSection.heading = data.getString("label");
                                            catalogueSection.label = data.getString("selected_value");
                                            catalogueSection.value = data.getString("short_code");
                                            // display_width falls back to "b" when absent.
                                            catalogueSection.footer = data.has("display_width") ? data.getString("display_width") : "b";
                                            // The section's short_code keys further optional
                                            // fields on the product. Example: the short code
                                            // "size" looks up "show_custom_input_for_size",
                                            // "custom_input_placeholder_for_size" and a
                                            // "size_catalogue" array, whose strings become the
                                            // section's items.
                                            if (o.has("show_custom_input_for_" + catalogueSection.value)) {
                                                o.getString("show_custom_input_for_" + catalogueSection.value);
                                            }
                                            if (o.has("custom_input_placeholder_for_" + catalogueSection.value)) {
                                                o.getString("custom_input_placeholder_for_" + catalogueSection.value);
                                            }
                                            if (o.has(catalogueSection.value + "_catalogue")) {
                                                JSONArray catalogueJsonArray = o.getJSONArray(catalogueSection.value + "_catalogue");
                                                for (int p = 0; p < catalogueJsonArray.length(); p++) {
                                                    catalogueSection.items.add(catalogueJsonArray.getString(p));
                                                }
                                            }
                                            // notes and sections grow in step, one short code and
                                            // one section per params entry, in key order.
                                            catalogueDetails.notes.add(catalogueSection.value);
                                            catalogueDetails.sections.add(catalogueSection);
                                        }
                                    }
                                    ((ArrayList) cartSummary.products).add(catalogueDetails);
                                }
                            }
                        }
                    }
                    // Runs for every reply that parsed without an exception, including "[]". It
                    // redraws the list and, unless lastPage is set, advances currentPage.
                    refreshList();
                } catch (Exception e) {
                    e.printStackTrace();
                    ArrayList products = (ArrayList) cartSummary.products;
                    if (products.size() > sizeBefore) {
                        products.subList(sizeBefore, products.size()).clear();
                    }
                }
                // Cleared after both outcomes, so a failed parse does not block later page
                // requests.
                loading = false;
            }

            @Override
            public void onError(VolleyError error) {
                // A network error leaves the list, the page counter and lastPage untouched, so the
                // next scroll retries the same page.
                error.printStackTrace();
                loading = false;
            }
        });
    }

    /**
     * The first call, with adapter still null, only installs an adapter over the products list
     * with complete set to false, and leaves the page counter alone. Later calls copy lastPage
     * into complete, redraw, and step currentPage. Example: page 0 returns 10 rows, so currentPage
     * becomes 1; page 1 returns "[]", so complete becomes true and currentPage stays 1.
     */
    private void refreshList() {
        if (adapter == null) {
            FragmentActivity activity = getActivity();
            ArrayList products = (ArrayList) cartSummary.products;
            CartAdapter cartAdapter = new CartAdapter();
            cartAdapter.complete = false;
            cartAdapter.items = products;
            cartAdapter.host = activity;
            adapter = cartAdapter;
            binding.recyclerView.setAdapter(cartAdapter);
        } else if ((ArrayList) cartSummary.products != null) {
            adapter.complete = lastPage;
            adapter.notifyDataSetChanged();
            if (!lastPage) {
                currentPage += 1;
            }
        }
    }


    /**
     * Fills the summary line from cartSummary: the gross weight formatted with the
     * gwt_decimal_count setting plus " gms", the quantity plus " pcs", and the wastage plus "% W".
     * The values are cast to String, so they must be stored as strings, which loadPage does.
     */
    @SuppressLint("SetTextI18n")
    private void showCartSummary() {
        binding.quantitySeparator.setVisibility(View.VISIBLE);
        binding.wastageSeparator.setVisibility(View.VISIBLE);
        CartSummary cartSummary = this.cartSummary;

        binding.grossWeightText.setVisibility(View.VISIBLE);
        binding.quantitySeparator.setVisibility(View.VISIBLE);
        binding.grossWeightText.setText(com.google.gson.internal.b_2.formatStringDigits((String) cartSummary.grossWeight, AppSession.getInstance().settings.get("gwt_decimal_count")).concat(" gms"));
        binding.quantityText.setText((String) cartSummary.totalQuantity + " pcs");
        // An empty wastage string hides both the wastage text and its separator. The text is set
        // either way; for example, "2.5" becomes "2.5% W".
        if (((String) cartSummary.wastage).isEmpty()) {
            binding.wastageSeparator.setVisibility(View.GONE);
            binding.wastageText.setVisibility(View.GONE);
        } else {
            binding.wastageSeparator.setVisibility(View.VISIBLE);
            binding.wastageText.setVisibility(View.VISIBLE);
        }
        binding.wastageText.setText((String) cartSummary.wastage + "% W");

    }

    /**
     * Removes this fragment through its parent manager. Any exception is only logged, such as
     * committing after the state was saved or calling while detached.
     */
    private void removeSelf() {
        try {
            FragmentManager manager = getParentFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(this);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used only on tablets when the first reply is empty. It hides the summary header and the list
     * and shows the message in tv_empty_text; summarySection was already hidden in onViewCreated.
     */
    private void showEmptyState() {
        binding.summaryLayout.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);
        binding.emptyText.setText("No product found");
        binding.emptyText.setVisibility(View.VISIBLE);
    }
}
