/*
 * ProductPageFragment builds one product's full-screen page. onCreateView reads the arguments,
 * wires the buttons to listener classes and calls loadProduct, whose CatalogueLoader request
 * reports to CartListCallback. Once catalogueItems holds a product, showItems fills the image
 * pager from pageKeys and the variant pager from items. Cart, wishlist and edit requests build
 * JSON entries with buildCartItem and post them through ApiClient. hostActivity and urlBuilder are
 * set only in onCreateView, so loads, posts, dialogs and the static helpers that take the fragment
 * as a parameter need the view to have been created first.
 */
package app.fullscreen2;

import android.app.Dialog;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.utils.jfview.JfViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import api.ApiConfig;
import app.cart.ui2.MapCartAdapter;
import app.cart.ui2.ProductPagerAdapter;
import app.catalogue.model.CatalogueItem;
import app.config2.ThemeConfig;
import app.ui.dialogs.LoaderDialog;
import app.util3.AppSession;
import app.util3.CatalogueLoader;
import app.util3.SessionManager;
import network.ApiClient;
import selection.SelectionMode;
import wishlist.ui.WishlistPopup;

/**
 * One product page of the full-screen view: its images, its variant pages (the product and its
 * sub-products, one SelectionFragment each), the quantity, and the cart and wishlist buttons. The
 * product is loaded through CatalogueLoader and reported to CartListCallback.
 */
public class ProductPageFragment extends Fragment {

    /** Lets a posted runnable reach the fragment's scroll view. */
    public static final class ScrollOwner {
        /**
         * Set once in the constructor; the posted runnable reaches scrollView through it.
         */
        public final ProductPageFragment fragment;

        public ScrollOwner(ProductPageFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Set in onCreateView and used for every request, loader and dialog.
     */
    public FragmentActivity hostActivity;
    public CatalogueItem catalogueItem;
    public ArrayList<CatalogueItem> catalogueItems = new ArrayList<>();
    /**
     * These defaults stay when an argument is missing, because args.getString(key, default)
     * returns the field's current value.
     */
    public String whichMaster = "design_master", mode = "", productId = "", categoryId = "", sort = "";
    public String searchQuery = "", featuredId = "", collectionId = "", lanlaNexId = "";
    /**
     * addToCart sets listType to "temp_cart" before building entries, and buildCartItem writes it
     * as each entry's "type".
     */
    public String actionText = "", listType = "temp_cart", unselectedId = "", ack = "";
    /**
     * Taken from "matrix_position"; it is sent to the loader as text and passed to
     * ProductPagerAdapter.
     */
    public int position;
    public SelectionMode selectionMode = SelectionMode.WISHLIST;
    public ApiConfig urlBuilder;

    public NestedScrollView scrollView;
    public ViewPager viewPager;
    /**
     * Image file names of the product followed by those of each sub-product; the image pager's
     * page count and order come from this list.
     */
    public final ArrayList<String> pageKeys = new ArrayList<>();
    public JfViewPager pagerView;
    public ProductPagerAdapter pagerAdapter;
    /**
     * Handed to ProductPagerAdapter; getCurrentCartItem and addToCart cast its entries to
     * SelectionFragment by pager index.
     */
    public final ArrayList<Fragment> items = new ArrayList<>();
    public final ArrayList<String> pageTitles = new ArrayList<>();
    /**
     * One flag per variant page; showItems replaces the list and addToCart skips pages whose flag
     * is false.
     */
    public ArrayList<Boolean> checkedStates = new ArrayList<>();
    public ArrayList<String> existingIds = new ArrayList<>();
    public LinearLayout checkboxContainer;
    public EditText quantityInput;
    public View listView, loadingView, progressView;
    public TextView emptyText, titleText;

    public int selectedQuantity = 1;
    /**
     * Written by SelectionFragment.updateTotals.
     */
    public double totalPieces, totalWeight;
    /**
     * notifyParent is true only when the "uiMode" argument equals "SELECTION_CATALOGUE"; a missing
     * key gives false.
     */
    public boolean soundLoaded, notifyParent;
    public SoundPool soundPool;
    /**
     * Each SelectionFragment overwrites these two updaters when its view is created, so the last
     * page created owns them.
     */
    public AmountUpdater amountUpdater;
    public WeightUpdater weightUpdater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_product_page, container, false);
        hostActivity = requireActivity();
        urlBuilder = new ApiConfig(hostActivity);
        Bundle args = getArguments();
        // Without arguments every field keeps its default and position stays 0.
        if (args != null) {
            mode = args.getString("mode", mode);
            productId = args.getString("product_id", productId);
            categoryId = args.getString("cat_id", categoryId);
            whichMaster = args.getString("which_master", whichMaster);
            sort = args.getString("sort", sort);
            searchQuery = args.getString("search_key", searchQuery);
            featuredId = args.getString("featured_id", featuredId);
            collectionId = args.getString("collection_id", collectionId);
            lanlaNexId = args.getString("lanlaNexId", lanlaNexId);
            actionText = args.getString("action_text", actionText);
            position = args.getInt("matrix_position", 0);
            notifyParent = "SELECTION_CATALOGUE".equals(args.getString("uiMode"));
        }
        scrollView = root.findViewById(R.id.scrollView);
        viewPager = root.findViewById(R.id.imagePager);
        pagerView = root.findViewById(R.id.variantPager);
        checkboxContainer = root.findViewById(R.id.checkboxContainer);
        quantityInput = root.findViewById(R.id.quantityInput);
        listView = root.findViewById(R.id.listView);
        loadingView = root.findViewById(R.id.loadingView);
        progressView = root.findViewById(R.id.progressView);
        emptyText = root.findViewById(R.id.emptyText);
        titleText = root.findViewById(R.id.titleText);

