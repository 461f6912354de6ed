/*
 * Turns the order-details response, a JSON array of items, into OrderItem objects on an
 * OrderDetailV1Activity and shows them through a ProductAdapter. onStart shows the shared
 * LoaderDialog, and onSuccess and onError both dismiss it after choosing whether the item list or
 * the title view is visible. For each item, onSuccess reads the master id, label, value and
 * short-code lists, status colours, default weights and costs, checkbox cart items, catalogues and
 * default selections, then sums material figures per material type. A JSONException stops the
 * whole parse and shows the title view instead of the list.
 */
package app.order.listeners;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.OrderItem;
import com.evravan.jewelflowpro.common.models.OrderItem.MaterialDetail;
import com.evravan.jewelflowpro.feature_order.OrderDetailV1Activity;

import java.util.ArrayList;

import app.cart.ProductAdapter;
import network.ApiClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.ui.dialogs.LoaderDialog;

/**
 * Parses the order items JSON into orderItems and sets the list adapter.
 */
public final class OrderDetailsLoadCallback implements ApiClient.RequestCallback {

    /**
     * Host activity whose orderItems, itemLabels, itemIds, recyclerView and titleView this
     * callback replaces or updates.
     */
    public final OrderDetailV1Activity activity;

    public OrderDetailsLoadCallback(OrderDetailV1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Shown before the request runs; onSuccess and onError each dismiss it at the end.
        LoaderDialog.getInstance().show(activity);
    }

