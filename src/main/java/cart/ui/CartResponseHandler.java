/*
 * Turns the cart request's JSON reply into OrderItem objects in the fragment's cartItems list,
 * then refreshes the cart screen. onSuccess clears that list, and for each array element it reads
 * the item's fields, its default selections and their material rows, then sums weight, carats,
 * pieces and total for each material type. After the loop it asks SessionManager about account
 * status, sets the footer and list adapter, and enables the cart container. It reads and writes
 * public CartFragment fields: cartItems, searchText, selectedIds and selectedNames. Every path
 * through onSuccess or onError dismisses the LoaderDialog.
 */
package cart.ui;

import android.view.View;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.OrderItem;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.dialogs.LoaderDialog;
import app.util3.SessionManager;
import app.util3.ViewUtils;
import cart.CartAdapter;
import network.ApiClient;

/**
 * Works only through the public fields and static helpers of CartFragment, so it must run while
 * that fragment's views and activity exist.
 */
public final class CartResponseHandler implements ApiClient.RequestCallback {

    /**
     * Target of every write: its lists and views are replaced or updated in place by onSuccess.
     */
    public final CartFragment fragment;
    /**
     * Only passed on to a new CartAdapter when the list has no adapter yet; parsing ignores it.
     */
    public final String catalogType;


    public CartResponseHandler(CartFragment cartFragment,String catalogType) {
        this.fragment = cartFragment;
        this.catalogType = catalogType;
    }

    /**
     * Empty: nothing is prepared or shown when the request begins.
     */
    @Override
    public final void onStart() {
    }

