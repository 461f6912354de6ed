/*
 * Turns one cart-listing response into the fragment's summary and product list. onStart sets the
 * fragment's lastPage flag before the request. onSuccess handles either the literal "[]" reply,
 * which triggers the empty-cart handling when no products are held yet, or a JSON object. That
 * object's first cart_data entry supplies the summary totals and a product_details array, and each
 * product is parsed into a CartItem2 appended to the summary's products. Afterwards onSuccess may
 * advance the fragment's page, calls setupAdapter, and calls clearLastPage whether or not parsing
 * threw an Exception; onError resets lastPage itself.
 */
package app.cart5;

import android.widget.Toast;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.evravan.jewelflowpro.common.models.CartItem2;
import app.util3.ViewUtils;
import com.evravan.jewelflowpro.common.models.OrderItem;
import network.ApiClient;

/**
 * Callback for a single cart fetch; it keeps no state of its own and writes every result into the
 * fragment passed in.
 */
public final class FetchCallback implements ApiClient.RequestCallback {
    public final CartGroupFragment fragment;

    public FetchCallback(CartGroupFragment cartGroupFragment) {
      this.fragment = cartGroupFragment;
    }

    @Override
    public void onStart() {
      // Set before each request; cleared at the end of onSuccess and by onError.
      this.fragment.lastPage = true;
    }