        quantityInput.setOnClickListener(new QuantityEditClickListener(this));
        View cartButton = root.findViewById(R.id.addToCartButton);
        // An empty actionText keeps the checkout action; any other text relabels the button and
        // makes it save the selection instead.
        if (actionText.isEmpty()) {
            cartButton.setOnClickListener(new CheckoutClickListener(this));
        } else {
            ((TextView) cartButton).setText(actionText);
            cartButton.setOnClickListener(new SaveSelectionClickListener(this));
        }
        View wishlistButton = root.findViewById(R.id.wishlistButton);
        wishlistButton.setOnClickListener(new AddToWishlistClickListener(this));
        wishlistButton.setOnLongClickListener(new ProductLongClickListener(this));
        root.findViewById(R.id.previousButton).setOnClickListener(new PreviousPageClickListener(this));
        root.findViewById(R.id.scrollTopButton).setOnClickListener(new ScrollToTopClickListener(this));
        root.findViewById(R.id.storeLocationButton).setOnClickListener(new StoreLocationClickListener(this));
        pagerView.addOnPageChangeListener(new PageChangeListener(this));

        // maxStreams of 1 lets only one sound play at a time; the pool is released in
        // onDestroyView.
        soundPool = new SoundPool.Builder().setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build()).build();
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
        // The first load carries no chosen variant: empty short code, attribute list, weight,
        // karat, size and tone.
        loadProduct("", new ArrayList<>(), "", "", "", "");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the field after release keeps a second call from releasing the same pool; the
        // next onCreateView builds a new one.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    /** Requests this page's product; the selections are sent so the server prices that variant. */
    public void loadProduct(String shortCode, ArrayList<CatalogueItem.OptionList> attributes, String grossWt,
                            String karat, String size, String tone) {
        // Arguments are positional: position goes as text, and the two empty strings fill fixed
        // slots after collectionId.
        CatalogueLoader.getInstance().loadCatalogue(hostActivity, SessionManager.getSetting("user_id"), productId, mode,
                categoryId, sort, String.valueOf(position), whichMaster, collectionId, "", "", shortCode, attributes,
                grossWt, karat, size, tone, searchQuery, featuredId, lanlaNexId, new CartListCallback(this));
    }