    /**
     * Parses the whole reply inside one try, so any missing required key, wrong JSON type or
     * unparsable number ends parsing at that point. The catch then calls hideCartButtons. Items
     * added before the failure stay in cartItems.
     */
    @Override
    public final void onSuccess(String result) {
        try {
            // Cleared before parsing so each reply replaces the previous cart instead of appending
            // to it, and an empty reply leaves the list empty.
            fragment.cartItems.clear();

            // Throws when the reply is not a JSON array (for example an error object), which lands
            // in the catch below.
            JSONArray jArray = new JSONArray(result);
            if (jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject insideObj = jArray.getJSONObject(i);
                    OrderItem item = new OrderItem();
                    item.id = insideObj.getString("id");

                    // masterId source: with no which_master key it is design_master_id. With
                    // "design_master" or "inventory_master" (any case) it is the matching id. Any
                    // other which_master value leaves masterId unset while whichMaster is still
                    // stored.
                    if (!insideObj.has("which_master")) {
                        item.masterId = insideObj.getString("design_master_id");
                    } else {
                        item.whichMaster = insideObj.getString("which_master");
                        if (insideObj.getString("which_master").equalsIgnoreCase("design_master")) {
                            item.masterId = insideObj.getString("design_master_id");
                        } else if (insideObj.getString("which_master").equalsIgnoreCase("inventory_master")) {
                            item.masterId = insideObj.getString("inventory_master_id");
                        }
                    }
                    String parent_id = insideObj.getString("parent_id");
                    item.designFiles = insideObj.getString("design_files");
                    String cat_name = insideObj.getString("cat_name");
                    String search_item_code = insideObj.getString("search_item_code");
                    // searchText is overwritten by each item that carries user_expired, so the
                    // last such item wins. The value is passed to checkAccountStatus after the
                    // loop.
                    if (insideObj.has("user_expired")) {
                        fragment.searchText = insideObj.getString("user_expired");
                    }
                    // label, values and short_code are required arrays read with getJSONArray. A
                    // missing one throws and stops the whole reply.
                    JSONArray jLabelArray = insideObj.getJSONArray("label");
                    item.labels = new ArrayList<>();
                    for (int k = 0; k < jLabelArray.length(); k++) {
                        item.labels.add(jLabelArray.getString(k));
                    }

                    JSONArray jValueArray = insideObj.getJSONArray("values");
                    item.values = new ArrayList<>();
                    for (int p = 0; p < jValueArray.length(); p++) {
                        item.values.add(jValueArray.getString(p));
                    }

                    JSONArray jShortCodeArray = insideObj.getJSONArray("short_code");
                    item.shortCodes = new ArrayList<>();
                    for (int t = 0; t < jShortCodeArray.length(); t++) {
                        item.shortCodes.add(jShortCodeArray.getString(t));
                    }

                    JSONArray jLabelArrayCart = insideObj.getJSONArray("label_temp_cart");
                    // selectedIds and selectedNames are replaced for every item, so after the loop
                    // they hold only the last item's temp-cart arrays. Each item appends its own,
                    // e.g. labels ["Size"] plus label_temp_cart ["Tone"] gives ["Size", "Tone"],
                    // with values kept in step the same way.
                    fragment.selectedIds = new ArrayList<>();
                    for (int t = 0; t < jLabelArrayCart.length(); t++) {
                        fragment.selectedIds.add(jLabelArrayCart.getString(t));
                    }

                    JSONArray jShortCodeArrayCart = insideObj.getJSONArray("values_temp_cart");
                    fragment.selectedNames = new ArrayList<>();
                    for (int t = 0; t < jShortCodeArrayCart.length(); t++) {
                        fragment.selectedNames.add(jShortCodeArrayCart.getString(t));
                    }
                    if (fragment.selectedIds != null) {
                        item.labels.addAll(fragment.selectedIds);
                    }
                    if (fragment.selectedNames != null) {
                        item.values.addAll(fragment.selectedNames);
                    }

                    // status_details is read only when it is a JSON object. A string, array or
                    // JSON null value is skipped and leaves the three status fields unset.
                    if (insideObj.has("status_details")) {
                        if (insideObj.get("status_details") instanceof JSONObject) {
                            JSONObject statusDetails = insideObj.optJSONObject("status_details");
                            if (statusDetails != null) {
                                item.statusName = statusDetails.getString("status_name");
                                item.statusBackgroundColor = statusDetails.getString("background_color");
                                item.statusForegroundColor = statusDetails.getString("foreground_color");
                            }
                        }
                    }

                    // Every key here except total_cost is required once default_indexes is
                    // present. total_cost stays unset when absent.
                    if (insideObj.has("default_indexes")) {
                        JSONObject jsonDefaultIndex = insideObj.getJSONObject("default_indexes");
                        item.grossWt = jsonDefaultIndex.getString("gross_wt");
                        item.netWt = jsonDefaultIndex.getString("net_wt");
                        item.size = jsonDefaultIndex.getString("size");
                        item.size = jsonDefaultIndex.getString("size");
                        item.karat = jsonDefaultIndex.getString("karat");
                        item.karatRate = jsonDefaultIndex.getString("karat_rate");
                        item.labourCharges = jsonDefaultIndex.getString("labour_charges");
                        item.karatCost = jsonDefaultIndex.getString("karat_cost");
                        if (jsonDefaultIndex.has("total_cost")) {
                            item.totalCost = jsonDefaultIndex.getString("total_cost");
                        }
                    }

                    // Only the two badge colours of each labour entry are kept.
                    if (insideObj.has("labour_details")) {
                        JSONArray jsonLabourArray = insideObj.getJSONArray("labour_details");
                        item.labourDetails = new ArrayList<>();
                        for (int i1 = 0; i1 < jsonLabourArray.length(); i1++) {
                            JSONObject jsonObject1 = jsonLabourArray.getJSONObject(i1);
                            OrderItem.LabourDetail mLabourDetail = new OrderItem.LabourDetail();
                            mLabourDetail.badgeBgColor = jsonObject1.getString("badge_bg_color");
                            mLabourDetail.badgeBorderColor = jsonObject1.getString("badge_border_color");
                            item.labourDetails.add(mLabourDetail);
                        }
                    }
                    // Within each checkbox, search_item_code and product_name stay unset when
                    // absent, while mfg_code falls back to an empty string.
                    if (insideObj.has("checkboxes")) {
                        JSONArray jsonCheckboxArray = insideObj.getJSONArray("checkboxes");
                        item.checkboxes = new ArrayList<>();
                        for (int i1 = 0; i1 < jsonCheckboxArray.length(); i1++) {
                            JSONObject jsonObject1 = jsonCheckboxArray.getJSONObject(i1);
                            OrderItem.CartItem checkboxItem = new OrderItem.CartItem();
                            checkboxItem.id = jsonObject1.getString("id");
                            checkboxItem.inCart = jsonObject1.getString("in_cart");
                            checkboxItem.catName = jsonObject1.getString("cat_name");
                            checkboxItem.catAlias = jsonObject1.getString("cat_alias");
                            if (jsonObject1.has("search_item_code")) {
                                checkboxItem.searchItemCode = jsonObject1.getString("search_item_code");
                            }
                            if (jsonObject1.has("product_name")) {
                                checkboxItem.productName = jsonObject1.getString("product_name");
                            }
                            checkboxItem.mfgCode = jsonObject1.has("mfg_code") ? jsonObject1.getString("mfg_code") : "";

                            item.checkboxes.add(checkboxItem);
                        }
                    }

                    if (insideObj.has("combined_custom_catalogues")) {
                        JSONArray jsonCatlogueArray = insideObj.getJSONArray("combined_custom_catalogues");
                        item.combinedCustomCatalogues = new ArrayList<>();
                        for (int i1 = 0; i1 < jsonCatlogueArray.length(); i1++) {
                            item.combinedCustomCatalogues.add(jsonCatlogueArray.getString(i1));
                        }
                    }

                    // The six material lists start empty for every item so the de-duplicating
                    // contains check and the summing loop below always have a list. Items with no
                    // material data end with all of them empty.
                    item.materialDetails = new ArrayList<>();
                    item.materialCts = new ArrayList<>();
                    item.materialWeights = new ArrayList<>();
                    item.materialPieces = new ArrayList<>();
                    item.materialTotals = new ArrayList<>();
                    item.materialTypes = new ArrayList<>();

                    // default_selection_id is required even when it is empty. A missing key throws
                    // like any other required field.
                    JSONObject defaultSelectionIds = insideObj.getJSONObject("default_selection_id");
                    item.defaultSelections = new ArrayList<>();
                    // With checkboxes, each checkbox whose id is a key in default_selection_id
                    // adds one selection. Checkboxes without a key add nothing, so
                    // defaultSelections can be shorter than checkboxes.
                    if (item.checkboxes != null && item.checkboxes.size() > 0) {
                        for (int h1 = 0; h1 < item.checkboxes.size(); h1++) {
                            if (defaultSelectionIds.has(item.checkboxes.get(h1).id)) {
                                JSONArray jsonArray = defaultSelectionIds.getJSONArray(item.checkboxes.get(h1).id);
                                // Only the first object of each id's array is used. An empty array
                                // throws and ends the reply.
                                JSONObject json = jsonArray.getJSONObject(0);

                                OrderItem.CartItem mData = new OrderItem.CartItem();
                                mData.id = json.getString("product_id");
                                // The raw JSON of the selection is kept as text alongside the
                                // parsed fields.
                                mData.json = json.toString();
                                mData.inCart = json.getString("in_cart");
                                mData.catName = json.getString("cat_name");
                                mData.searchItemCode = json.getString("search_item_code");
                                mData.random = json.getString("random");
                                // Only selections with in_cart equal to "1" (any case) read the
                                // detailed fields and material data. Others keep just the id,
                                // json, in_cart, cat_name, search_item_code and random values.
                                if (mData.inCart != null && mData.inCart.equalsIgnoreCase("1")) {
                                    String id = json.getString("id");
                                    mData.selectedGrossWt = json.getString("selected_gross_wt");
                                    mData.netWt = json.getString("net_wt");
                                    mData.size = json.getString("size");
                                    mData.karat = json.getString("karat");
                                    mData.piece = json.getString("piece");
                                    mData.tone = json.getString("tone");
                                    mData.certification = json.getString("certification");
                                    mData.hallmarking = json.getString("hallmarking");
                                    String price = json.getString("price");
                                    mData.diamondCatalogueId = json.getString("diamond_catalogue_id");
                                    mData.quantity = json.getString("quantity");
                                    mData.remarks = json.getString("remarks");
                                    if (json.has("length_(inches)")) {
                                        mData.lengthInches = json.getString("length_(inches)");
                                    }
                                    // Material types from all selections of this item are merged
                                    // without duplicates, in first-seen order. This order later
                                    // fixes the index of each per-type sum.
                                    if (json.has("material_types")) {
                                        JSONArray jTypesArray = json.getJSONArray("material_types");
                                        for (int types = 0; types < jTypesArray.length(); types++) {
                                            if (!item.materialTypes.contains(jTypesArray.getString(types))) {
                                                item.materialTypes.add(jTypesArray.getString(types));
                                            }
                                        }
                                    }
                                    // Each material row goes into both the item-wide list, which
                                    // feeds the per-type sums, and the selection's own list. The
                                    // selection's list stays unset when the array is empty.
                                    if (json.has("material_details")) {
                                        JSONArray materialDetailsArray = json.getJSONArray("material_details");
                                        if (materialDetailsArray.length() > 0) {
                                            mData.materialDetails = new ArrayList<>();
                                            for (int a = 0; a < materialDetailsArray.length(); a++) {
                                                JSONObject jsonObject1 = materialDetailsArray.getJSONObject(a);
                                                OrderItem.MaterialDetail mDetail = new OrderItem.MaterialDetail();
                                                mDetail.id = jsonObject1.getString("id");
                                                mDetail.cartId = jsonObject1.getString("cart_id");
                                                mDetail.materialTableId = jsonObject1.getString("material_table_id");
                                                mDetail.materialId = jsonObject1.getString("material_id");
                                                mDetail.weight = jsonObject1.getString("weight");
                                                mDetail.cts = jsonObject1.getString("cts");
                                                mDetail.pieces = jsonObject1.getString("pieces");
                                                mDetail.shapeId = jsonObject1.getString("shape_id");
                                                mDetail.cutId = jsonObject1.getString("cut_id");
                                                mDetail.colorId = jsonObject1.getString("color_id");
                                                mDetail.clarityId = jsonObject1.getString("clarity_id");
                                                mDetail.sieveSizeId = jsonObject1.getString("sieve_size_id");
                                                mDetail.materialType = jsonObject1.getString("material_type");
                                                mDetail.total = jsonObject1.getString("total");
                                                item.materialDetails.add(mDetail);
                                                mData.materialDetails.add(mDetail);
                                            }
                                        }
                                    }
                                }
                                // Added whether or not the selection is in the cart.
                                item.defaultSelections.add(mData);
                            }
                        }
                    } else {
                        // Without checkboxes only the first key the iterator yields is used, and
                        // only the first object of its array. An empty default_selection_id leaves
                        // jName empty and adds no selection.
                        String jName = "";
                        if (defaultSelectionIds.keys().hasNext()) {
                            jName = defaultSelectionIds.keys().next();
                        }
                        if (!jName.isEmpty()) {
                            JSONArray jsonArray = defaultSelectionIds.getJSONArray(jName);
                            JSONObject json = jsonArray.getJSONObject(0);

                            OrderItem.CartItem mData = new OrderItem.CartItem();
                            mData.id = json.getString("product_id");
                            mData.json = json.toString();
                            mData.inCart = json.getString("in_cart");
                            mData.catName = json.getString("cat_name");
                            mData.searchItemCode = json.getString("search_item_code");
                            mData.random = json.getString("random");
                            // Same in_cart rule and the same material handling as in the checkbox
                            // branch above.
                            if (mData.inCart != null && mData.inCart.equalsIgnoreCase("1")) {
                                String id = json.getString("id");
                                mData.selectedGrossWt = json.getString("selected_gross_wt");
                                mData.netWt = json.getString("net_wt");
                                mData.size = json.getString("size");
                                mData.karat = json.getString("karat");
                                mData.piece = json.getString("piece");
                                mData.tone = json.getString("tone");
                                mData.certification = json.getString("certification");
                                mData.hallmarking = json.getString("hallmarking");
                                String price = json.getString("price");
                                mData.diamondCatalogueId = json.getString("diamond_catalogue_id");
                                mData.quantity = json.getString("quantity");
                                mData.remarks = json.getString("remarks");
                                if (json.has("length_(inches)")) {
                                    mData.lengthInches = json.getString("length_(inches)");
                                }
                                if (json.has("material_types")) {
                                    JSONArray jTypesArray = json.getJSONArray("material_types");
                                    for (int types = 0; types < jTypesArray.length(); types++) {
                                        if (!item.materialTypes.contains(jTypesArray.getString(types))) {
                                            item.materialTypes.add(jTypesArray.getString(types));
                                        }
                                    }
                                }
                                if (json.has("material_details")) {
                                    JSONArray materialDetailsArray = json.getJSONArray("material_details");
                                    if (materialDetailsArray.length() > 0) {
                                        mData.materialDetails = new ArrayList<>();
                                        for (int a = 0; a < materialDetailsArray.length(); a++) {
                                            JSONObject jsonObject1 = materialDetailsArray.getJSONObject(a);
                                            OrderItem.MaterialDetail mDetail = new OrderItem.MaterialDetail();
                                            mDetail.id = jsonObject1.getString("id");
                                            mDetail.cartId = jsonObject1.getString("cart_id");
                                            mDetail.materialTableId = jsonObject1.getString("material_table_id");
                                            mDetail.materialId = jsonObject1.getString("material_id");
                                            mDetail.weight = jsonObject1.getString("weight");
                                            mDetail.cts = jsonObject1.getString("cts");
                                            mDetail.pieces = jsonObject1.getString("pieces");
                                            mDetail.shapeId = jsonObject1.getString("shape_id");
                                            mDetail.cutId = jsonObject1.getString("cut_id");
                                            mDetail.colorId = jsonObject1.getString("color_id");
                                            mDetail.clarityId = jsonObject1.getString("clarity_id");
                                            mDetail.sieveSizeId = jsonObject1.getString("sieve_size_id");
                                            mDetail.materialType = jsonObject1.getString("material_type");
                                            mDetail.total = jsonObject1.getString("total");
                                            item.materialDetails.add(mDetail);
                                            mData.materialDetails.add(mDetail);
                                        }
                                    }
                                }
                            }
                            // At most one default selection is added on this path.
                            item.defaultSelections.add(mData);
                        }
                    }

                    // Sum weight, carats, pieces and total per material type
                    if (item.materialTypes != null) {
                        // Builds four lists parallel to materialTypes: index st of each holds that
                        // type's sums as text. For example, Diamond rows (weight "0.5", cts
                        // "1.25", pieces "3", total "100") and (weight "0.25", cts "0.25", pieces
                        // "2", total "") give "0.75", "1.5", "5.0" and "100.0".
                        for (int st = 0; st < item.materialTypes.size(); st++) {
                            double to = 0.0;
                            double ct = 0.0;
                            double pcs = 0.0;
                            double total = 0.0;

                            // Matching is case-insensitive and scans every material row of the
                            // item. A type with no matching row still gets "0.0" in each list.
                            for (int selectedItem = 0; selectedItem < item.materialDetails.size(); selectedItem++) {
                                OrderItem.MaterialDetail obj = item.materialDetails.get(selectedItem);
                                if (item.materialTypes.get(st).equalsIgnoreCase(obj.materialType)) {
                                    if (obj.weight != null && !obj.weight.equalsIgnoreCase("null")) {
                                        to = to + Double.parseDouble(obj.weight);
                                    } else {
                                        to = to + 0.0;
                                    }
                                    if (obj.cts != null) {
                                        ct = ct + Double.parseDouble(obj.cts);
                                    } else {
                                        ct = ct + 0.0;
                                    }
                                    if (obj.pieces != null && !obj.pieces.equalsIgnoreCase("null")) {
                                        pcs = pcs + Double.parseDouble(obj.pieces);
                                    } else {
                                        pcs = pcs + 0.0;
                                    }
                                    // Weight and pieces treat the text "null" as zero, and total
                                    // also an empty string. Cts must parse as a number, or a
                                    // NumberFormatException ends the whole response in the catch
                                    // below.
                                    if (obj.total != null && (!obj.total.equalsIgnoreCase("null") && !obj.total.isEmpty())) {
                                        total = total + Double.parseDouble(obj.total);
                                    } else {
                                        total = total + 0.0;
                                    }
                                }
                            }
                            // Text comes from double concatenation, so whole numbers keep a ".0"
                            // suffix, as in "5.0".
                            item.materialWeights.add(to + "");
                            item.materialCts.add(ct + "");
                            item.materialPieces.add(pcs + "");
                            item.materialTotals.add(total + "");
                        }
                    }
                    // Added only after every step above succeeds, so an item that throws partway
                    // is never in the list.
                    fragment.cartItems.add(item);
                }

                // SessionManager is created on first use here if no instance exists yet.
                if (SessionManager.instance == null) {
                    SessionManager.instance = new SessionManager();
                }
                SessionManager sessionManager = SessionManager.instance;
                Objects.requireNonNull(sessionManager);
                // When the account check fails the method returns before the footer, adapter and
                // list are touched. cartItems is already refilled, and the finally still dismisses
                // the loader.
                if (!sessionManager.checkAccountStatus(fragment.getActivity(), fragment.searchText, "")) {
                    return;
                }

                // After a non-empty reply this list holds at least one item, so in practice the
                // else branch runs. On tablets the footer is hidden, otherwise shown.
                if (fragment.cartItems == null || fragment.cartItems.isEmpty()) {
                    CartFragment.hideCartButtons(fragment);
                } else {
                    if (ViewUtils.getInstance().isTabletCheck(fragment.getActivity())) {
                        fragment.footerLayout.setVisibility(View.GONE);
                    } else {
                        fragment.footerLayout.setVisibility(View.VISIBLE);
                    }
                }
                // The adapter is created once, from fragment.cartItems, and stored through
                // CartFragment.setAdapter. Its callback calls hideCartButtons. Later replies only
                // notify the existing adapter.
                if (fragment.cartList.getAdapter() == null) {
                    CartFragment.setAdapter(fragment, new CartAdapter(fragment.getActivity(), fragment.cartItems, catalogType, fragment.shortlistActivity.displayMode, () -> CartFragment.hideCartButtons(fragment)));
                    fragment.cartList.setAdapter(CartFragment.getAdapter(fragment));
                } else {
                    fragment.cartList.getAdapter().notifyDataSetChanged();
                }

                fragment.cartList.setVisibility(View.VISIBLE);
                // Every child of cartContainer is enabled and made fully opaque once the list is
                // shown.
                for (int i = 0; i < fragment.shortlistActivity.cartContainer.getChildCount(); i++) {
                    View v = fragment.shortlistActivity.cartContainer.getChildAt(i);
                    v.setEnabled(true);
                    v.setAlpha(1.0f);
                }
            } else {
                // Empty array: cartItems was cleared above, so an existing adapter is told to
                // refresh before hideCartButtons runs. The account check is not made on this path.
                if (fragment.cartList.getAdapter() != null) {
                    fragment.cartList.getAdapter().notifyDataSetChanged();
                }
                CartFragment.hideCartButtons(fragment);
            }

        } catch (Exception e) {
            // Catches every failure from parsing, number conversion or view access. Whatever items
            // were parsed before it stay in cartItems.
            CartFragment.hideCartButtons(fragment);
            e.printStackTrace();
        } finally {
            // In finally so the loader is dismissed on success, on an exception and on the early
            // return after the account check.
            LoaderDialog.getInstance().dismiss(fragment.getActivity());
        }
    }

    /**
     * A failed request leaves cartItems as it was, dismisses the loader and calls hideCartButtons.
     */
    @Override
    public final void onError(VolleyError error) {
        LoaderDialog.getInstance().dismiss(fragment.getActivity());
        CartFragment.hideCartButtons(fragment);
    }
}