    /**
     * Any Exception while parsing, such as a JSONException from getString on a missing key, jumps
     * to the catch. Products appended before the failure stay in the summary, the page check and
     * setupAdapter are skipped, and clearLastPage still runs.
     */
    @Override
    public void onSuccess(String response) {
      try {
        // Only the exact text "[]" takes this branch. An array with spaces or items goes to the
        // JSONObject parse below, which throws and lands in the catch.
        if (response.equals("[]")) {
          CartGroupFragment.setLoading(this.fragment);
          // The empty-reply handling runs only when nothing has been loaded yet. If earlier
          // responses already filled products, an empty reply only calls setLoading, then
          // setupAdapter and clearLastPage.
          if (CartGroupFragment.getSummary(this.fragment).products.isEmpty()) {
            ViewUtils.getInstance();
            // Tablets get showEmptyState. Other devices get a short toast (duration 0 is
            // Toast.LENGTH_SHORT) followed by refresh.
            if (ViewUtils.isTabletCheck(this.fragment.getActivity())) {
              CartGroupFragment.showEmptyState(this.fragment);
            } else {
              Toast.makeText(this.fragment.getActivity(), "No product found", 0).show();
              CartGroupFragment.refresh(this.fragment);
            }
          }
        } else {
          // A reply without cart_data skips all parsing but still reaches the page check and
          // setupAdapter.
          if (new JSONObject(response).has("cart_data")) {
            JSONArray cartData = (new JSONObject(response)).getJSONArray("cart_data");
            // Only the first cart_data element is read; it carries both the cart totals and the
            // product_details array. An empty array leaves the summary and products untouched.
            if (cartData.length() >= 1) {
              JSONObject cartJson = cartData.getJSONObject(0);
              cartJson.getString("labour_type");
              // Of the totals read here, only gross weight, total quantity and wastage are stored
              // on the summary, as strings. refreshSummary is called before any product is parsed,
              // so it runs even if a later product throws.
              CartGroupFragment.getSummary(this.fragment).grossWeight = cartJson.getString("total_gross_wt");
              cartJson.getString("total_net_wt");
              cartJson.getString("total_fine_wt");
              cartJson.getString("total_diamond_wt");
              CartGroupFragment.getSummary(this.fragment).totalQuantity = cartJson.getString("total_quantity");
              cartJson.getString("labour_type_name");
              cartJson.getString("cart_count");
              CartGroupFragment.getSummary(this.fragment).wastage = cartJson.getString("wastage");
              CartGroupFragment.refreshSummary(this.fragment);
              JSONArray products = cartJson.getJSONArray("product_details");
              // Products are appended to the summary's existing list; this method never clears
              // that list, so items added by earlier responses remain.
              for (int c = 0; c < products.length(); c++) {
                // Entries that are not JSON objects, such as JSON nulls or plain strings, are
                // skipped without error.
                if (products.get(c) instanceof JSONObject) {
                  JSONObject productJson = products.getJSONObject(c);
                  CartItem2 cartItem = new CartItem2();
                  cartItem.id = productJson.getString("id");
                  cartItem.whichMaster = productJson.getString("which_master");
                  // masterId is taken from design_master_id or inventory_master_id according to
                  // which_master, compared ignoring case. Any other which_master value leaves
                  // masterId as a new CartItem2 has it.
                  if (productJson.getString("which_master").equalsIgnoreCase("design_master")) {
                    cartItem.masterId = productJson.getString("design_master_id");
                  } else if (productJson.getString("which_master").equalsIgnoreCase("inventory_master")) {
                    cartItem.masterId = productJson.getString("inventory_master_id");
                  }
                  productJson.getString("parent_id");
                  cartItem.catName = productJson.getString("cat_name");
                  // These four keys are optional; when absent, the item's fields keep the values a
                  // new CartItem2 starts with.
                  if (productJson.has("search_item_code"))
                    cartItem.searchItemCode = productJson.getString("search_item_code");
                  if (productJson.has("mfg_code"))
                    cartItem.mfgCode = productJson.getString("mfg_code");
                  if (productJson.has("product_name"))
                    cartItem.productName = productJson.getString("product_name");
                  if (productJson.has("category_desc"))
                    cartItem.categoryDesc = productJson.getString("category_desc");
                  cartItem.designFiles = productJson.getString("design_files");
                  cartItem.imagePath = productJson.getString("image_path");
                  productJson.getString("user_expired");
                  if (productJson.has("status_popup_text"))
                    productJson.getString("status_popup_text");
                  // quantity, like every other value in this class, is stored as the raw response
                  // string; nothing here parses numbers.
                  cartItem.quantity = productJson.getString("quantity");
                  productJson.getString("gross_wt");
                  if (productJson.has("total_fine_wt"))
                    productJson.getString("total_fine_wt");
                  productJson.getString("nwt_wt");
                  cartItem.remarks = productJson.getString("remarks");
                  if (productJson.has("total_less_amount"))
                    productJson.getString("total_less_amount");
                  if (productJson.has("product_price"))
                    productJson.getString("product_price");
                  if (productJson.has("dia_wt"))
                    productJson.getString("dia_wt");
                  // min_order_quantity is required, while a missing max_order_quantity falls back
                  // to "0".
                  cartItem.minOrderQuantity = productJson.getString("min_order_quantity");
                  cartItem.maxOrderQuantity = productJson.has("max_order_quantity")
                      ? productJson.getString("max_order_quantity") : "0";
                  // labourDetails is created only when labour_details is present, and only the two
                  // badge colours are kept for each entry.
                  if (productJson.has("labour_details")) {
                    JSONArray labourArray = productJson.getJSONArray("labour_details");
                    cartItem.labourDetails = new ArrayList<>();
                    for (int j = 0; j < labourArray.length(); j++) {
                      JSONObject labourJson = labourArray.getJSONObject(j);
                      OrderItem.LabourDetail labourDetail = new OrderItem.LabourDetail();
                      labourDetail.badgeBgColor = labourJson.getString("badge_bg_color");
                      labourDetail.badgeBorderColor = labourJson.getString("badge_border_color");
                      cartItem.labourDetails.add(labourDetail);
                    }
                  }
                  // checkboxes likewise keeps its default unless the key is present. A null or
                  // empty list switches selection handling below to the single-key path.
                  if (productJson.has("checkboxes")) {
                    JSONArray checkboxArray = productJson.getJSONArray("checkboxes");
                    cartItem.checkboxes = new ArrayList<>();
                    for (int j = 0; j < checkboxArray.length(); j++) {
                      JSONObject checkboxJson = checkboxArray.getJSONObject(j);
                      OrderItem.CartItem checkbox = new OrderItem.CartItem();
                      checkbox.id = checkboxJson.getString("id");
                      checkbox.inCart = checkboxJson.getString("in_cart");
                      // Each checkbox takes its category from category_name, falling back to
                      // cat_name; mfg_code defaults to an empty string.
                      if (checkboxJson.has("category_name")) {
                        checkbox.categoryName = checkboxJson.getString("category_name");
                      } else {
                        checkbox.categoryName = checkboxJson.getString("cat_name");
                      }
                      checkbox.catAlias = checkboxJson.getString("cat_alias");
                      if (checkboxJson.has("search_item_code"))
                        checkbox.searchItemCode = checkboxJson.getString("search_item_code");
                      if (checkboxJson.has("product_name"))
                        checkbox.productName = checkboxJson.getString("product_name");
                      checkbox.mfgCode = checkboxJson.has("mfg_code") ? checkboxJson.getString("mfg_code") : "";
                      cartItem.checkboxes.add(checkbox);
                    }
                  }
                  // default_selection_id is required; each of its keys maps to an array whose
                  // first element is used as the selection. Every product gets a fresh selections
                  // list.
                  JSONObject defaultSelection = productJson.getJSONObject("default_selection_id");
                  cartItem.selections = new ArrayList<>();
                  // With checkboxes, each checkbox id is looked up as a key in
                  // default_selection_id. For example, checkboxes 7 and 9 with a map holding only
                  // key 7 yield one selection, for 7.
                  if (cartItem.checkboxes != null && cartItem.checkboxes.size() > 0) {
                    for (int j = 0; j < cartItem.checkboxes.size(); j++) {
                      if (defaultSelection.has(cartItem.checkboxes.get(j).id)) {
                        JSONArray selectionArray = defaultSelection.getJSONArray(cartItem.checkboxes.get(j).id);
                        // Only the first element of each array is used. An empty array makes
                        // getJSONObject(0) throw and ends parsing via the catch.
                        JSONObject selectionJson = selectionArray.getJSONObject(0);
                        OrderItem.CartItem selection = new OrderItem.CartItem();
                        selection.id = selectionJson.getString("product_id");
                        selection.json = selectionJson.toString();
                        selection.inCart = selectionJson.getString("in_cart");
                        selection.categoryName = selectionJson.getString("cat_name");
                        selection.searchItemCode = selectionJson.getString("search_item_code");
                        selection.random = selectionJson.getString("random");
                        // Detail fields such as weights, size, karat and materials are read only
                        // when in_cart equals "1", ignoring case. Otherwise the selection keeps
                        // just its id, raw JSON, in_cart, category, search code and random value.
                        if (selection.inCart != null && selection.inCart.equalsIgnoreCase("1")) {
                          selectionJson.getString("id");
                          selection.selectedGrossWt = selectionJson.getString("selected_gross_wt");
                          selection.netWt = selectionJson.getString("net_wt");
                          selection.size = selectionJson.getString("size");
                          selection.karat = selectionJson.getString("karat");
                          selection.piece = selectionJson.getString("piece");
                          selection.tone = selectionJson.getString("tone");
                          selection.certification = selectionJson.getString("certification");
                          selection.hallmarking = selectionJson.getString("hallmarking");
                          selectionJson.getString("price");
                          selection.diamondCatalogueId = selectionJson.getString("diamond_catalogue_id");
                          selection.quantity = selectionJson.getString("quantity");
                          selection.remarks = selectionJson.getString("remarks");
                          if (selectionJson.has("length_(inches)"))
                            selection.lengthInches = selectionJson.getString("length_(inches)");
                          if (selectionJson.has("variant"))
                            selection.variant = selectionJson.getString("variant");
                          // material_types from every in-cart selection are merged into the item's
                          // materialTypes, skipping values already present. Two selections that
                          // both list the same type add it once.
                          if (selectionJson.has("material_types")) {
                            JSONArray materialTypes = selectionJson.getJSONArray("material_types");
                            for (int k = 0; k < materialTypes.length(); k++) {
                              if (!cartItem.materialTypes.contains(materialTypes.getString(k)))
                                cartItem.materialTypes.add(materialTypes.getString(k));
                            }
                          }
                          if (selectionJson.has("material_details")) {
                            JSONArray materialArray = selectionJson.getJSONArray("material_details");
                            // selection.materials is created only when material_details has at
                            // least one entry. Each detail is added to both the item's materials
                            // and this selection's list, so the item's list collects the details
                            // of all its selections.
                            if (materialArray.length() > 0) {
                              selection.materials = new ArrayList<>();
                              for (int k = 0; k < materialArray.length(); k++) {
                                JSONObject materialJson = materialArray.getJSONObject(k);
                                OrderItem.MaterialDetail materialDetail = new OrderItem.MaterialDetail();
                                materialDetail.id = materialJson.getString("id");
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
                                cartItem.materials.add(materialDetail);
                                selection.materials.add(materialDetail);
                              }
                            }
                          }
                        }
                        // A selection is added even when it is not in the cart. selections ends up
                        // with one entry per checkbox whose id had a default-selection key.
                        cartItem.selections.add(selection);
                      }
                    }
                  } else {
                    // Without checkboxes only the first default selection is used
                    String firstKey = defaultSelection.keys().hasNext() ? defaultSelection.keys().next() : "";
                    // keys() is called twice and each call starts a fresh iterator, so next()
                    // returns the same first key that hasNext() checked. With no keys, no
                    // selection is added.
                    if (!firstKey.isEmpty()) {
                      JSONArray selectionArray = defaultSelection.getJSONArray(firstKey);
                      // The steps below mirror the checkbox branch: one selection is built from
                      // the first array element, with detail fields and materials read only when
                      // in_cart is "1".
                      JSONObject selectionJson = selectionArray.getJSONObject(0);
                      OrderItem.CartItem selection = new OrderItem.CartItem();
                      selection.id = selectionJson.getString("product_id");
                      selection.json = selectionJson.toString();
                      selection.inCart = selectionJson.getString("in_cart");
                      selection.categoryName = selectionJson.getString("cat_name");
                      selection.searchItemCode = selectionJson.getString("search_item_code");
                      selection.random = selectionJson.getString("random");
                      if (selection.inCart != null && selection.inCart.equalsIgnoreCase("1")) {
                        selectionJson.getString("id");
                        selection.selectedGrossWt = selectionJson.getString("selected_gross_wt");
                        selection.netWt = selectionJson.getString("net_wt");
                        selection.size = selectionJson.getString("size");
                        selection.karat = selectionJson.getString("karat");
                        selection.piece = selectionJson.getString("piece");
                        selection.tone = selectionJson.getString("tone");
                        selection.certification = selectionJson.getString("certification");
                        selection.hallmarking = selectionJson.getString("hallmarking");
                        selectionJson.getString("price");
                        selection.diamondCatalogueId = selectionJson.getString("diamond_catalogue_id");
                        selection.quantity = selectionJson.getString("quantity");
                        selection.remarks = selectionJson.getString("remarks");
                        if (selectionJson.has("length_(inches)"))
                          selection.lengthInches = selectionJson.getString("length_(inches)");
                        if (selectionJson.has("variant"))
                          selection.variant = selectionJson.getString("variant");
                        if (selectionJson.has("material_types")) {
                          JSONArray materialTypes = selectionJson.getJSONArray("material_types");
                          for (int j = 0; j < materialTypes.length(); j++) {
                            if (!cartItem.materialTypes.contains(materialTypes.getString(j)))
                              cartItem.materialTypes.add(materialTypes.getString(j));
                          }
                        }
                        if (selectionJson.has("material_details")) {
                          JSONArray materialArray = selectionJson.getJSONArray("material_details");
                          if (materialArray.length() > 0) {
                            selection.materials = new ArrayList<>();
                            for (int j = 0; j < materialArray.length(); j++) {
                              JSONObject materialJson = materialArray.getJSONObject(j);
                              OrderItem.MaterialDetail materialDetail = new OrderItem.MaterialDetail();
                              materialDetail.id = materialJson.getString("id");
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
                              cartItem.materials.add(materialDetail);
                              selection.materials.add(materialDetail);
                            }
                          }
                        }
                      }
                      // At most one selection is added on this path, and it is added whatever its
                      // in_cart value.
                      cartItem.selections.add(selection);
                    }
                  }
                  if (productJson.has("status_details")) {
                    if (productJson.get("status_details") instanceof JSONObject) {
                      JSONObject statusJson = productJson.optJSONObject("status_details");
                      if (statusJson != null) {
                        statusJson.getString("status_name");
                        statusJson.getString("background_color");
                        statusJson.getString("foreground_color");
                      }
                    } else if (productJson.get("status_details") instanceof JSONArray) {
                      JSONArray statusArray = productJson.getJSONArray("status_details");
                      if (!productJson.isNull("status_details") && productJson.getJSONArray("status_details").length() >= 3) {
                        statusArray.getString(0);
                        statusArray.getString(1);
                        statusArray.getString(2);
                      }
                    }
                  }
                  // params is required and only its first element is read. An empty array leaves
                  // the item with no attributes and no paramCodes.
                  JSONArray paramsArray = productJson.getJSONArray("params");
                  if (paramsArray.length() > 0) {
                    JSONObject paramsJson = paramsArray.getJSONObject(0);
                    // Params are keyed "1", "2", ... up to the number of entries
                    for (int j = 0; j < paramsJson.length(); j++) {
                      // Keys are built from the loop index, so an object with three entries is
                      // read as "1", "2" and "3". If its keys are numbered differently, such as
                      // starting at 0, getJSONObject throws and parsing stops.
                      JSONObject paramJson = paramsJson.getJSONObject("" + (j + 1));
                      CartItem2.CartItemAttribute cartItemAttribute = new CartItem2.CartItemAttribute();
                      cartItemAttribute.label = paramJson.getString("label");
                      cartItemAttribute.selectedValue = paramJson.getString("selected_value");
                      cartItemAttribute.shortCode = paramJson.getString("short_code");
                      // display_width falls back to "b" when absent.
                      cartItemAttribute.displayWidth = paramJson.has("display_width")
                          ? paramJson.getString("display_width") : "b";
                      // Per-attribute extras live on the product object, not the param, under keys
                      // built from the short code. For short code sz these are
                      // show_custom_input_for_sz, custom_input_placeholder_for_sz and
                      // sz_catalogue.
                      if (productJson.has("show_custom_input_for_" + cartItemAttribute.shortCode))
                        cartItemAttribute.customInput = productJson.getString("show_custom_input_for_" + cartItemAttribute.shortCode);
                      if (productJson.has("custom_input_placeholder_for_" + cartItemAttribute.shortCode))
                        cartItemAttribute.placeholder = productJson.getString("custom_input_placeholder_for_" + cartItemAttribute.shortCode);
                      // Catalogue strings are appended to the attribute's existing catalogue list
                      // in array order.
                      if (productJson.has(cartItemAttribute.shortCode + "_catalogue")) {
                        JSONArray catalogueArray = productJson.getJSONArray(cartItemAttribute.shortCode + "_catalogue");
                        for (int k = 0; k < catalogueArray.length(); k++) {
                          cartItemAttribute.catalogue.add(catalogueArray.getString(k));
                        }
                      }
                      // paramCodes and attributes are appended together, so the same index refers to
                      // the same attribute in both.
                      cartItem.paramCodes.add(cartItemAttribute.shortCode);
                      cartItem.attributes.add(cartItemAttribute);
                    }
                  }
                  // The item is added only after all its fields have parsed. If any read above
                  // throws, this product is dropped along with every product after it.
                  CartGroupFragment.getSummary(this.fragment).products.add(cartItem);
                }
              }
            }
          }
          // The page counter moves from 0 to 1 only in the non-"[]" branch and only when isLoading
          // reports false. Pages above 0 are never advanced here.
          if (this.fragment.page == 0 && !CartGroupFragment.isLoading(this.fragment))
            CartGroupFragment.setPage(this.fragment, this.fragment.page + 1);
        }
        // setupAdapter runs after both branches, including an "[]" reply, but not after an
        // exception.
        CartGroupFragment.setupAdapter(this.fragment);
      } catch (Exception exception) {
        exception.printStackTrace();
      }
      // Placed outside the try, so it runs after a successful parse and after a caught failure
      // alike.
      CartGroupFragment.clearLastPage(this.fragment);
    }

    @Override
    public void onError(VolleyError volleyError) {
      volleyError.printStackTrace();
      // Only lastPage is reset on a network error; the summary, products and page are left as they
      // were.
      this.fragment.lastPage = false;
    }
  }