    /** A selection flagged recallApiOnChange asks the server again for the chosen variant. */
    public void updateSelection(String shortCode, ArrayList<CatalogueItem.OptionList> attributes, String grossWt,
                                String karat, String size, String tone) {
        loadProduct(shortCode, attributes, grossWt, karat, size, tone);
    }

    /** Shows the first loaded product: title, images and one variant page for it and each sub-product. */
    public void showItems() {
        // Only the first loaded product is shown; an empty catalogueItems throws here.
        catalogueItem = catalogueItems.get(0);
        titleText.setText(catalogueItem.productName);
        // Cleared first so a reload does not repeat names; a product with 2 images and one
        // sub-product with 1 image gives 3 pages.
        pageKeys.clear();
        pageKeys.addAll(catalogueItem.designFiles);
        for (CatalogueItem sub : catalogueItem.subproducts) {
            pageKeys.addAll(sub.designFiles);
        }
        viewPager.setAdapter(new ImagePagerAdapter());
        // A new list is created before the adapter is built, so the adapter and the loops below
        // share the same list.
        checkedStates = new ArrayList<>();
        pagerAdapter = new ProductPagerAdapter(getChildFragmentManager(), catalogueItem, "", "", "", position,
                catalogueItem.productName, new ArrayList<>(), checkedStates, items, pageTitles, whichMaster, null);
        pagerView.setAdapter(pagerAdapter);
        checkboxContainer.removeAllViews();
        // Checkboxes appear only when the setting is "Yes" (case ignored); either way each page
        // gets one flag, starting true.
        if (AppSession.getInstance().settings.get("fsv_checkbox_visible").equalsIgnoreCase("Yes")) {
            // i runs from 0 to subproductCount inclusive, the product plus each sub-product; with
            // subproductCount 2 there are 3 boxes, box i > 0 naming subproducts.get(i - 1), and
            // the tag i tells the listener which flag to change.
            for (int i = 0; i <= catalogueItem.subproductCount; i++) {
                CheckBox box = new CheckBox(hostActivity);
                box.setTag(i);
                box.setText(i == 0 ? catalogueItem.productName : catalogueItem.subproducts.get(i - 1).productName);
                box.setChecked(true);
                checkedStates.add(true);
                box.setOnCheckedChangeListener(new SelectionCheckedListener(this));
                checkboxContainer.addView(box);
            }
        } else {
            for (int i = 0; i <= catalogueItem.subproductCount; i++) {
                checkedStates.add(true);
            }
        }
    }

    /** Redraws the page after the product's cart or wishlist state changed. */
    public void refreshItem(CatalogueItem item) {
        // Identity comparison: only the product currently shown is redrawn, and nothing happens
        // after the view is gone.
        if (getView() != null && item == catalogueItem) {
            getView().findViewById(R.id.wishlistButton).setSelected("1".equals(item.inWishlist));
        }
    }

    public SelectionFragment getCurrentCartItem() {
        // Casts the page at the variant pager's current index.
        return (SelectionFragment) items.get(pagerView.getCurrentItem());
    }

    public void setLoading(boolean loading) {
        if (loading) {
            LoaderDialog.getInstance().showLoading(hostActivity);
        } else {
            LoaderDialog.getInstance().dismiss(hostActivity);
        }
    }

    /** The product's name and code, put before the duplicate-entry messages. */
    public String buildSummary() {
        // A product named "Ring" with code "R12" gives "Ring (R12)\n".
        return catalogueItem.productName + " (" + catalogueItem.searchItemCode + ")\n";
    }

