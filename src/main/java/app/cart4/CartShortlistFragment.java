/*
 * Shows either the cart or the shortlist and keeps it in step with the server. reloadCart posts
 * the table and group type, showCart rebuilds groupByOptions and cartItems from the reply, and the
 * row handlers patch cartItems in place and redraw the totals. cartItems is the same list object
 * the adapter holds, so it is cleared and refilled but never replaced. The page's buttons go into
 * a container owned by the host activity, and menu choices come back as a fragment result. Each
 * request carries user_id and company_code from userParams.
 */
package app.cart4;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CartGroup;
import com.evravan.jewelflowpro.common.models.Catalog;
import com.evravan.jewelflowpro.common.models.OrderItem;
import com.evravan.jewelflowpro.common.models.Selection;
import com.evravan.jewelflowpro.feature_cart_qr.CartQrCodeScanner;
import com.evravan.jewelflowpro.feature_cart_v2.ProductCartShortlistV2Activity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import api.ApiConfig;
import app.bottombar.BottomBar;
import app.callbacks.ActionCallback;
import app.callbacks.NoArgCallback;
import app.config2.ThemeConfig;
import app.menu.MenuOption;
import app.menu.dialog.MenuBottomSheet;
import app.order.listeners.CallbackDispatcher;
import app.presenter.ButtonSelector;
import app.share.ShareIconStyle;
import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import app.util3.SessionManager;
import cart2.CartAdapter;
import network.ApiClient;
import prefs.NetworkChecker;
import theme.ThemeColors;
import urls.UrlBuilder;

/**
 * The V2 cart screen's page: the cart or the shortlist (MODE argument), as group headers that
 * open into their product rows. Rows are edited through cart2.CartAdapter and the reply handlers
 * of this package, which hand their results back through the members below.
 */
public class CartShortlistFragment extends Fragment implements ActionCallback {

    /** The action bar button's tap, as ActionHolderClickListener calls it. */
    public interface ActionHolder {
        void onAction();
    }

    /**
     * Created in onViewCreated; its baseUrl prefixes every endpoint this class builds.
     */
    public ApiConfig apiClient;
    /**
     * Set by a cast in onViewCreated; applyCartTotals checks it for null before use, while
     * showActionsMenu uses it directly.
     */
    public ProductCartShortlistV2Activity parentActivity;
    /** "temp_cart" or "temp_wishlist"; also sent to the server as the table. */
    public String cartTable;
    /**
     * Rebuilt from the reply's group_by array on every showCart; its indexes match the selector's
     * captions one to one.
     */
    public final ArrayList<CartGroup> groupByOptions = new ArrayList<>();
    /** -1 until a group is picked; every reader checks it against groupByOptions. */
    public int selectedGroupIndex = -1;
    /** Group headers (selected true) and the open group's product rows; the adapter holds it. */
    public final ArrayList<Selection> cartItems = new ArrayList<>();
    public RecyclerView itemsRecycler;
    public CartAdapter adapter;
    public ButtonSelector groupSelector;
    /**
     * actionsContainer is one of the host activity's own containers, chosen by mode, not a view of
     * this layout.
     */
    public LinearLayout groupByContainer, totalsBar, emptyView, actionsContainer;
    public TextView totalWeightText, totalPiecesText, emptyMessage;
    public ImageView emptyImage;
    public Button confirmButton;
    public Handler uiHandler;
    public Runnable pendingRunnable;
    public BottomSheetDialog bottomSheet;
    /**
     * Set when the single-group task is first scheduled; while it is true, showCart does not
     * schedule that task again.
     */
    public boolean pendingFirstItemHighlight;

