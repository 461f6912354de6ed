/*
 * Turns the server's JSON array of shortlisted products into OrderItem objects for the host
 * ShortlistFragment and shows them in its RecyclerView through a CartAdapter. onStart opens the
 * shared loader dialog, and both onSuccess and onError close it. For each product, onSuccess reads
 * its label, value and short-code arrays, its status and default-index objects, its checkboxes and
 * its default selections. It then sums the material details for each material type. Parsing writes
 * shared host state as it goes: companyCode, cartIds, wishlistIds and the cartItems list the
 * adapter displays. An empty array or a JSONException hides the cart items instead.
 */
package cart.ui;

import app.callbacks.CancelCallback;

import app.ui.dialogs.LoaderDialog;

import android.view.View;

import cart.CartAdapter;

import com.android.volley.VolleyError;

import com.evravan.jewelflowpro.common.models.OrderItem;

import java.util.ArrayList;

import app.util3.SessionManager;

import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductListCallback implements ApiClient.RequestCallback {
    /**
     * Passed unchanged to each CartAdapter this callback creates; nothing else here reads it.
     */
    public final String listKey;
    /**
     * Fragment whose fields this callback reads and overwrites. All list state lives on the host,
     * not in the callback.
     */
    public final ShortlistFragment host;

    public ProductListCallback(ShortlistFragment host, String listKey) {
        this.host = host;
        this.listKey = listKey;
    }

    @Override
    public final void onStart() {
        // Opens the loader for the host's activity. It stays open until onSuccess or onError
        // closes it.
        LoaderDialog.getInstance().showLoading(host.getActivity());
    }

    @Override
    public final void onSuccess(String result) {
        ShortlistFragment context = host;
                try {
                    JSONObject jSONObject;
                    // The reply must be a JSON array. A JSON object or other text throws here and
                    // goes to the catch, which hides the cart items.
                    JSONArray responseJsonArray = new JSONArray(result);
                    // The old list is cleared before anything is parsed, so the previous products
                    // never survive a reload, even when the reply is empty or fails to parse.
                    context.cartItems.clear();

                    if (responseJsonArray.length() > 0) {
                        for (int i = 0; i < responseJsonArray.length(); i++) {
                            jSONObject = responseJsonArray.getJSONObject(i);
                            OrderItem item = new OrderItem();
                            item.id = jSONObject.getString("id");
                            // which_master decides which id becomes masterId, compared without
                            // case: "design_master" reads design_master_id and "inventory_master"
                            // reads inventory_master_id. Any other value leaves masterId unset.
                            // Without which_master, design_master_id is used and must be present.
                            if (jSONObject.has("which_master")) {
                                item.whichMaster = jSONObject.getString("which_master");
                                if (jSONObject.getString("which_master").equalsIgnoreCase("design_master")) {
                                    item.masterId = jSONObject.getString("design_master_id");
                                } else if (jSONObject.getString("which_master").equalsIgnoreCase("inventory_master")) {
                                    item.masterId = jSONObject.getString("inventory_master_id");
                                }
                            } else {
                                item.masterId = jSONObject.getString("design_master_id");
                            }
                            // getString requires parent_id to be present; a missing key throws
                            // JSONException and ends the whole parse in the catch.
                            jSONObject.getString("parent_id");
                            item.designFiles = jSONObject.getString("design_files");
                            jSONObject.getString("cat_name");
                            jSONObject.getString("search_item_code");
                            // Each item that carries user_expired overwrites companyCode. The
                            // account check further down runs once per item and uses whatever
                            // value is current at that point.
                            if (jSONObject.has("user_expired")) {
                                // companyCode is taken from the user_expired field. It is later
                                // passed to checkAccountStatus.
                                context.companyCode = jSONObject.getString("user_expired");
                            }
                            // label, values and short_code are required arrays. Each becomes a
                            // fresh list of strings on the item, kept in server order.
                            JSONArray labels = jSONObject.getJSONArray("label");
                            item.labels = new ArrayList<>();
                            for (int j = 0; j < labels.length(); j++) {
                                item.labels.add(labels.getString(j));
                            }
                            JSONArray values = jSONObject.getJSONArray("values");
                            item.values = new ArrayList<>();
                            for (int j = 0; j < values.length(); j++) {
                                item.values.add(values.getString(j));
                            }
                            JSONArray shortcode = jSONObject.getJSONArray("short_code");
                            item.shortCodes = new ArrayList<>();
                            for (int j = 0; j < shortcode.length(); j++) {
                                item.shortCodes.add(shortcode.getString(j));
                            }
                            // The host's cartIds and wishlistIds are replaced with new lists for
                            // every item and filled from label_temp_cart and values_temp_cart.
                            // After the loop, the host holds only the last item's ids.
                            JSONArray cartLabels = jSONObject.getJSONArray("label_temp_cart");
                            ShortlistFragment.setCartIds(context, new ArrayList<>());
                            for (int j = 0; j < cartLabels.length(); j++) {
                                context.cartIds.add(cartLabels.getString(j));
                            }
                            JSONArray wishListValues = jSONObject.getJSONArray("values_temp_cart");
                            ShortlistFragment.setWishlistIds(context, new ArrayList<>());
                            for (int j = 0; j < wishListValues.length(); j++) {
                                context.wishlistIds.add(wishListValues.getString(j));
                            }

                            // The temp-cart entries go after the server labels. For example,
                            // labels [A, B] with cartIds [C] give item.labels [A, B, C]; values
                            // and wishlistIds combine the same way.
                            if (context.cartIds != null) {
                                item.labels.addAll(context.cartIds);
                            }
                            if (context.wishlistIds != null) {
                                item.values.addAll(context.wishlistIds);
                            }

                            // optJSONObject returns null when status_details is not an object, for
                            // example JSON null. The three status fields are then left unset
                            // rather than throwing.
                            if (jSONObject.has("status_details")) {
                                JSONObject statusDetails = jSONObject.optJSONObject("status_details");
                                    if(statusDetails != null) {
                                        item.statusName = statusDetails.getString("status_name");
                                        item.statusBackgroundColor = statusDetails.getString("background_color");
                                        item.statusForegroundColor = statusDetails.getString("foreground_color");
                                }
                            }

                            // Once default_indexes exists, every key it reads except total_cost is
                            // required.
                            if (jSONObject.has("default_indexes")) {
                                JSONObject default_indexes = jSONObject.getJSONObject("default_indexes");
                                item.grossWt = default_indexes.getString("gross_wt");
                                item.netWt = default_indexes.getString("net_wt");
                                item.size = default_indexes.getString("size");
                                item.karat = default_indexes.getString("karat");
                                item.karatRate = default_indexes.getString("karat_rate");
                                item.labourCharges = default_indexes.getString("labour_charges");
                                item.karatCost = default_indexes.getString("karat_cost");
                                if (default_indexes.has("total_cost")) {
                                    item.totalCost = default_indexes.getString("total_cost");
                                }

                            }
                            // Each checkbox becomes a CartItem. search_item_code and product_name
                            // are optional, and a missing mfg_code becomes an empty string rather
                            // than staying unset. Whether this list is empty decides which
                            // default-selection path runs below.
                            if (jSONObject.has("checkboxes")) {
                                JSONArray checkboxes = jSONObject.getJSONArray("checkboxes");
                                item.checkboxes = new ArrayList<>();
                                for (int k = 0; k < checkboxes.length(); k++) {
                                    JSONObject checkboxJson = checkboxes.getJSONObject(k);
                                    OrderItem.CartItem cartItem = new OrderItem.CartItem();
                                    cartItem.id = checkboxJson.getString("id");
                                    cartItem.inCart = checkboxJson.getString("in_cart");
                                    cartItem.catName = checkboxJson.getString("cat_name");
                                    cartItem.catAlias = checkboxJson.getString("cat_alias");
                                    if (checkboxJson.has("search_item_code")) {
                                        cartItem.searchItemCode = checkboxJson.getString("search_item_code");
                                    }
                                    if (checkboxJson.has("product_name")) {
                                        cartItem.productName = checkboxJson.getString("product_name");
                                    }
                                    if (checkboxJson.has("mfg_code")) {
                                        cartItem.mfgCode = checkboxJson.getString("mfg_code");
                                    } else {
                                        cartItem.mfgCode = "";

                                    }

                                    item.checkboxes.add(cartItem);
                                }
                            }

                            // The catalogues are copied as plain strings in order. Without the
                            // key, combinedCatalogues is not assigned here.
                            if (jSONObject.has("combined_custom_catalogues")) {
                                JSONArray combined_custom_catalogues = jSONObject.getJSONArray("combined_custom_catalogues");
                                    item.combinedCatalogues = new ArrayList<>();
                                for (int k = 0; k < combined_custom_catalogues.length(); k++) {
                                        item.combinedCatalogues.add(combined_custom_catalogues.getString(k));
                                }
                            }

                                // These lists start empty for every item. The per-type totals get
                                // exactly one entry per material type in the summing step at the
                                // end.
                                item.materialDetails = new ArrayList<>();
                                item.ctsTotals = new ArrayList<>();
                                item.weightTotals = new ArrayList<>();
                                item.piecesTotals = new ArrayList<>();
                                item.costTotals = new ArrayList<>();
                                item.materialTypes = new ArrayList<>();

                            // default_selection_id is required. Its keys are matched against
                            // checkbox ids below, and each maps to an array of which only index 0
                            // is read.
                            JSONObject defaultSelectJson = jSONObject.getJSONObject("default_selection_id");

                                item.defaultSelections = new ArrayList<>();

                            // Without checkboxes only the first key of the default selection is used
                            if (item.checkboxes == null || item.checkboxes.size() <= 0) {
                                String key;
                                // keys() is called twice, building two iterators; the second
                                // next() returns the same first key that hasNext checked. An empty
                                // object yields the empty key, and no default selection is added.
                                if (defaultSelectJson.keys().hasNext()) {
                                    key = defaultSelectJson.keys().next();
                                } else {
                                    key = "";
                                }
                                if (!key.isEmpty()) {
                                    JSONObject defaultSelectionJa = defaultSelectJson.getJSONArray(key).getJSONObject(0);
                                    OrderItem.CartItem cartItem = new OrderItem.CartItem();
                                    cartItem.id = defaultSelectionJa.getString("product_id");
                                    cartItem.rawJson = defaultSelectionJa.toString();
                                    cartItem.inCart = defaultSelectionJa.getString("in_cart");
                                    cartItem.catName = defaultSelectionJa.getString("cat_name");
                                    cartItem.searchItemCode = defaultSelectionJa.getString("search_item_code");
                                    cartItem.random = defaultSelectionJa.getString("random");

                                    // Only a selection whose in_cart is "1" (compared without
                                    // case) reads the cart detail fields. Otherwise the CartItem
                                    // keeps just its product id, raw JSON, in_cart, category, item
                                    // code and random value.
                                    if (cartItem.inCart != null && cartItem.inCart.equalsIgnoreCase("1")) {
                                        defaultSelectionJa.getString("id");
                                        cartItem.selectedGrossWt = defaultSelectionJa.getString("selected_gross_wt");
                                        cartItem.netWt = defaultSelectionJa.getString("net_wt");
                                        cartItem.size = defaultSelectionJa.getString("size");
                                        cartItem.karat = defaultSelectionJa.getString("karat");
                                        cartItem.piece = defaultSelectionJa.getString("piece");
                                        cartItem.tone = defaultSelectionJa.getString("tone");
                                        cartItem.certification = defaultSelectionJa.getString("certification");
                                        cartItem.hallmarking = defaultSelectionJa.getString("hallmarking");
                                        defaultSelectionJa.getString("price");
                                        cartItem.diamondCatalogueId = defaultSelectionJa.getString("diamond_catalogue_id");
                                        cartItem.quantity = defaultSelectionJa.getString("quantity");
                                        cartItem.remarks = defaultSelectionJa.getString("remarks");
                                        // length_(inches) is optional. Every other detail key read
                                        // in this block is required once in_cart is "1".
                                        if (defaultSelectionJa.has("length_(inches)")) {
                                            cartItem.lengthInches = defaultSelectionJa.getString("length_(inches)");
                                        }
                                        // Types are merged into the item's list without
                                        // duplicates, so two selections that both list the same
                                        // type add it once. This contains check is case-sensitive,
                                        // while the summing below compares without case.
                                        if (defaultSelectionJa.has("material_types")) {
                                            JSONArray jsonArray = defaultSelectionJa.getJSONArray("material_types");
                                            for (int h = 0; h < jsonArray.length(); h++) {
                                                if (!item.materialTypes.contains(jsonArray.getString(h))) {
                                                    item.materialTypes.add(jsonArray.getString(h));
                                                }
                                            }
                                        }
                                        // Each detail object goes both into the item-wide
                                        // materialDetails and into this selection's own list, so
                                        // both hold the same object. An empty array leaves
                                        // cartItem.materialDetails unset.
                                        if (defaultSelectionJa.has("material_details")) {
                                            JSONArray jsonArray = defaultSelectionJa.getJSONArray("material_details");
                                            if (jsonArray.length() > 0) {
                                                cartItem.materialDetails = new ArrayList<>();
                                                for (int h = 0; h < jsonArray.length(); h++) {
                                                    JSONObject objMTD_details = jsonArray.getJSONObject(h);
                                                    OrderItem.MaterialDetail det = new OrderItem.MaterialDetail();
                                                    det.id = objMTD_details.getString("id");
                                                    det.cartId = objMTD_details.getString("cart_id");
                                                    det.materialTableId = objMTD_details.getString("material_table_id");
                                                    det.materialId = objMTD_details.getString("material_id");
                                                    det.weight = objMTD_details.getString("weight");
                                                    det.cts = objMTD_details.getString("cts");
                                                    det.pieces = objMTD_details.getString("pieces");
                                                    det.shapeId = objMTD_details.getString("shape_id");
                                                    det.cutId = objMTD_details.getString("cut_id");
                                                    det.colorId = objMTD_details.getString("color_id");
                                                    det.clarityId = objMTD_details.getString("clarity_id");
                                                    det.sieveSizeId = objMTD_details.getString("sieve_size_id");
                                                    det.materialType = objMTD_details.getString("material_type");
                                                    det.total = objMTD_details.getString("total");
                                                    item.materialDetails.add(det);
                                                    cartItem.materialDetails.add(det);
                                                }
                                            }
                                        }
                                    }

                                    // The selection is added whether or not it is in the cart.
                                    item.defaultSelections.add(cartItem);

                                }
                            } else {
                                // With checkboxes, each checkbox id that is a key in
                                // default_selection_id gives one selection, in checkbox order; ids
                                // without a key are skipped. The fields read below match the
                                // single-key path field for field.
                                for (int k = 0; k < item.checkboxes.size(); k++) {
                                    if (defaultSelectJson.has(item.checkboxes.get(k).id)) {
                                        JSONArray defaultSelectionJa = defaultSelectJson.getJSONArray(item.checkboxes.get(k).id);
                                        JSONObject defaultSelectionObj = defaultSelectionJa.getJSONObject(0);
                                        OrderItem.CartItem cartItem = new OrderItem.CartItem();
                                        cartItem.id = defaultSelectionObj.getString("product_id");
                                        cartItem.rawJson = defaultSelectionObj.toString();
                                        cartItem.inCart = defaultSelectionObj.getString("in_cart");
                                        cartItem.catName = defaultSelectionObj.getString("cat_name");
                                        cartItem.searchItemCode = defaultSelectionObj.getString("search_item_code");
                                        cartItem.random = defaultSelectionObj.getString("random");

                                        // Same in_cart rule as in the single-key path: only "1"
                                        // reads the cart detail fields and material data.
                                        if (cartItem.inCart != null && cartItem.inCart.equalsIgnoreCase("1")) {
                                            defaultSelectionObj.getString("id");
                                            cartItem.selectedGrossWt = defaultSelectionObj.getString("selected_gross_wt");
                                            cartItem.netWt = defaultSelectionObj.getString("net_wt");
                                            cartItem.size = defaultSelectionObj.getString("size");
                                            cartItem.karat = defaultSelectionObj.getString("karat");
                                            cartItem.piece = defaultSelectionObj.getString("piece");
                                            cartItem.tone = defaultSelectionObj.getString("tone");
                                            cartItem.certification = defaultSelectionObj.getString("certification");
                                            cartItem.hallmarking = defaultSelectionObj.getString("hallmarking");
                                            defaultSelectionObj.getString("price");
                                            cartItem.diamondCatalogueId = defaultSelectionObj.getString("diamond_catalogue_id");
                                            cartItem.quantity = defaultSelectionObj.getString("quantity");
                                            cartItem.remarks = defaultSelectionObj.getString("remarks");
                                            if (defaultSelectionObj.has("length_(inches)")) {
                                                cartItem.lengthInches = defaultSelectionObj.getString("length_(inches)");
                                            }
                                            if (defaultSelectionObj.has("material_types")) {
                                                JSONArray jsonArray = defaultSelectionObj.getJSONArray("material_types");
                                                for (int h = 0; h < jsonArray.length(); h++) {
                                                    if (!item.materialTypes.contains(jsonArray.getString(h))) {
                                                        item.materialTypes.add(jsonArray.getString(h));
                                                    }
                                                }
                                            }
                                            if (defaultSelectionObj.has("material_details")) {
                                                JSONArray jsonArray = defaultSelectionObj.getJSONArray("material_details");
                                                if (jsonArray.length() > 0) {
                                                    cartItem.materialDetails = new ArrayList<>();
                                                    for (int h = 0; h < jsonArray.length(); h++) {
                                                        JSONObject objMTD_details = jsonArray.getJSONObject(h);
                                                        OrderItem.MaterialDetail det = new OrderItem.MaterialDetail();
                                                        det.id = objMTD_details.getString("id");
                                                        det.cartId = objMTD_details.getString("cart_id");
                                                        det.materialTableId = objMTD_details.getString("material_table_id");
                                                        det.materialId = objMTD_details.getString("material_id");
                                                        det.weight = objMTD_details.getString("weight");
                                                        det.cts = objMTD_details.getString("cts");
                                                        det.pieces = objMTD_details.getString("pieces");
                                                        det.shapeId = objMTD_details.getString("shape_id");
                                                        det.cutId = objMTD_details.getString("cut_id");
                                                        det.colorId = objMTD_details.getString("color_id");
                                                        det.clarityId = objMTD_details.getString("clarity_id");
                                                        det.sieveSizeId = objMTD_details.getString("sieve_size_id");
                                                        det.materialType = objMTD_details.getString("material_type");
                                                        det.total = objMTD_details.getString("total");
                                                        item.materialDetails.add(det);
                                                        cartItem.materialDetails.add(det);
                                                    }
                                                }
                                            }
                                        }

                                        item.defaultSelections.add(cartItem);

                                    }
                                }
                            }

                            // Sum weight, carats, pieces and cost per material type
                            if (item.materialTypes != null) {
                                // For each material type, the details of that type (compared
                                // without case) are summed as doubles and stored as strings at the
                                // same index in the four total lists. For example, type Diamond
                                // with detail weights "1.5" and "2" and pieces "3" and "4" gives
                                // weightTotals ["3.5"] and piecesTotals ["7.0"].
                                for (int x = 0; x < item.materialTypes.size(); x++) {
                                    double gross_wt = 0;
                                    double cts = 0;
                                    double pieces = 0;
                                    double totalCost = 0;
                                    for (int y = 0; y < item.materialDetails.size(); y++) {
                                        OrderItem.MaterialDetail materialDetail = item.materialDetails.get(y);
                                        if (item.materialTypes.get(x).equalsIgnoreCase(materialDetail.materialType)) {
                                            // A weight that is null or the text "null" counts as
                                            // 0. Any other text goes through Double.parseDouble.
                                            if (materialDetail.weight != null && !materialDetail.weight.equalsIgnoreCase("null")) {
                                                gross_wt = gross_wt + Double.parseDouble(materialDetail.weight);
                                            } else {
                                                gross_wt = gross_wt + 0;
                                            }
                                            if (materialDetail.pieces != null) {
                                                cts = cts + ((materialDetail.cts == null || materialDetail.cts.equalsIgnoreCase("null") || materialDetail.cts.isEmpty()) ? 0 : Double.parseDouble(materialDetail.cts));
                                            } else {
                                                cts = cts + 0;
                                            }
                                            if (materialDetail.pieces != null && !materialDetail.pieces.equalsIgnoreCase("null")) {
                                                pieces = pieces + Double.parseDouble(materialDetail.pieces);
                                            } else {
                                                pieces = pieces + 0;
                                            }
                                            // A total that is null, the text "null" or empty
                                            // counts as 0.
                                            if (materialDetail.total != null && !materialDetail.total.equalsIgnoreCase("null")) {
                                                totalCost = totalCost + ((!materialDetail.total.isEmpty()) ? Double.parseDouble(materialDetail.total) : 0);
                                            } else {
                                                totalCost = totalCost + 0;
                                            }
                                        }
                                    }
                                    // Concatenating with "" formats the double with
                                    // Double.toString, so a whole-number sum of 7 is stored as
                                    // "7.0".
                                    item.weightTotals.add(gross_wt + "");
                                    item.ctsTotals.add(cts + "");
                                    item.piecesTotals.add(pieces + "");
                                    item.costTotals.add(totalCost + "");
                                }
                            }


                            // The item is added before the account check, so it stays in cartItems
                            // even when the check returns false and the view is not refreshed.
                            context.cartItems.add(item);

                            // SessionManager.config is created on first use and then kept as a
                            // static shared instance.
                            if (SessionManager.config == null) {
                                SessionManager.config = new SessionManager();
                            }
                            // The account check runs once per parsed item, with the companyCode
                            // current at that point. The list is shown or refreshed only when it
                            // returns true.
                            if (SessionManager.config.checkAccountStatus(context.getActivity(),context.companyCode,"")) {

                                // When the RecyclerView has no adapter yet, a CartAdapter is built
                                // over the host's cartItems list, so later items only need
                                // notifyDataSetChanged. Its cancel callback hides the cart items
                                // through the host.
                                if (context.recyclerView.getAdapter() == null) {
                                    ShortlistFragment.setAdapter(context, new CartAdapter(context.getActivity(), context.cartItems, listKey, context.cartActivity.displayMode, new CancelCallback() {
                                        @Override
                                        public final void cancel() {
                                            ShortlistFragment.hideCartItems(ProductListCallback.this.host);
                                        }
                                    }));
                                    context.recyclerView.setAdapter(ShortlistFragment.getAdapter(context));
                                } else {
                                    context.recyclerView.getAdapter().notifyDataSetChanged();
                                }
                                // 0 is View.VISIBLE. Each child of the activity's
                                // shortlistContainer is then enabled and made fully opaque.
                                context.recyclerView.setVisibility(0);
                                for (int i3 = 0; i3 < context.cartActivity.shortlistContainer.getChildCount(); i3++) {
                                    View mViewPagerTitle = context.cartActivity.shortlistContainer.getChildAt(i3);
                                    mViewPagerTitle.setEnabled(true);
                                    mViewPagerTitle.setAlpha(1.0f);

                                }
                            }

                        }


                    } else {
                        // An empty array hides the cart items; cartItems has already been cleared
                        // above.
                        ShortlistFragment.hideCartItems(host);
                    }


                   } catch (JSONException e) {
                    // On a parse failure, items added before the bad entry stay in cartItems, but
                    // the cart items are hidden.
                    ShortlistFragment.hideCartItems(host);
                    e.printStackTrace();
                }
        // Runs after both the normal path and the JSONException path, so the loader opened in
        // onStart is closed either way.
        LoaderDialog.getInstance().dismiss(context.getActivity());
    }

    @Override
    public final void onError(VolleyError error) {
        // A network failure only closes the loader and leaves the host's current list untouched.
        LoaderDialog.getInstance().dismiss(host.getActivity());
    }
}