    /** One entry of the array the cart and wishlist requests carry. */
    public JSONObject buildCartItem(SelectionFragment item, String userId, String type, String productCode,
                                    String parentCode, boolean isMultiple, String grossWt, String netWt,
                                    String selectedGrossWt, String sizes, String quantities, String fineWt,
                                    String karat, String tone, String colorClarity, String clarity,
                                    String clarityCode, String certificate, String diamondClarity,
                                    String cartItemId, ArrayList<CatalogueItem.OptionList> options) {
        // A JSONException is only printed, so the entry returned can be partly filled.
        JSONObject json = new JSONObject();
        try {
            json.put("product_id", item.product.masterId);
            json.put("user_id", userId);
            json.put("type", type);
            json.put("product_code", productCode);
            json.put("parent_code", parentCode);
            // The flag is sent as "1" or "0".
            json.put("is_multiple", isMultiple ? "1" : "0");
            json.put("which_master", whichMaster);
            json.put("gross_wt", grossWt);
            json.put("net_wt", netWt);
            json.put("selected_gross_wt", selectedGrossWt);
            json.put("size", sizes);
            json.put("quantity", quantities);
            json.put("fine_wt", fineWt);
            json.put("karat", karat);
            json.put("tone", tone);
            json.put("color_clarity", colorClarity);
            json.put("clarity", clarity);
            json.put("clarity_code", clarityCode);
            json.put("certificate", certificate);
            json.put("diamond_clarity", diamondClarity);
            json.put("cart_item_id", cartItemId);
            // Attributes are keyed by attributeKey, so a repeated key keeps the last value; null
            // options give an empty object.
            JSONObject attributes = new JSONObject();
            if (options != null) {
                for (CatalogueItem.OptionList option : options) {
                    attributes.put(option.attributeKey, option.selectedValue);
                }
            }
            json.put("attributes", attributes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** Posts the built array; each entry carries its list type, cart or wishlist. */
    public void submitCart(String cartJson) {
        // Posts to AddToCart with table set to whichMaster; CartResponseCallback handles the
        // answer.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SessionManager.getSetting("user_id"));
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("table", whichMaster);
        params.put("cart_data", cartJson);
        ApiClient.postTimed(hostActivity, urlBuilder.baseUrl + "online_api/v3/Cart/AddToCart", params, true,
                "Fullscreen", "AddToCart", new CartResponseCallback(this));
    }

    /**
     * Goes to the same AddToCart request; the "type" inside each entry tells cart from wishlist.
     */
    public void submitWishlist(String cartJson) {
        submitCart(cartJson);
    }

    /** Saves the edited entries of an existing cart or shortlist, then closes the page. */
    public static void submitItems(ProductPageFragment f, String cartJson) {
        // Posts to UpdateCartParams; AckResponseListener handles the answer.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SessionManager.getSetting("user_id"));
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("table", f.whichMaster);
        params.put("cart_data", cartJson);
        ApiClient.postTimed(f.hostActivity, f.urlBuilder.baseUrl + "online_api/v3/Cart/UpdateCartParams", params, true,
                "Fullscreen", "UpdateCartParams", new AckResponseListener(f));
    }

    /** Adds the checked variant pages to the cart with the count of each page's stepper. */
    public static void addToCart(ProductPageFragment f) {
        // Set before the loop so every entry carries "temp_cart" as its type.
        f.listType = "temp_cart";
        JSONArray cartArray = new JSONArray();
        // Each entry's parent_code is the first page's code; an empty items list throws here.
        String parentCode = ((SelectionFragment) f.items.get(0)).productCode;
        for (int i = 0; i < f.items.size(); i++) {
            // The size check covers pages without a flag; flags [true, false, true] over three
            // pages send entries for pages 0 and 2.
            if (f.checkedStates.size() > i && f.checkedStates.get(i)) {
                SelectionFragment item = (SelectionFragment) f.items.get(i);
                // Mapping by position: grossWt2 becomes selected_gross_wt, lastSize the size, the
                // clarityHint text the quantity, fineTypeId the karat, colorText2 the tone, and
                // is_multiple is always false.
                cartArray.put(f.buildCartItem(item, SessionManager.getSetting("user_id"), f.listType, item.productCode,
                        parentCode, false, item.grossWt, item.netWt, item.grossWt2, item.lastSize,
                        item.clarityHint.getText().toString(), item.fineWt2, item.fineTypeId, item.colorText2,
                        item.colorClaritySelection, item.clarityValue2, item.clarityCode, item.certificate,
                        item.diamondClarityCode, item.cartItemId, item.attributeList));
            }
        }
        // With no page checked the array "[]" is still posted.
        f.submitCart(cartArray.toString());
    }

    /** Several sizes chosen: a dialog asks the count of each, then adds them to cart or wishlist. */
    public static void showMultiSelectDialog(ProductPageFragment f) {
        SelectionFragment item = f.getCurrentCartItem();
        MapCartAdapter adapter = new MapCartAdapter();
        adapter.quantities = new HashMap<>();
        // Every selected size starts with the quantity field's text; a size listed twice becomes
        // one map key.
        for (String size : item.selectedKeys) {
            adapter.quantities.put(size, f.quantityInput.getText().toString());
        }
        Dialog dialog = new Dialog(f.hostActivity);
        dialog.setContentView(R.layout.dialog_multi_select);
        RecyclerView list = dialog.findViewById(R.id.sizeList);
        list.setLayoutManager(new LinearLayoutManager(f.hostActivity));
        list.setAdapter(adapter);
        dialog.findViewById(R.id.addCartButton).setOnClickListener(new CartAddClickListener(f, dialog, adapter));
        dialog.findViewById(R.id.addWishlistButton).setOnClickListener(new WishlistAddClickListener(f, dialog, adapter));
        dialog.findViewById(R.id.closeButton).setOnClickListener(new DismissDialogClickListener(dialog));
        dialog.show();
    }

    /** Opens the named-wishlist sheet for the product; a long press opens it to move the product. */
    public static void handleProductAction(ProductPageFragment f, CatalogueItem item, boolean longPress) {
        WishlistPopup popup = new WishlistPopup();
        Bundle bundle = new Bundle();
        bundle.putString("productId", item.masterId);
        bundle.putString("whichMaster", f.whichMaster);
        // "UPDATE" on a long press, "ADD" otherwise; ProductDismissListener receives the product
        // when the sheet closes.
        bundle.putString("mode", longPress ? "UPDATE" : "ADD");
        popup.setArguments(bundle);
        popup.setDismissListener(new ProductDismissListener(f, item));
        popup.show(f.getChildFragmentManager(), "wishlistBs");
    }

    /** Fetches the cart counts and puts the cart count on the badge. */
    public static void refreshCartTotals(ProductPageFragment f, String userId, LayerDrawable badge) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("company_code", ThemeConfig.getBrandToken());
        // The answer goes to CartTotalsCallback together with the badge drawable to update.
        ApiClient.postTimed(f.hostActivity, f.urlBuilder.baseUrl + "online_api/v3/Cart/CartCount", params, false,
                "Fullscreen", "CartCount", new CartTotalsCallback(f, badge));
    }

    /** An image uploaded for this product (ImageUploadHandler): its name joins the product's images and the pager shows it. */
    public void updateImages(String bigPath, String thumbPath, String name) {
        // The name joins designFiles as well as pageKeys, so a later showItems rebuild keeps it;
        // the image adapter must already be set by showItems.
        catalogueItem.designFiles.add(name);
        pageKeys.add(name);
        viewPager.getAdapter().notifyDataSetChanged();
    }

    /** The product's images, one page each, in the order of pageKeys. */
    final class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // One page per entry of pageKeys.
            return pageKeys.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int index) {
            ImageView image = new ImageView(container.getContext());
            // The image URL is largeImagePath followed by the file name; with no path, the name
            // alone is loaded.
            String base = catalogueItem.largeImagePath != null ? catalogueItem.largeImagePath : "";
            Glide.with(ProductPageFragment.this).load(base + pageKeys.get(index)).into(image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int index, Object object) {
            // Removes the ImageView added in instantiateItem.
            container.removeView((View) object);
        }
    }
}