    /** Any casing of "CART" gives the cart; any other mode the shortlist. */
    public static CartShortlistFragment newInstance(String mode) {
        // The mode travels in the arguments bundle, so it is still there when the fragment is
        // re-created; it must be non-null, since onViewCreated calls equalsIgnoreCase on it.
        CartShortlistFragment fragment = new CartShortlistFragment();
        Bundle args = new Bundle();
        args.putString("MODE", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to container
        // itself.
        View root = inflater.inflate(R.layout.fragment_cart_v2, container, false);
        groupByContainer = root.findViewById(R.id.cart_v2_group_by);
        itemsRecycler = root.findViewById(R.id.cart_v2_items);
        totalsBar = root.findViewById(R.id.cart_v2_totals);
        totalWeightText = root.findViewById(R.id.cart_v2_total_weight);
        totalPiecesText = root.findViewById(R.id.cart_v2_total_pieces);
        confirmButton = root.findViewById(R.id.cart_v2_confirm);
        emptyView = root.findViewById(R.id.cart_v2_empty);
        emptyImage = root.findViewById(R.id.cart_v2_empty_image);
        emptyMessage = root.findViewById(R.id.cart_v2_empty_message);
        root.setBackgroundColor(ThemeColors.getColor("cart_bg_color"));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        apiClient = new ApiConfig(getActivity());
        // The host must be the V2 cart activity, whose bars hold this page's buttons.
        parentActivity = (ProductCartShortlistV2Activity) getActivity();
        // Picks both the table and the host container this page fills; for example mode "cart"
        // gives temp_cart and cartContainer, while "shortlist" gives temp_wishlist and
        // shortlistContainer.
        if (getArguments().getString("MODE").equalsIgnoreCase("CART")) {
            cartTable = "temp_cart";
            actionsContainer = parentActivity.cartContainer;
        } else {
            cartTable = "temp_wishlist";
            actionsContainer = parentActivity.shortlistContainer;
        }

        // The QR button is added only for the cart and only when the setting equals "Yes" in any
        // casing.
        if (cartTable.equals("temp_cart") && "Yes".equalsIgnoreCase(AppSession.getInstance().settings.get("show_qr_scanner_in_cart"))) {
            ImageButton qrButton = createNavButton(R.drawable.ic_nav_qrcode);
            qrButton.setOnClickListener(new InvokeHolderClickListener(new NoArgCallback() {
                @Override
                public void onEvent() {
                    startActivity(new Intent(getActivity(), CartQrCodeScanner.class));
                }
            }));
            // Replaces the "cart" tag set by createNavButton; setActionsEnabled looks for this
            // exact tag to keep the button active on an empty list.
            qrButton.setTag("qr_code_btn");
            actionsContainer.addView(qrButton);
        }
        ImageButton actionsButton = createNavButton(R.drawable.ic_nav_action);
        actionsButton.setOnClickListener(new ActionHolderClickListener(new ActionHolder() {
            @Override
            public void onAction() {
                showActionsMenu();
            }
        }));
        // Added after the QR button, so the QR button, when present, comes first in the container.
        actionsContainer.addView(actionsButton);
        // The chosen option comes back through CallbackDispatcher's case 16.
        requireActivity().getSupportFragmentManager()
                .setFragmentResultListener("selectionBsResult", this, new CallbackDispatcher(this, 16));

        groupByContainer.setBackgroundColor(ThemeColors.getColor("cart_group_by_bg_color"));
        ButtonSelector selector = ButtonSelector.create(getActivity());
        // Only one group can be picked at a time; the listener below stores its index and
        // refetches the list grouped that way.
        selector.singleSelectMode = true;
        selector.setColors(ThemeColors.getColor("button_unselected_bg_color"), ThemeColors.getColor("btn_primary_color"),
                ThemeColors.getColor("button_unselected_fg_color"), ThemeColors.getColor("btn_primary_foreground_color"),
                ThemeColors.getColor("button_unselected_border_color"), ThemeColors.getColor("btn_primary_color"));
        // Starts with no captions; showCart fills them once the first reply arrives.
        selector.setItems(new ArrayList<String>());
        selector.itemSelectListener = new ButtonSelector.ItemSelectListener() {
            @Override
            public void onItemSelected(int index, String selectedValue) {
                // Stored before reloadCart so that groupType sends the newly picked group's short
                // code.
                selectedGroupIndex = index;
                reloadCart();
            }
        };
        groupSelector = selector;
        groupByContainer.addView(selector.buildRecyclerView());

        itemsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        totalsBar.setBackgroundColor(ThemeColors.getColor("cart_total_bg_color"));
        totalWeightText.setTextColor(ThemeColors.getColor("cart_total_value_color"));
        totalPiecesText.setTextColor(ThemeColors.getColor("cart_total_value_color"));
        // Tints the button's own background drawable with SRC_IN, so its shape stays and only its
        // color changes.
        confirmButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        confirmButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        // The cart's label comes from settings; the shortlist's label names the move that confirm
        // performs for it.
        confirmButton.setText(cartTable.equals("temp_cart") ? AppSession.getInstance().settings.get("confirm_order_button_text") : "MOVE ALL TO CART");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        emptyMessage.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
        if (cartTable.equals("temp_cart")) {
            emptyMessage.setText(getString(R.string.empty_cart));
            emptyImage.setImageResource(R.drawable.ic_cart);
        } else {
            emptyMessage.setText(getString(R.string.empty_shortlist) + " " + AppSession.getInstance().settings.get("shortlist_label"));
            emptyImage.setImageResource(R.drawable.ic_empty_shortlist);
        }
        // First fetch; the rows, totals and group bar are filled in by its reply.
        reloadCart();
    }

    /**
     * Builds a square icon button in the theme's secondary-bar colors, sized from dp to pixels.
     */
    public final ImageButton createNavButton(int image) {
        ImageButton button = new ImageButton(getActivity());
        button.setImageResource(image);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        button.setColorFilter(ThemeColors.getColor("nav_secondary_bar_button_fg"), PorterDuff.Mode.SRC_IN);
        button.setBackgroundColor(ThemeColors.getColor("nav_secondary_bar_button_bg"));
        // 35 dp scaled by screen density and truncated; at density 2.0 the side is 70 px, at 1.5
        // it is 52 px.
        int size = (int) (35 * getResources().getDisplayMetrics().density);
        button.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        // Default tag; only the QR button's tag is checked anywhere in this class.
        button.setTag("cart");
        return button;
    }

    /** The options CallbackDispatcher's case 16 answers, offered as the settings allow. */
    public final void showActionsMenu() {
        HashMap<String, String> settings = AppSession.getInstance().settings;
        ArrayList<MenuOption> options = new ArrayList<>();
        // The convert, catalogue and quick-link options exist only for the cart, each gated by its
        // own setting: "yes" in any casing, or exactly "1".
        if (cartTable.equals("temp_cart")) {
            if ("yes".equalsIgnoreCase(settings.get("show_convert_inventory_to_order"))) {
                options.add(new MenuOption("convert_inventory", "Convert Inventory to Order"));
            }
            if ("1".equals(settings.get("allow_mycatalogue"))) {
                options.add(new MenuOption("create_catalogue", "Create " + settings.get("my_catalogue_label_singular")));
            }
            // This flag is read from the config store, not from the settings map the other options
            // use.
            if ("1".equals(SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "allow_quick_links"))) {
                options.add(new MenuOption("create_quick_link", "Create Quick Link"));
            }
        }
        // The transfer options exist only where the shortlist tab does.
        if (parentActivity.pagerAdapter.fragments.size() > 1 || parentActivity.hasOpenWhat) {
            String label = settings.get("shortlist_label");
            // The option id tells the result handler which way to move; the label uses the
            // configured shortlist name.
            options.add(cartTable.equals("temp_cart") ? new MenuOption("trans_to_short", "Transfer all from cart to " + label)
                    : new MenuOption("trans_to_cart", "Transfer all from " + label + " to cart"));
        }
        if ("Yes".equalsIgnoreCase(settings.get("show_remove_all_cartshortlist"))) {
            options.add(new MenuOption("delete_all", "Remove All Products"));
        }
        // Both pages use the same result key, so the page opening the menu takes the result.
        requireActivity().getSupportFragmentManager()
                .setFragmentResultListener("selectionBsResult", this, new CallbackDispatcher(this, 16));
        // Shown on the activity's fragment manager, the same manager the result listener is
        // registered on, so the picked option reaches this page.
        MenuBottomSheet.create("Select Option", options, 4889, ShareIconStyle.IMAGE_TEXT)
                .show(requireActivity().getSupportFragmentManager(), "cartActionBS");
    }