    @Override
    public void onSuccess(String response) {

        OrderDetailV1Activity host = activity;

        try {
            // The body must be a top-level JSON array. An object or malformed text throws
            // JSONException and lands in the catch, which hides the list.
            JSONArray items = new JSONArray(response);
            // The list is replaced before the length check, so every successful parse, even of an
            // empty array, drops the items of an earlier load instead of appending to them.
            OrderDetailV1Activity.setOrderItems(host, new java.util.ArrayList<>());
            // An empty array skips parsing and shows the title view with the list hidden.
            if (items.length() > 0) {
                int index = 0;
                // Walks the items in array order; index advances only at the end of a fully parsed
                // item.
                while (index < items.length()) {
                    JSONObject itemJson = items.getJSONObject(index);
                    // A new OrderItem is made for each array element; fields whose keys are absent
                    // are not assigned here.
                    OrderItem orderItem = new OrderItem();
                    // This key is required: getString throws JSONException when it is missing,
                    // which aborts the whole response, not just this item. The same holds for
                    // every plain getString and getJSONArray call below.
                    orderItem.id = itemJson.getString("id");
                    // which_master chooses the id key, ignoring case. "design_master" reads
                    // design_master_id and "inventory_master" reads inventory_master_id. Any other
                    // value leaves masterId unset, and an absent which_master falls back to
                    // design_master_id.
                    if (itemJson.has("which_master")) {
                        orderItem.whichMaster = itemJson.getString("which_master");
                        if (itemJson.getString("which_master").equalsIgnoreCase("design_master")) {
                            orderItem.masterId = itemJson.getString("design_master_id");
                        } else if (itemJson.getString("which_master").equalsIgnoreCase("inventory_master")) {
                            orderItem.masterId = itemJson.getString("inventory_master_id");
                        }

                    } else {
                        orderItem.masterId = itemJson.getString("design_master_id");
                    }
                    itemJson.getString("parent_id");
                    orderItem.designFiles = itemJson.getString("design_files");
                    itemJson.getString("cat_name");
                    itemJson.getString("search_item_code");
                    if (itemJson.has("user_expired")) {
                        itemJson.getString("user_expired");
                    }
                    // label, values and short_code are required arrays. Each element is copied in
                    // order as a string, and an empty array gives an empty list.
                    JSONArray labelArray = itemJson.getJSONArray("label");
                    orderItem.labels = new ArrayList<>();

                    for (int j = 0; j < labelArray.length(); j++) {
                        orderItem.labels.add(labelArray.getString(j));
                    }
                    JSONArray valueArray = itemJson.getJSONArray("values");
                    orderItem.values = new ArrayList<>();

                    for (int j = 0; j < valueArray.length(); j++) {
                        orderItem.values.add(valueArray.getString(j));
                    }
                    JSONArray shortCodeArray = itemJson.getJSONArray("short_code");
                    orderItem.shortCodes = new ArrayList<>();

                    for (int j = 0; j < shortCodeArray.length(); j++) {
                        orderItem.shortCodes.add(shortCodeArray.getString(j));
                    }
                    // The temp-cart labels and values are held in the activity's itemLabels and
                    // itemIds lists, which are recreated for every item, so after the loop they
                    // hold only the last item's entries.
                    JSONArray tempLabelArray = itemJson.getJSONArray("label_temp_cart");
                    OrderDetailV1Activity.setItemLabels(host, new java.util.ArrayList<>());

                    for (int j = 0; j < tempLabelArray.length(); j++) {
                        host.itemLabels.add(tempLabelArray.getString(j));
                    }
                    JSONArray tempValueArray = itemJson.getJSONArray("values_temp_cart");
                    OrderDetailV1Activity.setItemIds(host, new java.util.ArrayList<>());
                    for (int j = 0; j < tempValueArray.length(); j++) {
                        host.itemIds.add(tempValueArray.getString(j));
                    }
                    // Temp-cart entries are appended after the item's own. For example, label
                    // ["Size"] with label_temp_cart ["Qty"] gives labels ["Size", "Qty"], and
                    // values grow the same way.
                    if (host.itemLabels != null) {
                        orderItem.labels.addAll(host.itemLabels);
                    }
                    if (host.itemIds != null) {
                        orderItem.values.addAll(host.itemIds);
                    }
                    // The instanceof check skips status_details when it is JSON null, a string or
                    // an array; only an object supplies the status name and colours.
                    if (itemJson.has("status_details") && itemJson.get("status_details") instanceof JSONObject) {
                        JSONObject statusDetails = itemJson.optJSONObject("status_details");
                        if (statusDetails != null) {
                            orderItem.statusName = statusDetails.getString("status_name");
                            orderItem.statusBackgroundColor = statusDetails.getString("background_color");
                            orderItem.statusForegroundColor = statusDetails.getString("foreground_color");
                        }
                    }
                    // Inside default_indexes every field is required except total_cost, which
                    // stays unset when absent. All values are kept as strings, with no numeric
                    // parsing.
                    if (itemJson.has("default_indexes")) {
                        JSONObject defaultIndexes = itemJson.getJSONObject("default_indexes");
                        orderItem.grossWeight = defaultIndexes.getString("gross_wt");
                        orderItem.netWeight = defaultIndexes.getString("net_wt");
                        orderItem.size = defaultIndexes.getString("size");
                        orderItem.size = defaultIndexes.getString("size");
                        orderItem.karat = defaultIndexes.getString("karat");
                        orderItem.karatRate = defaultIndexes.getString("karat_rate");
                        orderItem.labourCharges = defaultIndexes.getString("labour_charges");
                        orderItem.karatCost = defaultIndexes.getString("karat_cost");
                        if (defaultIndexes.has("total_cost")) {
                            orderItem.totalCost = defaultIndexes.getString("total_cost");
                        }
                    }
                    // Each checkbox becomes a CartItem. id, in_cart, cat_name and cat_alias are
                    // required; search_item_code and product_name are optional; a missing mfg_code
                    // becomes an empty string.
                    if (itemJson.has("checkboxes")) {
                        JSONArray checkboxArray = itemJson.getJSONArray("checkboxes");
                        orderItem.checkboxes = new ArrayList<>();
                        for (int j = 0; j < checkboxArray.length(); j++) {
                            JSONObject checkboxJson = checkboxArray.getJSONObject(j);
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
                            cartItem.mfgCode = checkboxJson.has("mfg_code") ? checkboxJson.getString("mfg_code") : "";
                            orderItem.checkboxes.add(cartItem);
                        }
                    }
                    // Optional; when the key is absent, combinedCustomCatalogues is not assigned
                    // here.
                    if (itemJson.has("combined_custom_catalogues")) {
                        JSONArray catalogueArray = itemJson.getJSONArray("combined_custom_catalogues");
                        orderItem.combinedCustomCatalogues = new ArrayList<>();
                        for (int j = 0; j < catalogueArray.length(); j++) {
                            orderItem.combinedCustomCatalogues.add(catalogueArray.getString(j));
                        }
                    }

                    // These lists are fresh for each item. materialDetails gathers the material
                    // entries of all this item's selections, and the four totals lists are filled
                    // later with one entry per material type.
                    orderItem.materialDetails = new ArrayList<>();
                    orderItem.materialCtsTotals = new ArrayList<>();
                    orderItem.materialWeightTotals = new ArrayList<>();
                    orderItem.materialPiecesTotals = new ArrayList<>();
                    orderItem.materialAmountTotals = new ArrayList<>();
                    orderItem.materialTypes = new ArrayList<>();

                    // Required object keyed by checkbox id; each value is an array whose first
                    // element is the default selection for that checkbox.
                    JSONObject defaultSelection = itemJson.getJSONObject("default_selection_id");
                    orderItem.selections = new ArrayList<>();
                    // With checkboxes, only those whose id appears as a key yield a selection, so
                    // selections can be shorter than checkboxes and the indexes need not match. If
                    // checkbox 0 has no key but checkbox 1 does, selections[0] belongs to checkbox
                    // 1.
                    if (orderItem.checkboxes != null && orderItem.checkboxes.size() > 0) {
                        for (int j = 0; j < orderItem.checkboxes.size(); j++) {
                            // has() only checks that the checkbox id is a key; the
                            // getJSONArray(...).getJSONObject(0) that follows throws if that array
                            // is empty.
                            if (defaultSelection.has(orderItem.checkboxes.get(j).id)) {
                                JSONObject selectionJson = defaultSelection.getJSONArray(orderItem.checkboxes.get(j).id).getJSONObject(0);
                                OrderItem.CartItem selection = new OrderItem.CartItem();
                                // The selection's id is the product_id, and the whole selection
                                // object is kept as text in json.
                                selection.id = selectionJson.getString("product_id");
                                selection.json = selectionJson.toString();
                                selection.inCart = selectionJson.getString("in_cart");
                                selection.catName = selectionJson.getString("cat_name");
                                selection.searchItemCode = selectionJson.getString("search_item_code");
                                selection.random = selectionJson.getString("random");
                                String inCart = selection.inCart;
                                // Only when in_cart is "1", in any case, are the weight, size,
                                // karat, remarks and material fields read. Otherwise the selection
                                // carries just the basic fields above.
                                if (inCart != null && inCart.equalsIgnoreCase("1")) {
                                    selectionJson.getString("id");
                                    // selected_gross_wt fills selectedGrossWeight. net_wt, size,
                                    // karat, piece, tone, certification, hallmarking,
                                    // diamond_catalogue_id and quantity are all required in this
                                    // branch.
                                    selection.selectedGrossWeight = selectionJson.getString("selected_gross_wt");
                                    selection.netWeight = selectionJson.getString("net_wt");
                                    selection.size = selectionJson.getString("size");
                                    selection.karat = selectionJson.getString("karat");
                                    selection.piece = selectionJson.getString("piece");
                                    selection.tone = selectionJson.getString("tone");
                                    selection.certification = selectionJson.getString("certification");
                                    selection.hallmarking = selectionJson.getString("hallmarking");
                                    if (selectionJson.has("price")) {
                                        selectionJson.getString("price");
                                    }
                                    selection.diamondCatalogueId = selectionJson.getString("diamond_catalogue_id");
                                    selection.quantity = selectionJson.getString("quantity");
                                    if (selectionJson.has("remarks")) {
                                        selection.remarks = selectionJson.getString("remarks");
                                    }
                                    // item_remarks is read after remarks, so it wins when both are
                                    // present.
                                    if (selectionJson.has("item_remarks")) {
                                        selection.remarks = selectionJson.getString("item_remarks");
                                    }
                                    // length_(inches) is optional and, when present, fills
                                    // lengthInches.
                                    if (selectionJson.has("length_(inches)")) {
                                        selection.lengthInches = selectionJson.getString("length_(inches)");
                                    }
                                    // Merges this selection's material types into the item-level
                                    // list, skipping exact duplicates and keeping first-seen
                                    // order. For example, ["Diamond", "Gold"] then ["Gold",
                                    // "Stone"] gives ["Diamond", "Gold", "Stone"].
                                    if (selectionJson.has("material_types")) {
                                        JSONArray materialTypes = selectionJson.getJSONArray("material_types");
                                        for (int k = 0; k < materialTypes.length(); k++) {
                                            if (!orderItem.materialTypes.contains(materialTypes.getString(k))) {
                                                orderItem.materialTypes.add(materialTypes.getString(k));
                                            }
                                        }
                                    }
                                    if (selectionJson.has("material_details")) {
                                        JSONArray materialDetails = selectionJson.getJSONArray("material_details");
                                        // An empty material_details array leaves
                                        // selection.materialDetails unassigned rather than set to
                                        // an empty list.
                                        if (materialDetails.length() > 0) {
                                            selection.materialDetails = new ArrayList<>();
                                            for (int k = 0; k < materialDetails.length(); k++) {
                                                // Each material entry requires every key except
                                                // cart_id, which is optional in this branch.
                                                JSONObject materialJson = materialDetails.getJSONObject(k);
                                                MaterialDetail materialDetail = new MaterialDetail();
                                                materialDetail.id = materialJson.getString("id");
                                                if (materialJson.has("cart_id")) {
                                                    materialDetail.cartId = materialJson.getString("cart_id");
                                                }
                                                materialDetail.materialTableId = materialJson.getString("material_table_id");
                                                materialDetail.materialId = materialJson.getString("material_id");
                                                materialDetail.weight = materialJson.getString("weight");
                                                materialDetail.cts = materialJson.getString("cts");
                                                materialDetail.pieces = materialJson.getString("pieces");
                                                materialDetail.shapeId = materialJson.getString("shape_id");
                                                materialDetail.cutId = materialJson.getString("cut_id");
                                                materialDetail.colorId = materialJson.getString("color_id");
                                                materialDetail.clarityId = materialJson.getString("clarity_id");
                                                materialDetail.sieveSizeId = materialJson.getString("sieve_size_id");
                                                materialDetail.materialType = materialJson.getString("material_type");
                                                materialDetail.total = materialJson.getString("total");
                                                // The same MaterialDetail object goes into both the
                                                // item-wide list used for the totals and this
                                                // selection's own list.
                                                orderItem.materialDetails.add(materialDetail);
                                                selection.materialDetails.add(materialDetail);

                                            }
                                        }
                                    }

                                }
                                // Added even when in_cart is not "1", so every checkbox with a
                                // matching key contributes one selection.
                                orderItem.selections.add(selection);

                            }
                        }
                    } else {
                        // Without checkboxes, absent or empty, the default selection comes from
                        // the first key that default_selection_id's iterator returns. An object
                        // with no keys leaves firstKey empty and adds no selection.
                        String firstKey = "";
                        if (defaultSelection.keys().hasNext()) {
                            firstKey = defaultSelection.keys().next();
                        }
                        if (!firstKey.isEmpty()) {
                            // Only the first element of that key's array is used; later elements
                            // are ignored.
                            JSONObject selectionJson = defaultSelection.getJSONArray(firstKey).getJSONObject(0);
                            OrderItem.CartItem selection = new OrderItem.CartItem();
                            selection.id = selectionJson.getString("product_id");
                            selection.json = selectionJson.toString();
                            selection.inCart = selectionJson.getString("in_cart");
                            selection.catName = selectionJson.getString("cat_name");
                            selection.searchItemCode = selectionJson.getString("search_item_code");
                            selection.random = selectionJson.getString("random");
                            String inCart = selection.inCart;
                            if (inCart != null && inCart.equalsIgnoreCase("1")) {
                                selectionJson.getString("id");
                                selection.selectedGrossWeight = selectionJson.getString("selected_gross_wt");
                                selection.netWeight = selectionJson.getString("net_wt");
                                selection.size = selectionJson.getString("size");
                                selection.karat = selectionJson.getString("karat");
                                selection.piece = selectionJson.getString("piece");
                                selection.tone = selectionJson.getString("tone");
                                selection.certification = selectionJson.getString("certification");
                                selection.hallmarking = selectionJson.getString("hallmarking");
                                // price and remarks are required in this branch, unlike the
                                // checkbox branch. A missing key throws and aborts the parse, and
                                // item_remarks is not read.
                                selectionJson.getString("price");
                                selection.diamondCatalogueId = selectionJson.getString("diamond_catalogue_id");
                                selection.quantity = selectionJson.getString("quantity");
                                selection.remarks = selectionJson.getString("remarks");
                                if (selectionJson.has("length_(inches)")) {
                                    selection.lengthInches = selectionJson.getString("length_(inches)");
                                }
                                // Same de-duplicating merge of material types as in the checkbox
                                // branch.
                                if (selectionJson.has("material_types")) {
                                    JSONArray materialTypes = selectionJson.getJSONArray("material_types");
                                    for (int k = 0; k < materialTypes.length(); k++) {
                                        if (!orderItem.materialTypes.contains(materialTypes.getString(k))) {
                                            orderItem.materialTypes.add(materialTypes.getString(k));
                                        }
                                    }
                                }
                                if (selectionJson.has("material_details")) {
                                    JSONArray materialDetails = selectionJson.getJSONArray("material_details");
                                    if (materialDetails.length() > 0) {
                                        selection.materialDetails = new ArrayList<>();
                                        for (int k = 0; k < materialDetails.length(); k++) {
                                            JSONObject materialJson = materialDetails.getJSONObject(k);
                                            MaterialDetail materialDetail = new MaterialDetail();
                                            materialDetail.id = materialJson.getString("id");
                                            // cart_id is required here, whereas the checkbox
                                            // branch reads it only when present.
                                            materialDetail.cartId = materialJson.getString("cart_id");
                                            materialDetail.materialTableId = materialJson.getString("material_table_id");
                                            materialDetail.materialId = materialJson.getString("material_id");
                                            materialDetail.weight = materialJson.getString("weight");
                                            materialDetail.cts = materialJson.getString("cts");
                                            materialDetail.pieces = materialJson.getString("pieces");
                                            materialDetail.shapeId = materialJson.getString("shape_id");
                                            materialDetail.cutId = materialJson.getString("cut_id");
                                            materialDetail.colorId = materialJson.getString("color_id");
                                            materialDetail.clarityId = materialJson.getString("clarity_id");
                                            materialDetail.sieveSizeId = materialJson.getString("sieve_size_id");
                                            materialDetail.materialType = materialJson.getString("material_type");
                                            materialDetail.total = materialJson.getString("total");
                                            orderItem.materialDetails.add(materialDetail);
                                            selection.materialDetails.add(materialDetail);

                                        }
                                    }
                                }
                            }
                            // Added whether or not in_cart is "1", so the single default selection
                            // appears once a key exists and parses.
                            orderItem.selections.add(selection);
                        }
                    }
                    // For each material type, scans every material detail of the item and sums
                    // weight, cts, pieces and total over those whose type matches, ignoring case.
                    // A null, the text "null" or an empty string counts as zero.
                    if (orderItem.materialTypes != null) {
                        // Sum weight, cts, pieces and total per material type
                        for (int t = 0; t < orderItem.materialTypes.size(); t++) {
                            // Worked example: two Diamond details with weight "0.5"/"null", cts
                            // "2"/"1.5", pieces "10"/"5" and total "1500"/"" give weight 0.5, cts
                            // 3.5, pieces 15.0 and amount 1500.0.
                            double weightTotal = 0.0;
                            double ctsTotal = 0.0;
                            double piecesTotal = 0.0;
                            double amountTotal = 0.0;
                            for (int k = 0; k < orderItem.materialDetails.size(); k++) {
                                MaterialDetail materialDetail = orderItem.materialDetails.get(k);
                                // A detail with a null materialType never matches, since
                                // equalsIgnoreCase(null) returns false.
                                if (orderItem.materialTypes.get(t).equalsIgnoreCase(materialDetail.materialType)) {
                                    String weightText = materialDetail.weight;
                                    if (weightText != null && !weightText.equalsIgnoreCase("null") && !weightText.isEmpty()) {
                                        weightTotal += Double.parseDouble(weightText);
                                    } else {
                                        weightTotal += 0.0;
                                    }
                                    String ctsText = materialDetail.cts;
                                    if (ctsText != null && !ctsText.equalsIgnoreCase("null") && !ctsText.isEmpty()) {
                                        ctsTotal += Double.parseDouble(ctsText);
                                    } else {
                                        ctsTotal += 0.0;
                                    }
                                    String piecesText = materialDetail.pieces;
                                    if (piecesText != null && !piecesText.equalsIgnoreCase("null") && !piecesText.isEmpty()) {
                                        piecesTotal += Double.parseDouble(piecesText);
                                    } else {
                                        piecesTotal += 0.0;
                                    }
                                    String totalText = materialDetail.total;
                                    if (totalText != null && !totalText.equalsIgnoreCase("null") && !materialDetail.total.isEmpty()) {
                                        amountTotal += Double.parseDouble(materialDetail.total);
                                    } else {
                                        amountTotal += 0.0;
                                    }
                                }
                            }
                            // The four totals lists stay index-aligned with materialTypes: entry t
                            // of each belongs to materialTypes[t]. "" + double uses
                            // Double.toString, so whole numbers keep a trailing ".0", as in
                            // "15.0".
                            orderItem.materialWeightTotals.add("" + weightTotal);
                            orderItem.materialCtsTotals.add("" + ctsTotal);
                            orderItem.materialPiecesTotals.add("" + piecesTotal);
                            orderItem.materialAmountTotals.add("" + amountTotal);
                        }
                    }
                    // The item is added only after all its fields parse, so a failure partway
                    // leaves it out while earlier items remain in orderItems.
                    host.orderItems.add(orderItem);
                    index++;
                }
                // The adapter is built once, after all items, over the same orderItems list the
                // activity holds.
                OrderDetailV1Activity.setAdapter(host, new ProductAdapter(host, host.orderItems));
                host.recyclerView.setAdapter(OrderDetailV1Activity.getAdapter(host));
                if (host.orderItems.size() > 0) {
                    // Visibility 8 is View.GONE and 0 is View.VISIBLE, so with items the title
                    // view is hidden and the list shown.
                    host.titleView.setVisibility(8);
                    host.recyclerView.setVisibility(0);
                } else {
                    host.titleView.setVisibility(0);
                    host.recyclerView.setVisibility(8);
                }
            } else {
                host.titleView.setVisibility(0);
                host.recyclerView.setVisibility(8);
            }
        } catch (JSONException e) {
            // After a parse failure the adapter is not replaced in this call; the title view is
            // shown and the list hidden.
            e.printStackTrace();
            host.titleView.setVisibility(0);
            host.recyclerView.setVisibility(8);
        }
        // Reached after both the success path and the JSONException path, closing the loader
        // opened in onStart.
        LoaderDialog.getInstance().dismiss(activity);
    }

    @Override
    public void onError(VolleyError volleyError) {
        // A network failure leaves orderItems and the adapter untouched; it only switches
        // visibility to the title view and closes the loader.
        OrderDetailV1Activity host = activity;
        host.titleView.setVisibility(0);
        host.recyclerView.setVisibility(8);
        LoaderDialog.getInstance().dismiss(activity);
    }
}
