/*
 * Handles the featured designs request for the Featured_designs screen. It shows a loader when the
 * request starts, parses the "featured_list" response into CartItem2 sections that each hold
 * CatalogueItem entries with label rows, and stores them in the activity's f_designs list. After
 * parsing it switches between the scroll view and the empty container and calls
 * Featured_designs.populateDesigns to draw the sections. The loader is dismissed after both
 * success and error, and any field read with getString is required, because a missing one throws
 * and stops the parse.
 */
package app.home.listeners;

import android.view.View;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.CartItem2;
import com.evravan.jewelflowpro.feature_home.Featured_designs;

import java.util.ArrayList;

import app.catalogue.model.CatalogueItem;
import app.catalogue.model.ProductLabelValue;
import app.ui.dialogs.LoaderDialog;
import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FeaturedDesignsCallback implements ApiClient.RequestCallback {
    public final Featured_designs activity;

    public FeaturedDesignsCallback(Featured_designs featured_designs) {
        this.activity = featured_designs;
    }

    @Override
    public void onStart() {
        LoaderDialog.getInstance().showLoading(activity);
    }

    @Override
    public void onSuccess(String response) {

        try {

            JSONObject obj = new JSONObject(response);

            if (obj.has("featured_list")) {

                JSONArray featured_data_array = obj.getJSONArray("featured_list");
                // The old sections and their views are cleared before parsing, so a reload
                // replaces the screen rather than adding to it. If parsing later throws, the list
                // keeps only the sections added before the failure.
                activity.f_designs.clear();
                activity.f_designscontaniner.removeAllViewsInLayout();
                for (int i = 0; i < featured_data_array.length(); i++) {
                    JSONObject object = featured_data_array.getJSONObject(i);
                    CartItem2 item = new CartItem2();
                    // These eight keys are required. getString throws on a missing key, which
                    // jumps to the catch and leaves f_designs partly filled with no change in
                    // visibility.
                    item.id = object.getString("id");
                    item.name = object.getString("name");
                    item.featuredDisplayType = object.getString("featured_display_type");
                    item.align = object.getString("align");
                    item.showTitle = object.getString("show_title");
                    item.imageType = object.getString("image_type");
                    item.brandingImg = object.getString("branding_img");
                    item.position = object.getString("position");

                    // The view-all and count fields are optional; when absent, the item keeps
                    // whatever default CartItem2 gives them.
                    if(object.has("show_view_all")){
                        item.showViewAll = object.getString("show_view_all");
                    }

                    if(object.has("view_all_based")){
                        item.viewAllBased = object.getString("view_all_based");
                    }

                    if(object.has("view_all_cat_id")){
                        item.viewAllCatId = object.getString("view_all_cat_id");
                    }

                    if(object.has("product_count")){
                        item.productCount = object.getString("product_count");
                    }

                    // Every section must carry a "dataArray"; each entry in it becomes one
                    // CatalogueItem.
                    JSONArray catalogueJsonArray = object.getJSONArray("dataArray");

                    item.items = new ArrayList<>();
                    for (int j = 0; j < catalogueJsonArray.length(); j++) {
                        JSONObject catalogObject = catalogueJsonArray.getJSONObject(j);
                        CatalogueItem catalogueItem = new CatalogueItem();

                        // The id source depends on design_inventory: "inventory_master" takes
                        // inventory_master_id, and any other value takes design_master_id. The raw
                        // design_inventory string is stored either way.
                        if (catalogObject.getString("design_inventory").equals("inventory_master")) {
                            catalogueItem.designInventory = catalogObject.getString("design_inventory");
                            catalogueItem.masterId = catalogObject.getString("inventory_master_id");

                        } else {
                            catalogueItem.designInventory = catalogObject.getString("design_inventory");
                            catalogueItem.masterId = catalogObject.getString("design_master_id");
                        }

                        // An empty design_files value is replaced by the fixed string "asd", so
                        // designFilesPath is never left empty.
                        if (catalogObject.getString("design_files") != null && catalogObject.
                                getString("design_files").length() > 0) {
                            catalogueItem.designFilesPath = catalogObject.getString("design_files");
                        } else {
                            catalogueItem.designFilesPath = "asd";
                        }


                        // in_cart is optional and is left at its default when missing.
                        if (catalogObject.has("in_cart")) {
                            catalogueItem.inCart = catalogObject.getString("in_cart");
                        }

                        JSONArray short_code_array;
                        JSONArray label_array;
                        JSONArray values_array;
                        JSONArray label_visible_array;
                        JSONArray bold_in_matrix;
                        JSONArray value_bold_in_matrix;

                        // Label arrays are taken from the enclosing section object, not from the
                        // catalogue entry, so every item in a section gets the same label rows.
                        // optJSONArray yields null for a missing or non-array key, which becomes
                        // an empty array here.
                        if (object.optJSONArray("short_code") != null) {
                            short_code_array = object.optJSONArray("short_code");
                        } else {
                            short_code_array = new JSONArray();
                        }

                        if (object.optJSONArray("label") != null) {
                            label_array = object.optJSONArray("label");
                        } else {
                            label_array = new JSONArray();
                        }

                        if (object.optJSONArray("values") != null) {
                            values_array = object.optJSONArray("values");
                        } else {
                            values_array = new JSONArray();
                        }

                        if (object.optJSONArray("label_visible") != null) {
                            label_visible_array = object.optJSONArray("label_visible");
                        } else {
                            label_visible_array = new JSONArray();
                        }

                        if (object.optJSONArray("matrix_label_bold") != null) {
                            bold_in_matrix = object.optJSONArray("matrix_label_bold");
                        } else {
                            bold_in_matrix = new JSONArray();
                        }

                        if (object.optJSONArray("matrix_value_bold") != null) {
                            value_bold_in_matrix = object.optJSONArray("matrix_value_bold");
                        } else {
                            value_bold_in_matrix = new JSONArray();
                        }

                        // The row count is the longest of the six arrays, and shorter arrays are
                        // padded per row. For example, 3 short codes, 2 labels and nothing else
                        // give 3 rows, and row 2 has an empty label and value.
                        int maxLength = Math.max(short_code_array.length(),
                                Math.max(label_array.length(),
                                        Math.max(values_array.length(),
                                                Math.max(label_visible_array.length(),
                                                        Math.max(bold_in_matrix.length(),
                                                                value_bold_in_matrix.length())))));

                        ArrayList<ProductLabelValue> labelValuesList = new ArrayList<>();

                        for (int k = 0; k < maxLength; k++) {
                            String shortCode = short_code_array.optString(k, "");
                            String label = label_array.optString(k, "");
                            String value = values_array.optString(k, "");
                            // The defaults differ: a missing label_visible or matrix_label_bold
                            // entry means shown and bold ("1"), while a missing matrix_value_bold
                            // entry means not bold ("0"). Only the exact string "1" counts as
                            // true.
                            boolean showLabel = label_visible_array.optString(k, "1").equals("1");
                            boolean isBold = bold_in_matrix.optString(k, "1").equals("1");
                            boolean isValueBold = value_bold_in_matrix.optString(k, "0").equals("1");

                            labelValuesList.add(new ProductLabelValue(shortCode, label, value, showLabel, isBold, isValueBold));
                        }

                        catalogueItem.labels = labelValuesList;

                        // When default_indexes is present, all eight weight, size, karat and cost
                        // keys are required; only search_item_code and mfg_code may be missing.
                        if (catalogObject.has("default_indexes")) {
                            JSONObject indexes_object = catalogObject.getJSONObject("default_indexes");
                            catalogueItem.defaultGrossWt = indexes_object.getString("gross_wt");
                            catalogueItem.defaultNetWt = indexes_object.getString("net_wt");
                            catalogueItem.defaultSize = indexes_object.getString("size");
                            catalogueItem.defaultKarat = indexes_object.getString("karat");
                            catalogueItem.defaultKaratRate = indexes_object.getString("karat_rate");
                            catalogueItem.defaultLabourCharges = indexes_object.getString("labour_charges");
                            catalogueItem.defaultKaratCost = indexes_object.getString("karat_cost");
                            catalogueItem.defaultTotalCost = indexes_object.getString("total_cost");

                            if (indexes_object.has("search_item_code")) {
                                catalogueItem.searchItemCode = indexes_object.getString("search_item_code");
                            }
                            if (indexes_object.has("mfg_code")) {
                                catalogueItem.mfgCode = indexes_object.getString("mfg_code");
                            }

                        }

                        if (catalogObject.has("status_details")) {
                            // status_details is used only when it is a JSON object; any other
                            // type, such as JSON null or a string, leaves the status and colour
                            // fields unset.
                            if (catalogObject.get("status_details") instanceof JSONObject) {
                                JSONObject status_object = catalogObject.getJSONObject("status_details");
                                if (status_object != null) {
                                    catalogueItem.statusName = status_object.getString("status_name");
                                    catalogueItem.backgroundColor = status_object.getString("background_color");
                                    catalogueItem.foregroundColor = status_object.getString("foreground_color");
                                }
                            }
                        }

                        item.items.add(catalogueItem);
                    }

                    activity.f_designs.add(item);
                }
                // Only a non-empty list hides the empty container and back image and draws the
                // sections; an empty featured_list shows the empty state.
                if (activity.f_designs.size() > 0) {
                    activity.scrollView.setVisibility(View.VISIBLE);
                    activity.emptyContainer.setVisibility(View.GONE);
                    activity.imgback.setVisibility(View.GONE);
                    Featured_designs.populateDesigns(activity);
                } else {
                    activity.scrollView.setVisibility(View.GONE);
                    activity.emptyContainer.setVisibility(View.VISIBLE);
                }
            } else {
                // A response without featured_list shows the empty state and leaves the previous
                // f_designs untouched, because the clear only runs inside the branch above.
                activity.scrollView.setVisibility(View.GONE);
                activity.emptyContainer.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // Parse errors are only logged; the view is not switched to the empty state here.
            e.printStackTrace();
        }
        // Dismissal sits after the try, so the loader closes whether parsing succeeded or threw.
        LoaderDialog.getInstance().dismiss(activity);
    }

    @Override
    public void onError(VolleyError error) {
        // A failed request closes the loader and shows the empty state without touching f_designs.
        LoaderDialog.getInstance().dismiss(activity);
        activity.scrollView.setVisibility(View.GONE);
        activity.emptyContainer.setVisibility(View.VISIBLE);
    }
}