    /** The confirm button: the shortlist moves everything to the cart; the cart checks availability first. */
    public final void confirm() {
        // An empty list only shows a toast; no request is sent.
        if (cartItems.isEmpty()) {
            ToastHelper.show(getActivity(), 1, getString(R.string.add_product_to_cart));
            return;
        }
        if (cartTable.equals("temp_wishlist")) {
            // On the shortlist, confirm moves every product into temp_cart and sends no
            // availability check.
            moveAllItems(this, "temp_wishlist", "temp_cart");
            return;
        }
        // The cart asks the server to check availability first; ClearCartResponseHandler handles
        // the reply.
        String url = UrlBuilder.buildUrl(apiClient, new StringBuilder().append(apiClient.baseUrl), "online_api/v3/Finalize/check_only_availability");
        HashMap<String, String> params = userParams();
        NetworkChecker posSettings = new NetworkChecker(getActivity());
        // The POS mode is added only when posSettings reports it enabled; otherwise the key is
        // left out entirely.
        if (posSettings.isEnabled()) {
            params.put("sb_jewelpos_mode", posSettings.getMode());
        }
        ApiClient.postTimed(getActivity(), url, params, true, "Cart", "Finalize/check_availability", new ClearCartResponseHandler(this));
    }

    @Override
    public final void reload() {
        // Lets reply handlers that hold this page as an ActionCallback ask for a full refetch.
        reloadCart();
    }

    /** The group type sent with every request: the picked group's code, else the setting. */
    public final String groupType() {
        // The bounds check covers both the initial -1 and a group list that shrank after a reload;
        // for example index 3 with only two groups falls back to cart_group_based_on.
        if (selectedGroupIndex >= 0 && selectedGroupIndex < groupByOptions.size()) {
            return groupByOptions.get(selectedGroupIndex).shortCode;
        }
        return AppSession.getInstance().settings.get("cart_group_based_on");
    }

    public final HashMap<String, String> userParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        params.put("company_code", ThemeConfig.getBrandToken());
        return params;
    }

    /** Fetches this table's groups with their products and redraws the page. */
    public final void reloadCart() {
        String url = UrlBuilder.buildUrl(apiClient, new StringBuilder().append(apiClient.baseUrl), "online_api/v3/Cart/FetchCartListGroupedData");
        HashMap<String, String> params = userParams();
        params.put("table", cartTable);
        params.put("type", groupType());
        // The loader is shown before posting, and both reply paths below dismiss it once the page
        // is updated.
        LoaderDialog.getInstance().showLoading(getActivity());
        ApiClient.postTimed(getActivity(), url, params, true, "CartShortListV2Fragment", "Cart/FetchCartListGroupedData", new ApiClient.RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String body) {
                // The page is redrawn before the loader is dismissed, so the loader stays up while
                // the reply is parsed.
                showCart(body);
                LoaderDialog.getInstance().dismiss(getActivity());
            }

            @Override
            public void onError(VolleyError error) {
                // A failed request clears the rows and shows the empty state instead of keeping
                // the old list.
                showEmptyCart();
                LoaderDialog.getInstance().dismiss(getActivity());
            }
        });
    }

    public final void showCart(String body) {
        // Cleared in place, because the adapter holds this same list object.
        cartItems.clear();
        try {
            JSONObject response = new JSONObject(body);
            groupByOptions.clear();
            ArrayList<String> captions = new ArrayList<>();
            // Ends as the index of the last group flagged is_selected "1", or 0 when none is
            // flagged.
            int marked = 0;
            JSONArray groups = response.optJSONArray("group_by");
            // A missing group_by array leaves groupByOptions empty, and the group bar is then
            // hidden.
            for (int i = 0; groups != null && i < groups.length(); i++) {
                JSONObject obj = groups.getJSONObject(i);
                CartGroup group = new CartGroup();
                group.caption = obj.getString("caption");
                group.shortCode = obj.getString("short_code");
                group.isSelected = obj.getString("is_selected");
                groupByOptions.add(group);
                captions.add(group.caption);
                if (group.isSelected.equals("1")) {
                    marked = i;
                }
            }
            groupByContainer.setVisibility(captions.isEmpty() ? View.GONE : View.VISIBLE);
            if (!captions.isEmpty()) {
                groupSelector.replaceItems(captions);
                // The user's own pick wins while it is still in range; otherwise the server's
                // flagged group is selected. For example with selectedGroupIndex -1 and flags
                // "0","1","0", index 1 is selected.
                groupSelector.selectIndex(selectedGroupIndex >= 0 && selectedGroupIndex < captions.size() ? selectedGroupIndex : marked);
            }
            // getJSONArray throws when cart_data is absent; the catch then clears the rows and the
            // empty state is shown.
            JSONArray data = response.getJSONArray("cart_data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject groupObj = data.getJSONObject(i);
                Catalog group = new Catalog();
                // Each cart_data entry becomes a single header row holding its group's totals and
                // all its products; product rows are not added to cartItems here.
                applyGroup(group, groupObj);
                JSONArray products = groupObj.getJSONArray("product_details");
                for (int j = 0; j < products.length(); j++) {
                    group.products.add(parseProduct(products.getJSONObject(j)));
                }
                Selection header = new Selection();
                // A selected value of true marks a header row; headerOf and showGroupTotals both
                // rely on it.
                header.selected = true;
                header.product = group;
                cartItems.add(header);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any malformed entry drops every row parsed so far, so no partial list reaches the
            // adapter.
            cartItems.clear();
        }
        if (cartItems.isEmpty()) {
            showEmptyCart();
            return;
        }
        // The adapter is made on the first non-empty reply and given cartItems itself; later
        // replies only notify it, since the list object never changes.
        if (adapter == null) {
            adapter = new CartAdapter();
            adapter.items = cartItems;
            // CartQuantityUpdater receives the adapter's row edits on behalf of this fragment.
            adapter.listener = new CartQuantityUpdater(this);
            adapter.fragment = getActivity();
            adapter.tableName = cartTable;
            itemsRecycler.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        itemsRecycler.setVisibility(View.VISIBLE);
        totalsBar.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // Re-enables the action buttons that showEmptyCart dimmed.
        setActionsEnabled(true);
        showGroupTotals();
        // A single group opens by itself, once the rows are laid out.
        if (cartItems.size() == 1 && !pendingFirstItemHighlight) {
            // Flagged before posting, so a second reply arriving within the 200 ms delay does not
            // schedule the task twice.
            pendingFirstItemHighlight = true;
            itemsRecycler.postDelayed(new ScrollToFirstItemTask(this), 200);
        }
    }

    /** Group totals, in the Catalog fields the adapter's header reads. */
    public static void applyGroup(Catalog group, JSONObject obj) throws JSONException {
        // Required keys throw JSONException to the caller, while optional keys get defaults, for
        // example a missing total_piece gives "0". sessionName and cardTwo are the two values
        // showGroupTotals sums.
        group.sessionName = obj.getString("total_gross_wt");
        group.cardOne = obj.getString("total_net_wt");
        group.cardTwo = obj.getString("total_quantity");
        group.name = obj.optString("total_piece", "0");
        group.contactPersonName = obj.getString("labour_type_name");
        group.contactPersonNumber = obj.optString("cart_count", "0");
        group.city = obj.optString("wastage", "");
    }

    /** One product_details entry, in the CatalogProduct fields the adapter's row reads. */
    public static Catalog.CatalogProduct parseProduct(JSONObject obj) throws JSONException {
        Catalog.CatalogProduct item = new Catalog.CatalogProduct();
        // Only id and which_master are required here; the other single fields fall back to an
        // empty string or to the given default.
        item.id = obj.getString("id");
        item.code = obj.getString("which_master");
        // Reads the master id from the key that matches which_master: "inventory_master" in any
        // casing reads inventory_master_id, and any other value reads design_master_id.
        item.title = obj.optString(item.code.equalsIgnoreCase("inventory_master") ? "inventory_master_id" : "design_master_id");
        item.description = obj.optString("cat_name");
        item.category = obj.optString("search_item_code");
        item.color = obj.optString("mfg_code");
        item.subCategory = obj.optString("product_name");
        item.size = obj.optString("category_desc");
        item.shape = obj.optString("design_files");
        item.clarity = obj.optString("image_path");
        item.reference = obj.optString("quantity", "1");
        item.unitLabel = obj.optString("set_quantity", "1");
        item.symmetry = obj.optString("remarks");
        item.polish = obj.optString("dia_wt", "0.0");
        // An empty min or max string becomes "0", the same as a missing key.
        item.length = obj.optString("min_order_quantity", "0").isEmpty() ? "0" : obj.optString("min_order_quantity", "0");
        item.width = obj.optString("max_order_quantity", "0").isEmpty() ? "0" : obj.optString("max_order_quantity", "0");
        item.notes = obj.optString("enable_set_and_pcs_logic", "0");
        // Only the two badge colors are kept from each labour entry.
        JSONArray labour = obj.optJSONArray("labour_details");
        for (int i = 0; labour != null && i < labour.length(); i++) {
            OrderItem.LabourDetail detail = new OrderItem.LabourDetail();
            detail.badgeBgColor = labour.getJSONObject(i).optString("badge_bg_color");
            detail.badgeBorderColor = labour.getJSONObject(i).optString("badge_border_color");
            item.options.add(detail);
        }
        JSONArray checkboxes = obj.optJSONArray("checkboxes");
        for (int i = 0; checkboxes != null && i < checkboxes.length(); i++) {
            JSONObject box = checkboxes.getJSONObject(i);
            OrderItem.CartItem cartItem = new OrderItem.CartItem();
            // A checkbox without an id throws and aborts the whole product.
            cartItem.id = box.getString("id");
            cartItem.inCart = box.optString("in_cart");
            cartItem.catName = box.optString("cat_name");
            cartItem.catAlias = box.optString("cat_alias");
            item.filters.add(cartItem);
        }
        // params are keyed "1", "2", ... inside the first element; each param's choices sit on
        // the product under its short_code plus "_catalogue".
        JSONArray params = obj.optJSONArray("params");
        // Only the first params element is read. Because each key is fetched by position, the keys
        // must run from "1" to n with no gaps; an element with keys "1" and "3" throws on the
        // second lookup.
        if (params != null && params.length() > 0) {
            JSONObject paramObj = params.getJSONObject(0);
            for (int i = 0; i < paramObj.length(); i++) {
                JSONObject param = paramObj.getJSONObject("" + (i + 1));
                Catalog.CatalogItem d = new Catalog.CatalogItem();
                d.id = param.getString("label");
                d.code = param.getString("selected_value");
                d.imageUrl = param.getString("short_code");
                // display_width defaults to "b" when it is absent.
                d.price = param.optString("display_width", "b");
                JSONArray choices = obj.optJSONArray(d.imageUrl + "_catalogue");
                for (int k = 0; choices != null && k < choices.length(); k++) {
                    d.tags.add(choices.getString(k));
                }
                // imageUrls collects the short codes in param order, parallel to items.
                item.imageUrls.add(d.imageUrl);
                item.items.add(d);
            }
        }
        return item;
    }

    /** The header row of the group that holds this product row, or null. */
    public final Selection headerOf(Selection row) {
        // Walks every row and matches header.product.products by contains, which uses equals on
        // the variant; the first matching header is returned.
        for (Selection header : cartItems) {
            if (header.selected && header.product.products.contains(row.variant)) {
                return header;
            }
        }
        return null;
    }

    /**
     * An update reply's first cart_data entry: its group totals go to the row's header and its
     * product_details replace the row's product.
     */
    public final void applyCartData(int position, Selection item, JSONArray cartData) {
        try {
            // An empty cart_data returns before the redraw, leaving the row and totals untouched.
            if (cartData.length() < 1) {
                return;
            }
            JSONObject data = cartData.getJSONObject(0);
            // The header is found before the product is replaced, because the search uses the old
            // variant.
            Selection header = headerOf(item);
            if (header != null) {
                applyGroup(header.product, data);
            }
            if (data.has("product_details")) {
                Catalog.CatalogProduct product = parseProduct(data.getJSONObject("product_details"));
                if (header != null) {
                    // The new product goes into the old one's index, so the group keeps its order.
                    header.product.products.set(header.product.products.indexOf(item.variant), product);
                }
                // The row gets the new product even when no header holds it.
                item.variant = product;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        showGroupTotals();
    }

    /** A row that left this list (moved to the other list): same as a deleted row. */
    public static void handleItemUpdated(CartShortlistFragment fragment, int position, Selection item, JSONObject response) {
        onItemDeleted(fragment, position, item, response);
    }

    /**
     * Drops the row and its product from its group; a group left empty loses its header, and an
     * empty list shows the empty state. The reply's cart_data, when present, refreshes the group.
     */
    public static void onItemDeleted(CartShortlistFragment fragment, int position, Selection item, JSONObject response) {
        // Looked up before the product is taken out of its group, because afterwards headerOf
        // could not find it.
        Selection header = fragment.headerOf(item);
        // The row leaves the list even when no header holds its product.
        fragment.cartItems.remove(item);
        if (header != null) {
            header.product.products.remove(item.variant);
            try {
                JSONArray cartData = response.optJSONArray("cart_data");
                // Group totals come from the reply when it carries cart_data; otherwise the header
                // keeps its old figures.
                if (cartData != null && cartData.length() > 0) {
                    applyGroup(header.product, cartData.getJSONObject(0));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A group left with no products loses its header row; deleting the only product of a
            // group removes that group from the list.
            if (header.product.products.isEmpty()) {
                fragment.cartItems.remove(header);
            }
        }
        if (fragment.cartItems.isEmpty()) {
            fragment.showEmptyCart();
            return;
        }
        updateCartTotals(fragment);
    }

    /** After the rows change: the list and the totals bar are redrawn. */
    public static void updateCartTotals(CartShortlistFragment fragment) {
        // The adapter is still null when the list has never had rows.
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.showGroupTotals();
    }

    /** Gross weight and pieces summed over the groups. */
    public final void showGroupTotals() {
        // Sums only header rows: for example gross "12.5" and "3.25" give 15.75. Gross is parsed
        // before pieces, so a header with a valid gross and unparsable pieces still adds its
        // gross.
        double gross = 0;
        int pieces = 0;
        for (Selection header : cartItems) {
            if (header.selected) {
                try {
                    gross += Double.parseDouble(header.product.sessionName);
                    pieces += Integer.parseInt(header.product.cardTwo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The decimal-count setting and the summed gross go to the formatter, and " gms" is
        // appended to its result.
        totalWeightText.setText(com.google.gson.internal.b_2.formatDecimalsWithDigits(AppSession.getInstance().settings.get("gwt_decimal_count"), gross).concat(" gms"));
        totalPiecesText.setText(String.valueOf(pieces));
    }

    /** The session's cart_total (stored by i_2.updateCartTotals) on the host's bar badges. */
    public static void applyCartTotals(CartShortlistFragment fragment) {
        // Does nothing until the host and its cart bar exist; the shortlist count goes through
        // BottomBar's static updater.
        if (fragment.parentActivity != null && fragment.parentActivity.cartBar != null) {
            fragment.parentActivity.cartBar.updateBadges("" + AppSession.getInstance().cartCount, AppSession.getInstance().totalWeight);
            BottomBar.updateShortlistCount("" + AppSession.getInstance().shortlistCount);
        }
    }

    public final void showEmptyCart() {
        // Cleared in place and the adapter notified, so an existing adapter draws no stale rows.
        cartItems.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The list becomes INVISIBLE and keeps its place in the layout, while the totals bar and
        // confirm button are GONE.
        itemsRecycler.setVisibility(View.INVISIBLE);
        totalsBar.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        setActionsEnabled(false);
    }

    /** While the list is empty only the QR scanner stays enabled. */
    public final void setActionsEnabled(boolean enabled) {
        // A null container makes the loop do nothing.
        for (int i = 0; actionsContainer != null && i < actionsContainer.getChildCount(); i++) {
            View child = actionsContainer.getChildAt(i);
            boolean on = enabled || "qr_code_btn".equals(child.getTag());
            child.setEnabled(on);
            // Disabled buttons are dimmed to 60% opacity; enabled ones are restored to full
            // opacity.
            child.setAlpha(on ? 1.0f : 0.6f);
        }
    }

    /** Sets one field of one cart row (by its id) to a value. */
    public final void postCartUpdate(String rowId, String field, String value, ApiClient.RequestCallback callback) {
        // The update carries the row id, the field name and the new value, plus the current group
        // type; the caller's callback receives the raw reply.
        String url = UrlBuilder.buildUrl(apiClient, new StringBuilder().append(apiClient.baseUrl), "online_api/v3/Cart/UpdateCartParams");
        HashMap<String, String> params = userParams();
        params.put("table", cartTable);
        params.put("row_id", rowId);
        params.put("update_param", field);
        params.put("update_value", value);
        params.put("type", groupType());
        ApiClient.postTimed(getActivity(), url, params, true, "Cart", "UpdateCartParams", callback);
    }

    /** Moves every product from one table to the other. */
    public static void moveAllItems(CartShortlistFragment fragment, String tableFrom, String tableTo) {
        // Static so that reply handlers can call it with the fragment; CartTotalResponseHandler is
        // given tableFrom along with the reply.
        String url = UrlBuilder.buildUrl(fragment.apiClient, new StringBuilder().append(fragment.apiClient.baseUrl), "online_api/v3/Cart/TransferAllProducts");
        HashMap<String, String> params = fragment.userParams();
        params.put("table_from", tableFrom);
        params.put("table_to", tableTo);
        params.put("type", fragment.groupType());
        ApiClient.postTimed(fragment.getActivity(), url, params, true, "Style1CartShortListFragment", "TransferAllProducts", new CartTotalResponseHandler(fragment, tableFrom));
    }

    /** Converts the cart's inventory items to designs. */
    public static void refreshCartState(CartShortlistFragment fragment) {
        // Sends no table, only the user parameters and the current group type.
        String url = UrlBuilder.buildUrl(fragment.apiClient, new StringBuilder().append(fragment.apiClient.baseUrl), "online_api/v3/Cart/Convert_inventory_to_design");
        HashMap<String, String> params = fragment.userParams();
        params.put("type", fragment.groupType());
        ApiClient.postTimed(fragment.getActivity(), url, params, true, "Style1CartShortListFragment", "Convert_inventory_to_design", new CartUpdateResponseHandler(fragment));
    }

    /** Places the order straight away. */
    public static void finalizeOrder(CartShortlistFragment fragment) {
        // Unlike the availability check, this request also sends the device and client type; the
        // POS mode is added under the same rule.
        String url = UrlBuilder.buildUrl(fragment.apiClient, new StringBuilder().append(fragment.apiClient.baseUrl), "online_api/v3/Finalize");
        HashMap<String, String> params = fragment.userParams();
        params.put("device", "android_mobile");
        params.put("client_type", SessionManager.ConfigStore.getClientType());
        NetworkChecker posSettings = new NetworkChecker(fragment.getActivity());
        if (posSettings.isEnabled()) {
            params.put("sb_jewelpos_mode", posSettings.getMode());
        }
        ApiClient.postTimed(fragment.getActivity(), url, params, true, "Style1CartShortListFragment", "Finalize", new CartAckResponseHandler(fragment));
    }

    /** After an availability failure: is_replace "1" converts the unavailable inventory to designs. */
    public static void convertInventoryToDesignAndOrder(CartShortlistFragment fragment, String isReplace) {
        // isReplace is passed through as given; CartResponseListener handles the reply.
        String url = UrlBuilder.buildUrl(fragment.apiClient, new StringBuilder().append(fragment.apiClient.baseUrl), "online_api/v3/Finalize/update_inventory_cart");
        HashMap<String, String> params = fragment.userParams();
        params.put("is_replace", isReplace);
        ApiClient.postTimed(fragment.getActivity(), url, params, true, "Cart", "Finalize/update_inventory_cart", new CartResponseListener(fragment));
    }
}
