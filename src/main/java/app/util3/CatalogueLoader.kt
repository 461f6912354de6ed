/*
 * Turns the server's product JSON into CatalogueItem objects and fetches catalogue pages for the
 * screens that show them. loadCatalogue builds a form map from the caller's filters, the stored
 * session id and AppSession settings, rewrites the mode, posts the map, and hands each non-error
 * object of the JSON array reply to parseProduct with the rewritten mode. parseProduct fills one
 * CatalogueItem key by key, recurses into subproducts, and stops at the first required key that is
 * absent or malformed, returning what it filled so far. Both methods read AppSession settings, and
 * parseProduct also writes AppSession's image base paths, so the order in which products are
 * parsed decides those shared values.
 */
package app.util3

import android.content.Context
import api.ApiConfig
import app.config2.ThemeConfig
import app.callbacks.ResultCallback
import app.catalogue.model.CatalogueItem
import app.catalogue.model.ProductLabelValue
import app.catalogue.model.SelectionPosition
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.common.models.CartItem2
import com.evravan.jewelflowpro.common.models.NamedItem
import app.catalog.model.LabourTone
import network.ApiClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import prefs.PreferenceStore

/**
 * Has no fields of its own. The companion holds a lazily created shared instance and the parser,
 * so parseProduct can be called without any loader object.
 */
class CatalogueLoader() {

    companion object {
        /**
         * Public and mutable, so other code can replace or clear it; getInstance builds a new
         * loader only when it finds null here.
         */
        @JvmField
        var instance: CatalogueLoader? = null

        /**
         * Creates the loader on the first call and returns that same object on later calls. The
         * cast relies on the branch above having just filled a null field.
         */
        @JvmStatic
        fun getInstance(): CatalogueLoader {
            if (instance == null)
                instance = CatalogueLoader()
            return instance as CatalogueLoader
        }

        /**
         * Returns a CatalogueItem for every call, never null: all exceptions inside are caught and
         * the partly filled item is returned. modeInput decides which id key is read and whether
         * designInventory is set; whichMaster names the table; isSubproduct stops the item from
         * writing AppSession's image base paths. Required keys are read with getString,
         * getJSONArray or getJSONObject, so one absent required key ends parsing at that point and
         * every later field keeps its CatalogueItem default. Optional keys go through has checks
         * or opt calls with fallbacks.
         */
        @JvmStatic
        fun parseProduct(
            jsProdRaw: JSONObject,
            modeInput: String,
            whichMaster: String,
            isSubproduct: Boolean
        ): CatalogueItem {
            // Created before the try so the catch can still return it; any field not reached
            // before an exception keeps the value CatalogueItem gives it.
            val product: CatalogueItem = CatalogueItem()
            // Attached first, so even a product whose parsing fails at its first required key
            // still carries its raw JSON.
            product.rawJson = jsProdRaw

            try {
                var mode: String = modeInput

                // Only in "filter" mode is designInventory set here, to the whichMaster string
                // exactly as the caller passed it.
                if (mode == "filter") {
                    product.designInventory = whichMaster
                }
                // In the order and past-order modes the id always comes from design_master_id,
                // whatever whichMaster says. In other modes whichMaster picks the key, compared
                // ignoring case, so "Design_Master" also reads design_master_id and any other
                // value reads inventory_master_id. loadCatalogue passes its rewritten mode, so a
                // request made with "order" arrives here as "order_filter", which is in this list.
                if (mode == "order" || mode == "order_filter" || mode == "past_orders" || mode == "all_past_orders" || mode == "all_past_orders_filter")
                    product.masterId = jsProdRaw.getString("design_master_id")
                else {
                    if (whichMaster.equals("design_master", true) == true)
                        product.masterId = jsProdRaw.getString("design_master_id")
                    else
                        product.masterId = jsProdRaw.getString("inventory_master_id")
                }
                // search_item_code is required; a product without it comes back with only the raw
                // JSON, designInventory and masterId set.
                product.searchItemCode = jsProdRaw.getString("search_item_code")
                // The has/getString pairs and optString calls from here on apply their fallback
                // only when the key is absent. For example a product without show_labour_details
                // gets "0", and one without mfg_code gets "".
                product.showLabourDetails = if (jsProdRaw.has("show_labour_details")) jsProdRaw.getString("show_labour_details") else "0"
                product.mfgCode = if (jsProdRaw.has("mfg_code")) jsProdRaw.getString("mfg_code") else ""
                product.moqType = if (jsProdRaw.has("moq_type")) jsProdRaw.getString("moq_type") else ""
                product.unitForPcs = if (jsProdRaw.has("unit_for_pcs")) jsProdRaw.getString("unit_for_pcs") else ""
                product.unitForWeight = if (jsProdRaw.has("unit_for_weight")) jsProdRaw.getString("unit_for_weight") else ""
                product.enableSetAndPcsLogic = jsProdRaw.optString("enable_set_and_pcs_logic", "0")
                product.enableQtyEqualPcs = jsProdRaw.optString("enable_qty_equal_pcs", "0")

                // Every moq_data entry must have both weight_variant and moq_value. One entry
                // lacking either throws, which abandons the whole product rather than that entry.
                // When moq_data is absent, moqData keeps its default.
                if (jsProdRaw.has("moq_data")) {
                    val items = jsProdRaw.getJSONArray("moq_data")
                    val moqdata = ArrayList<CatalogueItem.MoqEntry>()

                    for (j in 0..<items.length()) {
                        val obj = items.getJSONObject(j)
                        val pair = CatalogueItem.MoqEntry().apply{
                            weightVariant = obj.getString("weight_variant")
                            moqValue = obj.getString("moq_value")
                        }
                        moqdata.add(pair)
                    }
                    product.moqData = moqdata
                }

                // An absent or empty min_order_quantity becomes "1": "" gives "1", while "3" stays
                // "3". cartMinOrderQuantity starts from the same rule and may be replaced further
                // down by the quantity already in the cart.
                product.minOrderQuantity = if (jsProdRaw.has("min_order_quantity")) (if (jsProdRaw.getString("min_order_quantity")
                        .length > 0
                ) jsProdRaw.getString("min_order_quantity") else "1") else "1"
                product.cartMinOrderQuantity =
                    if (jsProdRaw.has("min_order_quantity"))
                        (if (jsProdRaw.getString("min_order_quantity").length > 0)
                            jsProdRaw.getString("min_order_quantity")
                        else "1")
                    else "1"
                // category_name and cat_alias are required; product_name, show_atc_matrix and
                // show_atc_matrix_for_allproducts are only set when present.
                product.categoryName = jsProdRaw.getString("category_name")
                product.catAlias = jsProdRaw.getString("cat_alias")
                if (jsProdRaw.has("product_name")) product.productName = jsProdRaw.getString("product_name")
                if (jsProdRaw.has("show_atc_matrix")) product.showAtcMatrix = jsProdRaw.getString("show_atc_matrix")
                // Unlike most flags here, the add-to-cart button flag defaults to "Yes" rather
                // than "0".
                product.showAddToCartButton = jsProdRaw.optString("show_add_to_cart_button", "Yes")
                if (jsProdRaw.has("show_atc_matrix_for_allproducts")) product.showAtcMatrixForAllProducts = jsProdRaw.getString("show_atc_matrix_for_allproducts")
                product.productFootNote = if (jsProdRaw.has("product_foot_note")) jsProdRaw.getString("product_foot_note") else ""
                if (isSubproduct == false) {
                    if (jsProdRaw.has("large_image_path"))
                        AppSession.getInstance().largeImageBasePath = AppSession.getInstance().settings["cdn"]!!.trim() + jsProdRaw.getString(
                            "large_image_path"
                        )
                    else
                        AppSession.getInstance().largeImageBasePath = ""
                    // Copied right after the shared value is written, so this product keeps its
                    // own path even after the next product overwrites AppSession.
                    product.largeImagePath = AppSession.getInstance().largeImageBasePath
                    if (jsProdRaw.has("small_image_path"))
                        AppSession.getInstance().smallImageBasePath = AppSession.getInstance().settings["cdn"]!!.trim() + jsProdRaw.getString(
                            "small_image_path"
                        )
                    else
                        AppSession.getInstance().smallImageBasePath = ""
                    product.smallImagePath = AppSession.getInstance().smallImageBasePath
                    if (jsProdRaw.has("zoom_image_path"))
                        AppSession.getInstance().zoomImageBasePath = AppSession.getInstance().settings["cdn"]!!.trim() + jsProdRaw.getString(
                            "zoom_image_path"
                        )
                    else
                        AppSession.getInstance().zoomImageBasePath = ""
                }
                // This assignment is outside the isSubproduct check. A subproduct therefore takes
                // whatever zoom base path AppSession holds, which is the one its top-level product
                // wrote earlier in the same parse, since subproducts are parsed at the end of
                // their parent.
                product.zoomImagePath = AppSession.getInstance().zoomImageBasePath
                // video_url and user_expired are required.
                product.videoUrl = jsProdRaw.getString("video_url")
                product.userExpired = jsProdRaw.getString("user_expired")
                product.statusPopupText = if (jsProdRaw.has("status_popup_text")) jsProdRaw.getString("status_popup_text") else ""
                // in_cart, in_wishlist, design_master_new_arrival and is_pinned default to "0"
                // when absent; image_height_type defaults to "".
                product.inCart = if (jsProdRaw.has("in_cart")) jsProdRaw.getString("in_cart") else "0"
                product.inWishlist = if (jsProdRaw.has("in_wishlist")) jsProdRaw.getString("in_wishlist") else "0"
                product.imageHeightType = if (jsProdRaw.has("image_height_type")) jsProdRaw.getString("image_height_type") else ""
                product.designMasterNewArrival = if (jsProdRaw.has("design_master_new_arrival")) jsProdRaw.getString("design_master_new_arrival") else "0"
                product.isPinned = if (jsProdRaw.has("is_pinned")) jsProdRaw.getString("is_pinned") else "0"

                var cart = null
                // cartQuantity stays null when cart_quantity is absent.
                product.cartQuantity = if (jsProdRaw.has("cart_quantity")) jsProdRaw.getString("cart_quantity") else cart

                product.showVendorMfgCode = if (jsProdRaw.has("show_vendor_mfgcode")) jsProdRaw.getString("show_vendor_mfgcode") else "0"
                product.vendorMfgCode = if (jsProdRaw.has("vendor_mfg_code")) jsProdRaw.getString("vendor_mfg_code") else ""

                // "1" in any case sets the flag true and anything else sets it false; when the key
                // is absent the flag keeps its default.
                if (jsProdRaw.has("show_info_icon_gwt")) {
                    product.showInfoIconGwt =
                        jsProdRaw.getString("show_info_icon_gwt").equals(
                            "1",
                            true
                        )
                }
                // The cart minimum is replaced only when in_cart is "1" and in_cart_qty is neither
                // empty nor "0". Example: min_order_quantity "2", in_cart "1", in_cart_qty "5"
                // gives minOrderQuantity "2" and cartMinOrderQuantity "5"; with in_cart_qty "0"
                // both stay "2".
                if (jsProdRaw.has("in_cart_qty")) {
                    product.inCartQty = jsProdRaw.getString("in_cart_qty")
                    if (product.inCart.equals("1", true) == true) {
                        if (product.inCartQty != null && !product.inCartQty.equals("", true) && !product.inCartQty
                                .equals("0", true)
                        ) product.cartMinOrderQuantity = product.inCartQty
                    }
                }
                // design_files is a required array of strings.
                val responseImages = jsProdRaw.getJSONArray("design_files")
                val designImages = ArrayList<String>()
                // The list is attached to the product before it is filled; it is the same object,
                // so entries added below appear in the product even if a later step throws.
                product.designFiles = designImages
                for (p in 0..<responseImages.length()) {
                    designImages.add(responseImages.getString(p))
                }

                // Each tone entry needs id, value, tone_image, is_selected and its own
                // design_files array; any of these absent ends the whole product's parsing.
                if (jsProdRaw.has("image_based_on_tone")) {
                    val toneImages = ArrayList<CatalogueItem.ToneImage>()
                    product.imageBasedOnTone = toneImages
                    val responseToneImages = jsProdRaw.getJSONArray("image_based_on_tone")
                    for (p in 0..<responseToneImages.length()) {
                        val objImage = responseToneImages.getJSONObject(p)
                        val newImage = CatalogueItem.ToneImage().apply{
                            id = objImage.getString("id")
                            value = objImage.getString("value")
                            // The tone image URL is the cdn setting, trimmed of characters up to
                            // and including space, followed by tone_image. A missing cdn setting
                            // throws at the !! as with the base paths.
                            imageUrl = AppSession.getInstance().settings["cdn"]!!.trim { it <= ' ' } + objImage.getString("tone_image")
                            isSelected = objImage.getString("is_selected")
                        }
                        val innerImages = objImage.getJSONArray("design_files")
                        val urls = ArrayList<String>()
                        newImage.designFiles = urls
                        for (i in 0 ..< innerImages.length()) {
                            urls.add(innerImages.getString(i))
                        }

                        toneImages.add(newImage)
                    }
                }

                // Six parallel arrays describe one label row per index; each one that is absent is
                // replaced by an empty array, so none of them is required.
                var shortCodes = jsProdRaw.optJSONArray("short_code") ?: JSONArray()
                var labels = jsProdRaw.optJSONArray("label") ?: JSONArray()
                val labelVisibles = jsProdRaw.optJSONArray("label_visible") ?: JSONArray()
                var values = jsProdRaw.optJSONArray("values") ?: JSONArray()
                val labelBolds = jsProdRaw.optJSONArray("matrix_label_bold") ?: JSONArray()
                val valueBolds = jsProdRaw.optJSONArray("matrix_value_bold") ?: JSONArray()

                // The row count is the longest of the six arrays, so rows beyond a shorter array's
                // end still appear. Example: short_code has 3 entries, label 2 and values 3, so 3
                // rows are built and the third row's label is "". When all six are absent the
                // count is 0 and labels is empty.
                val maxLen = listOf(
                    shortCodes,
                    labels,
                    values,
                    labelVisibles,
                    labelBolds,
                    valueBolds
                ).maxOf { it.length() }

                val labelTemp = ArrayList<ProductLabelValue>()

                // Fallbacks per row: label visible and label bold default to "1" and so to true,
                // value bold defaults to "0" and so to false. Only the exact string "1" counts as
                // true; "yes" or "true" give false.
                for (i in 0 until maxLen) {
                    labelTemp.add(
                        ProductLabelValue(
                            shortCodes.optString(i, ""),
                            labels.optString(i, ""),
                            values.optString(i, ""),
                            labelVisibles.optString(i, "1") == "1",
                            labelBolds.optString(i, "1") == "1",
                            valueBolds.optString(i, "0") == "1"
                        )
                    )
                }
                // toList stores a read-only copy of the rows built above.
                product.labels = labelTemp.toList()

                // selection_multiple_grosswt and selection_karat_catalogue are required arrays.
                // The karat list must be filled before karat_rate_change is read, since that block
                // loops over it.
                val arrSelectionMultGwt = jsProdRaw.getJSONArray("selection_multiple_grosswt")
                val selMulGwt = ArrayList<String>()
                product.selectionMultipleGrossWt = selMulGwt
                for (i in 0..<arrSelectionMultGwt.length()) {
                    selMulGwt.add(arrSelectionMultGwt.getString(i))
                }

                val arrSelectionKarat = jsProdRaw.getJSONArray("selection_karat_catalogue")
                val selKarat = ArrayList<String>()
                product.selectionKaratCatalogue = selKarat
                for (i in 0..<arrSelectionKarat.length()) {
                    selKarat.add(arrSelectionKarat.getString(i))
                }

                // The diamond catalogue is a JSON object keyed by option. Each key goes into
                // selectionDiamondCatalogue and a ClarityOption at the same index goes into
                // diamondCatalogueEntries, in the order the keys iterator yields them. Each value
                // must hold clarity_id, clarity_name, color_id and color_name. When the object is
                // absent or not an object, both lists are still set, empty.
                val arrSelectionDiaClarity =
                    jsProdRaw.optJSONObject("selection_diamond_catalogue")
                val selDiaClarity = ArrayList<String>()
                val diamondCatalogueEntries = ArrayList<CatalogueItem.ClarityOption>()
                product.selectionDiamondCatalogue = selDiaClarity
                product.diamondCatalogueEntries = diamondCatalogueEntries
                if (arrSelectionDiaClarity != null) {
                    val iter = arrSelectionDiaClarity.keys()

                    while (iter.hasNext()) {
                        val Key = iter.next()
                        selDiaClarity.add(Key)
                        val obj = CatalogueItem.ClarityOption().apply{
                            key = Key
                            clarityId = arrSelectionDiaClarity.getJSONObject(Key).getString("clarity_id")
                            clarityName = arrSelectionDiaClarity.getJSONObject(Key).getString("clarity_name")
                            colorId = arrSelectionDiaClarity.getJSONObject(Key).getString("color_id")
                            colorName = arrSelectionDiaClarity.getJSONObject(Key).getString("color_name")
                        }
                        diamondCatalogueEntries.add(obj)
                    }
                }

                // Same shape as the catalogue above but each value only needs color_id and
                // color_name, and the option's key is not stored in the ClarityOption; the key at
                // index i of selectionDiamondColorCatalogue belongs to the entry at index i of
                // diamondColorEntries.
                val arrSelectionDiaColor =
                    jsProdRaw.optJSONObject("selection_diamond_color_catalogue")
                val selDiaColor = ArrayList<String>()
                val selColorDiaList = ArrayList<CatalogueItem.ClarityOption>()
                product.selectionDiamondColorCatalogue = selDiaColor
                product.diamondColorEntries = selColorDiaList
                if (arrSelectionDiaColor != null) {
                    val iter = arrSelectionDiaColor.keys()
                    while (iter.hasNext()) {
                        val Key = iter.next()
                        selDiaColor.add(Key)
                        val objVo = CatalogueItem.ClarityOption().apply {
                            colorId = arrSelectionDiaColor.getJSONObject(Key).getString("color_id")
                            colorName = arrSelectionDiaColor.getJSONObject(Key).getString("color_name")
                        }
                        selColorDiaList.add(objVo)
                    }
                }

                // Clarity counterpart of the color block: keys go into
                // selectionDiamondClarityCatalogue and each value needs clarity_id and
                // clarity_name.
                val arrSelectionDiaClarity2 =
                    jsProdRaw.optJSONObject("selection_diamond_clarity_catalogue")
                val selDiaClarity2 = ArrayList<String>()
                val selClarityDiaList = ArrayList<CatalogueItem.ClarityOption>()
                product.selectionDiamondClarityCatalogue = selDiaClarity2
                product.diamondClarityEntries = selClarityDiaList
                if (arrSelectionDiaClarity2 != null) {
                    val iter = arrSelectionDiaClarity2.keys()
                    while (iter.hasNext()) {
                        val Key = iter.next()
                        selDiaClarity2.add(Key)
                        val objVo = CatalogueItem.ClarityOption().apply {
                            clarityId = arrSelectionDiaClarity2.getJSONObject(Key).getString("clarity_id")
                            clarityName = arrSelectionDiaClarity2.getJSONObject(Key).getString("clarity_name")
                        }
                        selClarityDiaList.add(objVo)
                    }
                }

                // When either query key is absent the matching list keeps its default; when
                // present it must be an array.
                if (jsProdRaw.has("certification_selection_query")) {
                    val arrCertSelection =
                        jsProdRaw.getJSONArray("certification_selection_query")
                    val selCert = ArrayList<String>()
                    product.certificationSelectionQuery = selCert
                    for (i in 0..<arrCertSelection.length()) {
                        selCert.add(arrCertSelection.getString(i))
                    }
                }
                if (jsProdRaw.has("hallmarking_selection_query")) {
                    val arrHallmarkSelection =
                        jsProdRaw.getJSONArray("hallmarking_selection_query")
                    val arrHallmark = ArrayList<String>()
                    product.hallmarkingSelectionQuery = arrHallmark
                    for (i in 0..<arrHallmarkSelection.length()) {
                        arrHallmark.add(arrHallmarkSelection.getString(i))
                    }
                }
                // Parse karat rates
                if (jsProdRaw.has("karat_rates")) {
                    // karat_value is read with optString, so an entry without it gets ""; rate is
                    // required. An empty array leaves karatRates as a new empty list.
                    val arrKaratRates = jsProdRaw.getJSONArray("karat_rates")
                    product.karatRates = ArrayList<CatalogueItem.KaratRate>()
                    if (arrKaratRates.length() > 0) {
                        for (kr in 0..<arrKaratRates.length()) {
                            val objKaratRates = arrKaratRates.getJSONObject(kr)
                            val objKT = CatalogueItem.KaratRate().apply {
                                karatValue = objKaratRates.optString("karat_value")
                                rate = objKaratRates.getString("rate")
                            }

                            product.karatRates.add(objKT)
                        }
                    }
                }
                // Parse product mrp and offer discount %
                if (jsProdRaw.has("product_mrp_discount")) {
                    // The discount object is stored as a one-element list; product_mrp and
                    // product_discount are each optional, and an empty object still adds one
                    // ProductPricing with its default fields.
                    val objMrpDiscount = jsProdRaw.getJSONObject("product_mrp_discount")
                    product.productMrpDiscount = ArrayList<CatalogueItem.ProductPricing>()
                    val newObj = CatalogueItem.ProductPricing()
                    if (objMrpDiscount.has("product_mrp")) {
                        newObj.productMrp = objMrpDiscount.getString("product_mrp")
                    }
                    if (objMrpDiscount.has("product_discount")) {
                        newObj.productDiscount = objMrpDiscount.getString("product_discount")
                    }
                    product.productMrpDiscount.add(newObj)
                }

                if (jsProdRaw.has("size_change_values")) {
                    val arrSelectionSizeChg = jsProdRaw.getJSONArray("size_change_values")
                    for (sizeChange in 0..<arrSelectionSizeChg.length()) {
                        val objSizeChg = arrSelectionSizeChg.getJSONObject(sizeChange)
                        product.sizeChangeValues = ArrayList<String>()
                        val valRateDec = objSizeChg.getString("rate_decrease")
                        val valRateInc = objSizeChg.getString("rate_increase")
                        product.sizeChangeValues.add(valRateDec)
                        product.sizeChangeValues.add(valRateInc)
                    }
                }
                // Cleared first so a reused list never carries names from a previous parse. Each
                // entry becomes a NamedItem that MetalKaratLookup later searches by name, ignoring
                // case, returning its id; the karat_rate_change block relies on this list being
                // filled already.
                product.metalKaratDisplayActualNameList.clear()
                if (jsProdRaw.has("metal_karat_display_name_vs_metal_karat_name_array")) {
                    val arrSelectionKaratChg =
                        jsProdRaw.getJSONArray("metal_karat_display_name_vs_metal_karat_name_array")
                    for (karatChange in 0..<arrSelectionKaratChg.length()) {
                        val objMKDisplayVsActual =
                            arrSelectionKaratChg.optJSONObject(karatChange)
                        val metalKaratDisplayName = NamedItem(
                            objMKDisplayVsActual.getString("metal_karat_display_name"),
                            objMKDisplayVsActual.getString("metal_karat_name")
                        )
                        product.metalKaratDisplayActualNameList.add(metalKaratDisplayName)
                    }
                }
                // Every object in karat_rate_change is matched against the product's selectable
                // karats. For each entry of selectionKaratCatalogue the lookup gives an actual
                // karat; when the object has a key with that name, each element of that key's
                // array becomes an ItemChange. Example: selection_karat_catalogue ["18KT"] and a
                // NamedItem whose name is "18kt" and id "K18" give "K18"; an object
                // {"K18":[{"karat_name":"A","rate":"10"}]} then adds one ItemChange with
                // metalKarat "K18", karatName "A" and rate "10".
                if (jsProdRaw.has("karat_rate_change")) {
                    val arrSelectionKaratChg = jsProdRaw.getJSONArray("karat_rate_change")
                    product.karatRateChange = ArrayList<CatalogueItem.ItemChange>()
                    for (karatChange in 0..<arrSelectionKaratChg.length()) {
                        val objItemChange =
                            arrSelectionKaratChg.optJSONObject(karatChange)
                        // optJSONObject yields null for array elements that are not objects, and
                        // those elements are skipped.
                        if (objItemChange != null) {
                            for (i in product.selectionKaratCatalogue.indices) {
                                val mkd = product.metalKaratDisplayActualNameList
                                val catalogue = product.selectionKaratCatalogue[i]
                                val actualMetalKarat =
                                    MetalKaratLookup.findActualKarat(catalogue, mkd)
                                // The lookup returns "" when no name matches; that case and the
                                // literal string "null" are both skipped, so unmatched karats add
                                // nothing.
                                if (actualMetalKarat.length > 0 && actualMetalKarat != "null") {
                                    if (objItemChange.has(actualMetalKarat)) {
                                        val dynamicArray =
                                            objItemChange.getJSONArray(actualMetalKarat)
                                        for (y in 0..<dynamicArray.length()) {
                                            val karatChanged = dynamicArray.getJSONObject(y)
                                            val objItem = CatalogueItem.ItemChange()
                                            objItem.metalKarat = actualMetalKarat
                                            // karatName falls back to the literal text "null" when
                                            // the element has no karat_name; rate is required.
                                            objItem.karatName =
                                                karatChanged.optString("karat_name", "null")
                                            objItem.rate = karatChanged.getString("rate")
                                            product.karatRateChange.add(objItem)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Parse karat_fine_perc
                if (jsProdRaw.has("karat_fine_perc")) {
                    // Has its own try so a malformed karat_fine_perc, for example an array instead
                    // of an object, is only logged and the rest of the product still parses. Each
                    // key becomes a FineRow whose percentage is that key's value as a string; an
                    // empty object leaves karatFinePerc at its default.
                    try {
                        val karatFinePercObj = jsProdRaw.getJSONObject("karat_fine_perc")
                        if (karatFinePercObj.length() > 0) {
                            product.karatFinePerc = ArrayList<CatalogueItem.FineRow>()
                            val Keys = karatFinePercObj.keys()
                            while (Keys.hasNext()) {
                                val Key = Keys.next()
                                val newObj = CatalogueItem.FineRow().apply{
                                    karat = Key
                                    percentage = karatFinePercObj.getString(Key)
                                }
                                product.karatFinePerc.add(newObj)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // type, labour_name and rate are required in each entry; amount falls back to "0",
                // and the karat rate, badge colors and frontend visibility are only set when
                // present.
                if (jsProdRaw.has("labour_details")) {
                    val arrLabourDetails = jsProdRaw.getJSONArray("labour_details")
                    product.labourDetails = ArrayList<CatalogueItem.LabourEntry>()
                    for (i in 0..<arrLabourDetails.length()) {
                        val objLabourDetails = arrLabourDetails.getJSONObject(i)

                        val newObj = CatalogueItem.LabourEntry().apply {
                            type = objLabourDetails.getString("type")
                            labourName = objLabourDetails.getString("labour_name")
                            rate = objLabourDetails.getString("rate")
                            amount =
                                if (objLabourDetails.has("amount")) objLabourDetails.getString("amount") else "0"
                            if (objLabourDetails.has("karat_type_rate")) {
                                karatTypeRate = objLabourDetails.getString("karat_type_rate")
                            }
                            if (objLabourDetails.has("badge_bg_color")) {
                                badgeBgColor = objLabourDetails.getString("badge_bg_color")
                            }
                            if (objLabourDetails.has("badge_border_color")) {
                                badgeBorderColor = objLabourDetails.getString("badge_border_color")
                            }
                            if (objLabourDetails.has("visible_on_frontend")) {
                                visibleOnFrontend = objLabourDetails.getString("visible_on_frontend")
                            }
                        }

                        product.labourDetails.add(newObj)
                    }
                }
                // Elements that are not objects are skipped through optJSONObject, but each object
                // must have name, certification_calc_type, rate and cts.
                if (jsProdRaw.has("cert_rates")) {
                    val arrCertRates = jsProdRaw.getJSONArray("cert_rates")
                    product.certRates = ArrayList<CatalogueItem.CertificateOption>()

                    for (c in 0..<arrCertRates.length()) {
                        val objCertificateRates = arrCertRates.optJSONObject(c)
                        if (objCertificateRates != null) {
                            val newObj = CatalogueItem.CertificateOption().apply {
                                name = objCertificateRates.getString("name")
                                calcType = objCertificateRates.getString("certification_calc_type")
                                rate = objCertificateRates.getString("rate")
                                cts = objCertificateRates.getString("cts")
                            }
                            product.certRates.add(newObj)
                        }
                    }
                }
                // Unlike cert_rates, every element here must be an object with name and rate, or
                // the product's parsing ends.
                if (jsProdRaw.has("hallmarking_rates")) {
                    val arrHallmarkRates = jsProdRaw.getJSONArray("hallmarking_rates")
                    product.hallmarkingRates = ArrayList<CatalogueItem.HallmarkOption>()
                    for (h in 0..<arrHallmarkRates.length()) {
                        val objHallmarkRates = arrHallmarkRates.getJSONObject(h)
                        val newObj = CatalogueItem.HallmarkOption().apply {
                            name = objHallmarkRates.getString("name")
                            rate = objHallmarkRates.getString("rate")
                        }
                        product.hallmarkingRates.add(newObj)
                    }
                }

                // other_label and other_values are required arrays, stored as two separate lists;
                // nothing here checks that they have the same length.
                val arrOtherLabel = jsProdRaw.getJSONArray("other_label")
                val otherLabel = ArrayList<String>()
                product.otherLabel = otherLabel
                for (i in 0..<arrOtherLabel.length()) {
                    otherLabel.add(arrOtherLabel.getString(i))
                }
                val arrOtherValues = jsProdRaw.getJSONArray("other_values")
                val otherValue = ArrayList<String>()
                product.otherValues = otherValue
                for (i in 0..<arrOtherValues.length()) {
                    otherValue.add(arrOtherValues.getString(i))
                }

                // Each tax entry needs id, tax_name, tax_percentage, total_cost and final_cost.
                if (jsProdRaw.has("taxes")) {
                    val taxItems = jsProdRaw.getJSONArray("taxes")
                    product.taxes = ArrayList<CatalogueItem.MakingCharge>()
                    for (i in 0..<taxItems.length()) {
                        val objTaxItems = taxItems.getJSONObject(i)
                        val objTaxValues = CatalogueItem.MakingCharge().apply {
                            id = objTaxItems.getString("id")
                            taxName = objTaxItems.getString("tax_name")
                            taxPercentage = objTaxItems.getString("tax_percentage")
                            totalCost = objTaxItems.getString("total_cost")
                            finalCost = objTaxItems.getString("final_cost")
                        }

                        product.taxes.add(objTaxValues)
                    }
                }

                // selection_size_catalogue is required.
                val arrSelectionSize = jsProdRaw.getJSONArray("selection_size_catalogue")
                val selectionSize = ArrayList<String>()
                product.selectionSizeCatalogue = selectionSize
                for (i in 0..<arrSelectionSize.length()) {
                    selectionSize.add(arrSelectionSize.getString(i))
                }

                // Each custom input flag defaults to "0" and each placeholder to "Enter" when its
                // key is absent.
                product.showCustomInputForSize = if (jsProdRaw.has("show_custom_input_for_size")) jsProdRaw.getString("show_custom_input_for_size") else "0"
                product.customInputPlaceholderForSize = if (jsProdRaw.has("custom_input_placeholder_for_size")) jsProdRaw.getString("custom_input_placeholder_for_size") else "Enter"
                product.showCustomInputForKarat = if (jsProdRaw.has("show_custom_input_for_karat")) jsProdRaw.getString("show_custom_input_for_karat") else "0"
                product.customInputPlaceholderForKarat = if (jsProdRaw.has("custom_input_placeholder_for_karat")) jsProdRaw.getString("custom_input_placeholder_for_karat") else "Enter"
                product.showCustomInputForTone = if (jsProdRaw.has("show_custom_input_for_tone")) jsProdRaw.getString("show_custom_input_for_tone") else "0"
                product.customInputPlaceholderForTone = if (jsProdRaw.has("custom_input_placeholder_for_tone")) jsProdRaw.getString("custom_input_placeholder_for_tone") else "Enter"
                product.showCustomInputForGrossWt = if (jsProdRaw.has("show_custom_input_for_gross_wt")) jsProdRaw.getString("show_custom_input_for_gross_wt") else "0"
                product.customInputPlaceholderForGrossWt = if (jsProdRaw.has("custom_input_placeholder_for_gross_wt")) jsProdRaw.getString("custom_input_placeholder_for_gross_wt") else "Enter"

                // selection_piece_catalogue and selection_tone_catalogue are required arrays.
                val arrSelectionPiece = jsProdRaw.getJSONArray("selection_piece_catalogue")
                val selPiece = ArrayList<String>()
                product.selectionPieceCatalogue = selPiece
                for (i in 0..<arrSelectionPiece.length()) {
                    selPiece.add(arrSelectionPiece.getString(i))
                }

                val arrSelectionTone = jsProdRaw.getJSONArray("selection_tone_catalogue")
                val selTone = ArrayList<String>()
                product.selectionToneCatalogue = selTone
                for (i in 0..<arrSelectionTone.length()) {
                    selTone.add(arrSelectionTone.getString(i))
                }

                // Each variant needs product_id and variant_name; selectionVariantCatalogue keeps
                // its default when the key is absent.
                if (jsProdRaw.has("selection_variant_catalogue")) {
                    val arrSelectionVariant =
                        jsProdRaw.getJSONArray("selection_variant_catalogue")
                    val selectionVariantList = ArrayList<CatalogueItem.VariantOption>()
                    product.selectionVariantCatalogue = selectionVariantList
                    for (i in 0..<arrSelectionVariant.length()) {
                        val objSelectionVariant = arrSelectionVariant.getJSONObject(i)
                        val varitantObj = CatalogueItem.VariantOption().apply{
                            productId = objSelectionVariant.getString("product_id")
                            variantName =  objSelectionVariant.getString("variant_name")
                        }
                        selectionVariantList.add(varitantObj)
                    }
                }

                // An empty calculation_type becomes "custom": {"calculation_type":""} gives
                // "custom", while {"calculation_type":"ring"} keeps "ring". The object must
                // contain calculation_type when size_calculation_type is present.
                if (jsProdRaw.has("size_calculation_type")) {
                    val ctRaw = jsProdRaw.getJSONObject("size_calculation_type")
                        .getString("calculation_type")
                    product.sizeCalculationType = if (ctRaw.length == 0) "custom" else ctRaw
                }

                // defaults is a required object; its gross_wt, net_wt, karat, piece, size, tone,
                // certification, hallmarking and diamond_group keys are all required.
                val objDefaultValues = jsProdRaw.getJSONObject("defaults")
                // Weights go through b_2.formatStringDigits with the decimal count from settings. A missing count
                // setting throws at the !!, and the outer catch ends parsing here.
                product.grossWt =
                    com.google.gson.internal.b_2.formatStringDigits(
                        objDefaultValues.getString("gross_wt"),
                        AppSession.getInstance().settings["gwt_decimal_count"]!!)
                product.netWt =
                    com.google.gson.internal.b_2.formatStringDigits(
                        objDefaultValues.getString("net_wt"),
                        AppSession.getInstance().settings["nwt_decimal_count"]!!)

                // A product without design_gross_wt gets "", not a formatted zero.
                if (objDefaultValues.has("design_gross_wt")) {
                    product.designGrossWt =
                        com.google.gson.internal.b_2.formatStringDigits(
                            objDefaultValues.getString("design_gross_wt"),
                            AppSession.getInstance().settings["gwt_decimal_count"]!!)
                } else product.designGrossWt = ""

                product.karat = objDefaultValues.getString("karat")

                product.piece = objDefaultValues.getString("piece")
                product.size = objDefaultValues.getString("size")
                product.tone = objDefaultValues.getString("tone")
                product.certification = objDefaultValues.getString("certification")
                product.hallmarking = objDefaultValues.getString("hallmarking")
                product.diamondGroup = objDefaultValues.getString("diamond_group")

                // diamond_color, diamond_clarity and variant default to ""; size_divider defaults
                // to "1"; cc_length_inches keeps its default when absent.
                product.diamondColor =
                    if (objDefaultValues.has("diamond_color")) objDefaultValues.getString(
                        "diamond_color"
                    ) else ""
                product.diamondClarity =
                    if (objDefaultValues.has("diamond_clarity")) objDefaultValues.getString(
                        "diamond_clarity"
                    ) else ""
                product.sizeDivider =
                    if (objDefaultValues.has("size_divider")) objDefaultValues.getString(
                        "size_divider"
                    ) else "1"
                product.variant =
                    if (objDefaultValues.has("variant")) objDefaultValues.getString(
                        "variant"
                    ) else ""
                if (objDefaultValues.has("cc_length_inches")) {
                    product.ccLengthInches = objDefaultValues.getString("cc_length_inches")
                }
                // When default_indexes is present, gross_wt, net_wt, size, karat, karat_rate,
                // labour_charges, karat_cost, certification_charges and hallmarking_charges are
                // required in it; total_cost and the cc length, weight variant and material
                // percent keys are optional.
                if (jsProdRaw.has("default_indexes")) {
                    val objectDefaultRates = jsProdRaw.getJSONObject("default_indexes")
                    // Default Rates Related Block...
                    product.defaultGrossWt = objectDefaultRates.getString("gross_wt")
                    product.defaultNetWt = objectDefaultRates.getString("net_wt")
                    product.defaultSize = objectDefaultRates.getString("size")
                    product.defaultKarat = objectDefaultRates.getString("karat")
                    product.defaultKaratRate = objectDefaultRates.getString("karat_rate")
                    product.defaultLabourCharges = objectDefaultRates.getString("labour_charges")
                    product.defaultKaratCost = objectDefaultRates.getString("karat_cost")
                    if (objectDefaultRates.has("total_cost")) product.defaultTotalCost =
                        objectDefaultRates.getString("total_cost")

                    product.defaultCertificationCharges = objectDefaultRates.getString("certification_charges")
                    product.defaultHallmarkingCharges = objectDefaultRates.getString("hallmarking_charges")
                    if (objectDefaultRates.has("cc_length_preference")) product.defaultCcLengthPreference =
                        objectDefaultRates.getString("cc_length_preference")
                    if (objectDefaultRates.has("cc_length_inches")) product.defaultCcLengthInches =
                        objectDefaultRates.getString(
                            "cc_length_inches"
                        )
                    if (objectDefaultRates.has("weight_variant")) product.defaultWeightVariant =
                        objectDefaultRates.getString("weight_variant")
                    if (objectDefaultRates.has("material_percent")) product.defaultMaterialPercent =
                        objectDefaultRates.getString("material_percent")
                }

                // status_details is read only when it is a JSON object; a string, array or null
                // value leaves the status name and colors at their defaults.
                if (jsProdRaw.has("status_details")) {
                    if (jsProdRaw.get("status_details") is JSONObject) {
                        val objStatus = jsProdRaw.getJSONObject("status_details")
                        // Status Details
                        product.statusName = objStatus.getString("status_name")
                        product.backgroundColor = objStatus.getString("background_color")
                        product.foregroundColor = objStatus.getString("foreground_color")
                    }
                }

                val totalNames = ArrayList<String>()
                if (jsProdRaw.has("total")) {
                    val arrTotals = jsProdRaw.getJSONArray("total")
                    product.totalMaterials = ArrayList<CatalogueItem.MaterialItem>()
                    for (ri in 0..<arrTotals.length()) {
                        val objTotal = arrTotals.getJSONObject(ri)
                        totalNames.add(objTotal.getString("name"))
                    }
                }

                // Each entry needs short_code and custom_label. Its visibility starts at "0", is
                // replaced by the matching AppSession setting for the known short codes, and is
                // finally replaced by the entry's own visible value when present.
                if (jsProdRaw.has("material_position")) {
                    val materialPositionList = jsProdRaw.getJSONArray("material_position")
                    product.materialPosition = ArrayList<CatalogueItem.DisplayField>()
                    for (i in 0..<materialPositionList.length()) {
                        val `object` = materialPositionList.getJSONObject(i)
                        val shortCode = `object`.getString("short_code")
                        val customLabel = `object`.getString("custom_label")
                        var visibility: String? = "0"

                        // Twelve short codes map to settings of the same name. An unknown code
                        // keeps "0", and a known code whose setting is unset gives null.
                        when (shortCode) {
                            "subtotal" -> visibility = AppSession.getInstance()
                                .settings["subtotal"]

                            "sieve_size" -> visibility = AppSession.getInstance()
                                .settings["sieve_size"]

                            "pieces" -> visibility = AppSession.getInstance()
                                .settings["pieces"]

                            "weight" -> visibility = AppSession.getInstance()
                                .settings["weight"]

                            "cts" -> visibility = AppSession.getInstance()
                                .settings["cts"]

                            "cut" -> visibility = AppSession.getInstance()
                                .settings["cut"]

                            "rate" -> visibility = AppSession.getInstance()
                                .settings["rate"]

                            "color" -> visibility = AppSession.getInstance()
                                .settings["color"]

                            "shape" -> visibility = AppSession.getInstance()
                                .settings["shape"]

                            "total" -> visibility = AppSession.getInstance()
                                .settings["total"]

                            "material" -> visibility = AppSession.getInstance()
                                .settings["material"]

                            "clarity" -> visibility = AppSession.getInstance()
                                .settings["clarity"]
                        }


                        // The entry's own flag wins over the setting: with the "cts" setting "1"
                        // and an entry {"short_code":"cts","visible":"0"}, visibility ends as "0".
                        visibility =
                            if (`object`.has("visible")) `object`.getString("visible") else visibility

                        val displayField = CatalogueItem.DisplayField().apply {
                            this.shortCode = shortCode
                            this.customLabel = customLabel
                            this.visibility = visibility
                        }

                        product.materialPosition.add(displayField)
                    }
                }

                // Builds one SelectionPosition per entry; every key in it is optional.
                if (jsProdRaw.has("selection_position")) {
                    val selectionPositionList = jsProdRaw.getJSONArray("selection_position")
                    product.selectionPosition = ArrayList<SelectionPosition>()
                    for (i in 0..<selectionPositionList.length()) {
                        val obj = selectionPositionList.getJSONObject(i)
                        val allDependentKeys = java.util.ArrayList<String>()
                        val dependentFieldMap = HashMap<String, java.util.ArrayList<String>>()
                        // dependant_field_map maps a field to the fields that depend on it.
                        // allDependentKeys is the flattened union in key order, duplicates kept:
                        // {"a":["x","y"],"b":["y"]} gives ["x","y","y"].
                        val dependentFieldMapObj = obj.optJSONObject("dependant_field_map")
                        if (dependentFieldMapObj != null) {
                            val keys = dependentFieldMapObj.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                // A key whose value is not an array is still recorded, with an
                                // empty list, and adds nothing to allDependentKeys.
                                val valueArray = dependentFieldMapObj.optJSONArray(key)
                                val valueList = java.util.ArrayList<String>()
                                if (valueArray != null) {
                                    for (j in 0..<valueArray.length()) {
                                        val depKey = valueArray.getString(j)
                                        valueList.add(depKey)
                                    }
                                    allDependentKeys.addAll(valueList)
                                }
                                dependentFieldMap.put(key, valueList)
                            }
                        }
                        val shortCode = obj.optString("short_code")
                        val customLabel = obj.optString("custom_label")
                        // recall_api_on_change defaults to "0". catalogue_selection_based_on falls
                        // back to the AppSession setting and, when that is unset, to "buttonflow".
                        val recallApiOnChange = obj.optString("recall_api_on_change", "0")
                        val catalogueSelectionBasedOn = obj.optString(
                            "catalogue_selection_based_on",
                            AppSession.getInstance()
                                .settings["catalogue_selection_based_on"] ?: "buttonflow"
                        )

                        // Only the exact string "1" marks a parent or child parameter.
                        val hasChild: Boolean = obj.optString("has_child_param", "0") == "1"
                        val isChild: Boolean = obj.optString("is_child_param", "0") == "1"
                        val show: Boolean = obj.optString("is_child_param", "0") == "0"

                        val position = SelectionPosition(
                            shortCode,
                            customLabel,
                            recallApiOnChange,
                            catalogueSelectionBasedOn,
                            hasChild,
                            isChild,
                            dependentFieldMap,
                            allDependentKeys,
                            show
                        )
                        product.selectionPosition.add(position)
                    }
                }

                // Material and their details
                val arr1 = jsProdRaw.optJSONArray("material")
                // An absent, non-array or empty material key leaves materialKarats and
                // materialGroups untouched.
                if (arr1 != null && arr1.length() > 0) {
                    product.materialKarats.clear()
                    // Only the first object of the material array is read. Each of its keys is a
                    // karat name, and its array becomes one group in materialGroups, at the same
                    // index as the key in materialKarats.
                    val objMaterial = arr1.getJSONObject(0)
                    product.materialGroups = ArrayList<ArrayList<CatalogueItem.Product>>()

                    for (i in 0..<objMaterial.length()) {
                        val productGroup = ArrayList<CatalogueItem.Product>()
                        // names() is taken again on each pass; index i picks the same key for the
                        // karat name and for the group array.
                        var materialKeys = objMaterial.names() ?: JSONArray()

                        product.materialKarats.add(materialKeys.get(i).toString())
                        val materialArr = objMaterial.getJSONArray(
                            materialKeys.get(i).toString()
                        )

                        for (p in 0..<materialArr.length()) {
                            val materialObj = materialArr.getJSONObject(p)
                            // mat_affects_wt defaults to "Yes" and id to ""; the other fields are
                            // required in every material entry.
                            val newProduct = CatalogueItem.Product().apply {
                                id = materialObj.optString("id")
                                materialMasterId = materialObj.getString("material_master_id")
                                cts = materialObj.getString("cts")
                                weight = materialObj.getString("weight")
                                pieces = materialObj.getString("pieces")
                                otherCharges = materialObj.getString("other_charges")
                                slabId = materialObj.getString("slab_id")
                                matName = materialObj.getString("mat_name")
                                matAffectsWt = materialObj.optString("mat_affects_wt", "Yes")
                                matTypeId = materialObj.getString("mat_type_id")
                                matCalcType = materialObj.getString("mat_calc_type")
                                matUnit = materialObj.getString("mat_unit")
                                rate = materialObj.getString("rate")
                                type = materialObj.getString("type")

                                subtotal = materialObj.getString("subtotal")
                                // actualTotal and total start as the same total string.
                                actualTotal = materialObj.getString("total")
                                total = materialObj.getString("total")
                                shapeId = materialObj.getString("shape_id")
                                shapeName = materialObj.getString("shape_name")
                                // actual_cts falls back to cts and then to "0"; actual_weight
                                // falls back the same way through weight. Example: an entry with
                                // cts "0.25" and no actual_cts gets actualCts "0.25".
                                actualCts = materialObj.optString("actual_cts", materialObj.optString("cts", "0"))
                                actualWeight = materialObj.optString("actual_weight", materialObj.optString("weight", "0"))
                            }

                            // Only materials whose type is "Diamond", ignoring case, get cut,
                            // color, clarity, setting, sieve size, group rates and per-material
                            // option lists.
                            if (newProduct.type.equals("Diamond", ignoreCase = true)) {
                                //for Diamond only
                                newProduct.apply {
                                    // cut_id and cut_name are required for diamonds; the remaining
                                    // diamond fields fall back to "".
                                    cutId = materialObj.getString("cut_id")
                                    cutName = materialObj.getString("cut_name")

                                    colorId = materialObj.optString("color_id")
                                    clarityId = materialObj.optString("clarity_id")
                                    // The selected ids start equal to the material's own color and
                                    // clarity ids.
                                    selectedColorId = colorId
                                    selectedClarityId = clarityId

                                    settingId = materialObj.optString("setting_id")
                                    colorName = materialObj.optString("color_name")
                                    clarityName = materialObj.optString("clarity_name")
                                    settingName = materialObj.optString("setting_name")

                                    individualSelectedColor = materialObj.optString("individual_selected_color")
                                    individualSelectedClarity = materialObj.optString("individual_selected_clarity")

                                    //for Sieve size
                                    sieveSizeName = materialObj.optString("seive_size_name")
                                    sieveSizeId = materialObj.optString("sieve_size_id")
                                    // The selected sieve size starts equal to the material's
                                    // sieve_size_id.
                                    selectedSieveSizeId = materialObj.optString("sieve_size_id")
                                }
                                // diamond_group_rates parsing
                                val groupRatesObj = materialObj.optJSONObject("diamond_group_rates")
                                // Reset for every diamond, so groupRates is an empty list when
                                // diamond_group_rates is absent, empty or not an object. Each key
                                // becomes a GroupRate named by the key with the key's value as its
                                // rate.
                                newProduct.groupRates = ArrayList()
                                if (groupRatesObj != null && groupRatesObj.length() > 0) {
                                    val groupKeys = groupRatesObj.keys()
                                    while (groupKeys.hasNext()) {
                                        val gKey = groupKeys.next()
                                        val groupRate = CatalogueItem.Product.GroupRate()
                                        groupRate.groupName = gKey
                                        groupRate.rate = groupRatesObj.getString(gKey)
                                        newProduct.groupRates.add(groupRate)
                                    }
                                }
                                // The per-material color lists are cleared only when the key is
                                // present; keys fill colorNames and each value, which needs
                                // color_id and color_name, fills colorOptions at the same index.
                                if (materialObj.has("selection_diamond_color_catalogue")) {
                                    newProduct.colorOptions.clear()
                                    newProduct.colorNames.clear()

                                    val arrSelectionDiaColor =
                                        materialObj.optJSONObject("selection_diamond_color_catalogue")

                                    if (arrSelectionDiaColor != null) {
                                        val iter = arrSelectionDiaColor.keys()
                                        while (iter.hasNext()) {
                                            val Key = iter.next()
                                            newProduct.colorNames.add(Key)
                                            val objVo = CatalogueItem.ClarityOption().apply {
                                                colorId = arrSelectionDiaColor.getJSONObject(Key).getString("color_id")
                                                colorName = arrSelectionDiaColor.getJSONObject(Key).getString("color_name")
                                            }

                                            newProduct.colorOptions.add(objVo)
                                        }
                                    }
                                }
                                // Clarity counterpart: keys fill clarityNames, and each value
                                // needs clarity_id and clarity_name to fill clarityOptions.
                                if (materialObj.has("selection_diamond_clarity_catalogue")) {
                                    newProduct.clarityOptions.clear()
                                    newProduct.clarityNames.clear()

                                    val arrSelectionDiaClarity2 =
                                        materialObj.optJSONObject("selection_diamond_clarity_catalogue")

                                    if (arrSelectionDiaClarity2 != null) {
                                        val iter = arrSelectionDiaClarity2.keys()
                                        while (iter.hasNext()) {
                                            val Key = iter.next()

                                            newProduct.clarityNames.add(Key)
                                            val objVo = CatalogueItem.ClarityOption().apply{
                                                clarityId = arrSelectionDiaClarity2.getJSONObject(Key).getString("clarity_id")
                                                clarityName = arrSelectionDiaClarity2.getJSONObject(Key).getString("clarity_name")
                                            }

                                            newProduct.clarityOptions.add(objVo)
                                        }
                                    }
                                }

                                // Default: current color and clarity
                                newProduct.selectedColorName = newProduct.colorName
                                // The selected index is the position of the material's own color
                                // name in colorNames, or 0 when absent. Example: colorNames
                                // ["D","E","F"] with colorName "E" gives index 1; colorName "G"
                                // gives 0. Clarity follows the same rule.
                                newProduct.selectedColorIndex = if (newProduct.colorNames.contains(newProduct.selectedColorName)) newProduct.colorNames
                                    .indexOf(newProduct.selectedColorName) else 0

                                newProduct.selectedClarityName = newProduct.clarityName
                                newProduct.selectedClarityIndex = if (newProduct.clarityNames.contains(newProduct.selectedClarityName)) newProduct.clarityNames
                                    .indexOf(newProduct.selectedClarityName) else 0

                            } else {
                                // For non-diamond materials the only other step is making sure
                                // DataCacheHolder has an instance.
                                if (DataCacheHolder.instance == null) DataCacheHolder.instance = DataCacheHolder()
                            }

                            productGroup.add(newProduct)
                        }
                        product.materialGroups.add(productGroup)
                    }
                }

                // Each total entry needs mat_type_id, name, cts, weight and pieces; other_charges
                // and total are set only when present.
                if (jsProdRaw.has("total")) {
                    val arrTotals = jsProdRaw.getJSONArray("total")
                    product.totalMaterials = ArrayList<CatalogueItem.MaterialItem>()
                    for (t in 0..<arrTotals.length()) {
                        val objTotal = arrTotals.getJSONObject(t)

                        val newMaterialItem = CatalogueItem.MaterialItem().apply{
                            matTypeId = objTotal.getString("mat_type_id")
                            name = objTotal.getString("name")
                            cts = objTotal.getString("cts")
                            weight = objTotal.getString("weight")
                            pieces = objTotal.getString("pieces")
                        }
                        if (objTotal.has("other_charges"))
                            newMaterialItem.otherCharges = objTotal.getString("other_charges")
                        if (objTotal.has("total"))
                            newMaterialItem.total = objTotal.getString("total")

                        product.totalMaterials.add(newMaterialItem)
                    }
                }

                // Each subproduct is parsed with this same method, the same mode and master, and
                // isSubproduct true, so a subproduct may itself contain subproducts.
                // subproductCount equals the array length, and an empty array leaves both fields
                // at their defaults.
                if (jsProdRaw.has("subproducts")) {
                    val arrSubproducts = jsProdRaw.getJSONArray("subproducts")
                    if (arrSubproducts != null && arrSubproducts.length() > 0) {
                        product.subproducts = ArrayList<CatalogueItem>()

                        product.subproductCount = arrSubproducts.length()
                        for (j in 0..<arrSubproducts.length()) {
                            val subProduct = arrSubproducts.getJSONObject(j)
                            val parsedSubProduct = parseProduct(subProduct, modeInput, whichMaster, true)
                            product.subproducts.add(parsedSubProduct)
                        }
                    }
                }

                // no_pcs is copied only when present.
                if (jsProdRaw.has("no_pcs")) product.noPcs =
                    jsProdRaw.getString(
                        "no_pcs"
                    )

                // Each entry needs karat_name and weight; an empty array leaves
                // wtValueBasedOnKarat at its default.
                if (jsProdRaw.has("wt_value_based_on_karat")) {
                    val arrWtValueBasedKarat = jsProdRaw.getJSONArray("wt_value_based_on_karat")

                    if (arrWtValueBasedKarat != null && arrWtValueBasedKarat.length() > 0) {
                        product.wtValueBasedOnKarat = ArrayList<CatalogueItem.WeightKarat>()

                        var i = 0
                        while (i < arrWtValueBasedKarat.length()) {
                            val knv = CatalogueItem.WeightKarat()
                            val objWtValueBasedKarat = arrWtValueBasedKarat.getJSONObject(i)
                            knv.karatName = objWtValueBasedKarat.getString("karat_name")
                            knv.weight = objWtValueBasedKarat.getString("weight")

                            product.wtValueBasedOnKarat.add(knv)
                            i++
                        }
                    }
                }
                // Size counterpart: each entry needs size_name and weight.
                if (jsProdRaw.has("wt_value_based_on_size")) {
                    val arrWtValueBasedSize = jsProdRaw.getJSONArray("wt_value_based_on_size")

                    if (arrWtValueBasedSize != null && arrWtValueBasedSize.length() > 0) {
                        product.wtValueBasedOnSize = ArrayList<CatalogueItem.WeightSize>()

                        var i = 0
                        while (i < arrWtValueBasedSize.length()) {
                            val knv = CatalogueItem.WeightSize()
                            val objWtValueBasedSize = arrWtValueBasedSize.getJSONObject(i)
                            knv.sizeName = objWtValueBasedSize.getString("size_name")
                            knv.weight = objWtValueBasedSize.getString("weight")

                            product.wtValueBasedOnSize.add(knv)
                            i++
                        }
                    }
                }

                // Both keys here are optional: size_name becomes "" when absent, and moq and
                // max_order_quantity pass through AppUtils.toDecimalString starting from "" when
                // absent.
                if (jsProdRaw.has("moq_value_based_on_size")) {
                    val arrWtValueBasedSize = jsProdRaw.getJSONArray("moq_value_based_on_size")

                    if (arrWtValueBasedSize != null && arrWtValueBasedSize.length() > 0) {
                        product.moqValueBasedOnSize = ArrayList<CatalogueItem.MoqSize>()

                        var i = 0
                        while (i < arrWtValueBasedSize.length()) {
                            val knv = CatalogueItem.MoqSize()
                            val objWtValueBasedSize = arrWtValueBasedSize.getJSONObject(i)
                            knv.sizeName = objWtValueBasedSize.optString("size_name")
                            knv.moq = AppUtils.toDecimalString(objWtValueBasedSize.optString("moq"))
                            knv.maxOrderQuantity =
                                AppUtils.toDecimalString(objWtValueBasedSize.optString("max_order_quantity"))

                            product.moqValueBasedOnSize.add(knv)
                            i++
                        }
                    }
                }

                // Each entry needs size_name and labour; an empty array leaves
                // labourValueBasedOnSize at its default.
                if (jsProdRaw.has("labour_value_based_on_size"))
                {
                    val arrLabourValueBasedSize =
                        jsProdRaw.getJSONArray("labour_value_based_on_size")
                    if (arrLabourValueBasedSize.length() > 0) {
                        product.labourValueBasedOnSize = ArrayList<CatalogueItem.LabourSize>()
                        var i = 0
                        while (i < arrLabourValueBasedSize.length()) {
                            val objLabour = CatalogueItem.LabourSize().apply {
                                val objLabourValueBasedSize = arrLabourValueBasedSize.getJSONObject(i)
                                sizeName = objLabourValueBasedSize.getString("size_name")
                                labour = objLabourValueBasedSize.getString("labour")
                            }

                            product.labourValueBasedOnSize.add(objLabour)
                            i++
                        }
                    }
                }

                // tone_id is required; tone_name defaults to "", calc_type to "labour_plus" and
                // labour_value to "0". The list is replaced even when the array is empty.
                if (jsProdRaw.has("labour_value_based_on_tone")) {
                    val arrLabourValueBasedTone = jsProdRaw.getJSONArray("labour_value_based_on_tone")
                    product.labourValueBasedOnTone = java.util.ArrayList<LabourTone>()
                    for (i2 in 0 until arrLabourValueBasedTone.length()) {
                        val tone = arrLabourValueBasedTone.getJSONObject(i2)

                        val newTone = LabourTone(
                            tone.getString("tone_id"),
                            tone.optString("tone_name"),
                            tone.optString("calc_type", "labour_plus"),
                            tone.optString("labour_value", "0")
                        )

                        product.labourValueBasedOnTone.add(newTone)
                    }
                }

                // Each entry needs size_value and dia_val_mm. The list is replaced with an empty
                // one before the length check, so an empty array still clears earlier values.
                if (jsProdRaw.has("diameter_for_size")) {
                    val arrDiameterValToSize = jsProdRaw.getJSONArray("diameter_for_size")
                    product.diameterForSize = ArrayList<CatalogueItem.SizeEntry>()
                    if (arrDiameterValToSize != null && arrDiameterValToSize.length() > 0) {
                        var i = 0
                        while (i < arrDiameterValToSize.length()) {
                            val newSizeEntry = CatalogueItem.SizeEntry()
                            val objDiamValToSize = arrDiameterValToSize.getJSONObject(i)
                            newSizeEntry.sizeValue = objDiamValToSize.getString("size_value")
                            newSizeEntry.diameterMm = objDiamValToSize.getString("dia_val_mm")

                            product.diameterForSize.add(newSizeEntry)
                            i++
                        }
                    }
                }
                // default settings with values...
                product.totalMaterialVisibility = CatalogueItem.TotalMaterialVisibility()

                product.totalMaterialVisibility.material = AppSession.getInstance().settings["material"]
                product.totalMaterialVisibility.shape = AppSession.getInstance().settings["shape"]
                product.totalMaterialVisibility.color = AppSession.getInstance().settings["color"]
                product.totalMaterialVisibility.clarity = AppSession.getInstance().settings["clarity"]
                product.totalMaterialVisibility.cut = AppSession.getInstance().settings["cut"]
                product.totalMaterialVisibility.cts = AppSession.getInstance().settings["cts"]
                product.totalMaterialVisibility.weight = AppSession.getInstance().settings["weight"]
                product.totalMaterialVisibility.pieces = AppSession.getInstance().settings["pieces"]
                product.totalMaterialVisibility.rate = AppSession.getInstance().settings["rate"]
                product.totalMaterialVisibility.subtotal = AppSession.getInstance().settings["subtotal"]
                product.totalMaterialVisibility.total = AppSession.getInstance().settings["total"]
                product.totalMaterialVisibility.sieveSize = AppSession.getInstance().settings["sieve_size"]
                // advance settings with values...
                if (jsProdRaw.has("total_material_visible_setting")) {
                    // A non-empty JSON object overrides all thirteen fields, otherCharges
                    // included, and each of its keys is required; one absent key throws and ends
                    // parsing, so recommended products are then never read.
                    if (jsProdRaw.get("total_material_visible_setting") is JSONObject) {
                        val objSettings = jsProdRaw.getJSONObject("total_material_visible_setting")
                        if (objSettings.length() > 0) {
                            product.totalMaterialVisibility.material = objSettings.getString("material")
                            product.totalMaterialVisibility.shape = objSettings.getString("shape")
                            product.totalMaterialVisibility.color = objSettings.getString("color")
                            product.totalMaterialVisibility.clarity = objSettings.getString("clarity")
                            product.totalMaterialVisibility.cut = objSettings.getString("cut")
                            product.totalMaterialVisibility.cts = objSettings.getString("cts")
                            product.totalMaterialVisibility.weight = objSettings.getString("weight")
                            product.totalMaterialVisibility.pieces = objSettings.getString("pieces")
                            product.totalMaterialVisibility.rate = objSettings.getString("rate")
                            product.totalMaterialVisibility.subtotal = objSettings.getString("subtotal")
                            product.totalMaterialVisibility.otherCharges = objSettings.getString("other_charges")
                            product.totalMaterialVisibility.total = objSettings.getString("total")
                            product.totalMaterialVisibility.sieveSize = objSettings.getString("sieve_size")
                        }
                    }
                }
                // recommended products
                if (jsProdRaw.has("recommended_products")) {
                    // Each group needs id, name, featured_display_type, align, show_title,
                    // image_type, branding_img, position and a dataArray array; the view-all
                    // fields and product_count are optional.
                    val arrRecommendedProducts = jsProdRaw.getJSONArray("recommended_products")
                    product.recommendedProducts = ArrayList<CartItem2>()
                    for (p in 0..<arrRecommendedProducts.length()) {
                        val objRecommendedProductsDetails = arrRecommendedProducts.getJSONObject(p)

                        val cartItem = CartItem2().apply {
                            id = objRecommendedProductsDetails.getString("id")
                            name = objRecommendedProductsDetails.getString("name")
                            featuredDisplayType = objRecommendedProductsDetails.getString("featured_display_type")
                            align = objRecommendedProductsDetails.getString("align")
                            showTitle = objRecommendedProductsDetails.getString("show_title")
                            imageType = objRecommendedProductsDetails.getString("image_type")
                            brandingImg = objRecommendedProductsDetails.getString("branding_img")
                            position = objRecommendedProductsDetails.getString("position")

                            if (objRecommendedProductsDetails.has("show_view_all")) showViewAll =
                                objRecommendedProductsDetails.getString(
                                    "show_view_all"
                                )
                            if (objRecommendedProductsDetails.has("view_all_based")) viewAllBased =
                                objRecommendedProductsDetails.getString(
                                    "view_all_based"
                                )
                            if (objRecommendedProductsDetails.has("view_all_cat_id")) viewAllCatId =
                                objRecommendedProductsDetails.getString(
                                    "view_all_cat_id"
                                )
                            if (objRecommendedProductsDetails.has("product_count")) productCount =
                                objRecommendedProductsDetails.getString(
                                    "product_count"
                                )
                        }

                        val recommendedCatalogues =
                            objRecommendedProductsDetails.getJSONArray("dataArray")

                        cartItem.items = ArrayList<CatalogueItem>()
                        for (r in 0..<recommendedCatalogues.length()) {
                            val recommendedProduct = recommendedCatalogues.getJSONObject(r)
                            // Recommended items are built here with a small subset of fields
                            // rather than through parseProduct, so they have no materials,
                            // selections or image base paths.
                            val catRecommendedProduct = CatalogueItem().apply {
                                if (recommendedProduct.has("mfg_code")) mfgCode =
                                    recommendedProduct.getString("mfg_code")

                                enableSetAndPcsLogic = recommendedProduct.optString("enable_set_and_pcs_logic", "0")
                                enableQtyEqualPcs = recommendedProduct.optString("enable_qty_equal_pcs", "0")

                                if (recommendedProduct.has("product_name")) productName =
                                    recommendedProduct.getString("product_name")

                                // Items tagged "inventory_master" take inventory_master_id; any
                                // other tag takes design_master_id and keeps the tag, and items
                                // without a tag are treated as "design_master". Example:
                                // {"design_inventory":"inventory_master","inventory_master_id":"7"}
                                // gives masterId "7".
                                if (recommendedProduct.has("design_inventory")) {
                                    if (recommendedProduct.getString("design_inventory") == "inventory_master") {
                                        designInventory =
                                            recommendedProduct.getString("design_inventory")
                                        masterId = recommendedProduct.getString("inventory_master_id")
                                    } else {
                                        designInventory =
                                            recommendedProduct.getString("design_inventory")
                                        masterId = recommendedProduct.getString("design_master_id")
                                    }
                                } else {
                                    designInventory = "design_master"
                                    masterId = recommendedProduct.getString("design_master_id")
                                }

                                if (recommendedProduct.getString("design_files") != null && recommendedProduct.getString(
                                        "design_files"
                                    ).length > 0
                                ) designFilesPath =
                                    recommendedProduct.getString("design_files") else designFilesPath =
                                    "asd"

                                if (recommendedProduct.has("image_path")) imagePath =
                                    recommendedProduct.getString("image_path")

                                if (recommendedProduct.has("in_cart")) inCart =
                                    recommendedProduct.getString("in_cart")

                                // Same row building as the main product's labels, but only three
                                // arrays are read; every row is visible with neither label nor
                                // value bold.
                                var shortCodes = recommendedProduct.optJSONArray("short_code") ?: JSONArray()
                                var labels = recommendedProduct.optJSONArray("label") ?: JSONArray()
                                val values = recommendedProduct.optJSONArray("values") ?: JSONArray()

                                val maxLen = listOf(shortCodes, labels, values).maxOf { it.length() }

                                val rpTemp = ArrayList<ProductLabelValue>()
                                for (i in 0 until maxLen) {
                                    rpTemp.add(
                                        ProductLabelValue(
                                            shortCodes.optString(i, ""),
                                            labels.optString(i, ""),
                                            values.optString(i, ""),
                                            true,
                                            false,
                                            false
                                        )
                                    )
                                }
                                this.labels = rpTemp.toList()

                                // Here total_cost is required, unlike in the main product's
                                // default_indexes; search_item_code and mfg_code are optional.
                                if (recommendedProduct.has("default_indexes")) {
                                    val objectDefaultRates =
                                        recommendedProduct.getJSONObject("default_indexes")
                                    // Default Rates Related Block...
                                    defaultGrossWt = objectDefaultRates.getString("gross_wt")
                                    defaultNetWt = objectDefaultRates.getString("net_wt")
                                    defaultSize = objectDefaultRates.getString("size")
                                    defaultKarat = objectDefaultRates.getString("karat")
                                    defaultKaratRate = objectDefaultRates.getString("karat_rate")
                                    defaultLabourCharges =
                                        objectDefaultRates.getString("labour_charges")
                                    defaultKaratCost = objectDefaultRates.getString("karat_cost")
                                    defaultTotalCost = objectDefaultRates.getString("total_cost")

                                    if (objectDefaultRates.has("search_item_code")) defaultSearchItemCode =
                                        objectDefaultRates.getString("search_item_code")
                                    if (objectDefaultRates.has("mfg_code")) defaultMfgCode =
                                        objectDefaultRates.getString("mfg_code")
                                }

                                // As for the main product, only an object value sets the status
                                // name and colors.
                                if (recommendedProduct.has("status_details")) {
                                    if (recommendedProduct.get("status_details") is JSONObject) {
                                        val objStatus =
                                            recommendedProduct.getJSONObject("status_details")
                                        // Status Details
                                        statusName = objStatus.getString("status_name")
                                        backgroundColor = objStatus.getString("background_color")
                                        foregroundColor = objStatus.getString("foreground_color")
                                    }
                                }
                            }

                            cartItem.items.add(catRecommendedProduct)
                        }
                        product.recommendedProducts.add(cartItem)
                    }
                }
            } catch (e: Exception) {
                // Any exception, from a missing key, a wrong JSON type or an unset setting read
                // with !!, lands here after the fields already assigned; it is printed and logged,
                // not rethrown.
                e.printStackTrace()

                AppLogger.logDebug("Exception", "network Communication : ${e.message}")
            }
            // Returns the item even after an exception, so callers receive partly filled products
            // rather than an error.
            return product
        }
    }

    // Maps a metal karat display name to its actual karat name, or "" when not found
    object MetalKaratLookup {
        /**
         * Compares the display name with each item's name, ignoring case, and returns the first
         * match's id, or "" when none matches. Example: "18kt" matches an item named "18KT" and
         * returns that item's id.
         */
        @JvmStatic
        fun findActualKarat(
            displayName: String,
            metalKaratDisplayActualNameList: java.util.ArrayList<NamedItem>
        ): String {
            return metalKaratDisplayActualNameList.find { it.name.equals(displayName, true) }
                ?.id ?: ""
        }
    }

    /**
     * Posts one catalogue request and reports through callback: onResult with the parsed list on
     * success, onFinished when the request fails, when the reply cannot be read as a JSON array,
     * or when building the request throws. lanlaNexId is sent only in wishlist mode, as
     * wishlist_id; featuredId only in the featured modes; searchKeyword only for online product
     * search.
     */
    fun loadCatalogue(
        ctx: Context,
        userId: String?,
        productId: String?,
        modeInput: String,
        catId: String?,
        sort: String?,
        page: String?,
        whichMaster: String,
        collectionId: String?,
        lvGrossWt: String?,
        lvNetWt: String?,
        recallApiOnChangeShortCode: String?,
        customCatalogList: java.util.ArrayList<CatalogueItem.OptionList>,
        selectionMultipleGrossWt: String?,
        selectionKaratCatalogue: String?,
        selectionSizeCatalogue: String?,
        selectionToneCatalogue: String?,
        searchKeyword: String?,
        featuredId: String?,
        lanlaNexId: String,
        callback: ResultCallback
    ) {
        // The mode is rewritten below and the final value is both sent and captured by the
        // response handler, so parseProduct sees the rewritten mode, not modeInput.
        var mode: String = modeInput

        try {
            // Values may be null; whatever ApiClient does with null values applies to every
            // optional parameter placed here.
            val map = HashMap<String?, String?>()
            map["session_id"] = PreferenceStore(ctx, "jewelflow").getSessionId()
            map["user_id"] = userId
            map["sort"] = sort
            map["company_code"] = ThemeConfig.getBrandToken()

            // product_id is sent only when non-empty.
            if (productId.isNullOrEmpty() == false) map["product_id"] = productId

            if (whichMaster.equals("design_master", true)) map["table"] = "design_master"
            else map["table"] = "inventory_master"

            // Placeholder only; the unconditional assignment after the mode rewriting always sets
            // the value that is sent.
            map["mode"] = mode

            // UpdateCart is always turned into homescreen, whatever the status setting below
            // holds.
            if (mode == "UpdateCart") {
                mode = "homescreen"
                if (whichMaster.equals("design_master", true)) map["table"] = "design_master"
                else map["table"] = "inventory_master"
            }
            // The Kotlin nullable equals returns false for an unset setting, so the rewriting
            // branch runs both when the setting differs from "0" and when it is unset; only a "0"
            // in any case skips it.
            if (!AppSession.getInstance().settings["selected_design_status_master"]
                    .equals("0", true)
            ) {
                // Each branch sets the table from whichMaster and folds a screen mode into the
                // mode the server expects: "my_catalogue" becomes "catalogue_filter", "all"
                // becomes "all_filter".
                if (mode == "UpdateCart" || mode == "homescreen") {
                    mode = "homescreen"
                    if (whichMaster == "design_master") map["table"] = "design_master"
                    else map["table"] = "inventory_master"
                } else if (mode.equals("scanMode", true)) {
                    mode = "scanMode"
                    if (whichMaster == "design_master") map["table"] = "design_master"
                    else map["table"] = "inventory_master"
                } else if (mode == "filter") {
                    if (whichMaster.equals("design_master", true)) map["table"] = "design_master"
                    else map["table"] = "inventory_master"
                    mode = "filter"
                } else if (mode == "my_catalogue" || mode == "catalogue_filter") {
                    if (whichMaster.equals("design_master", true)) map["table"] = "design_master"
                    else map["table"] = "inventory_master"
                    mode = "catalogue_filter"
                } else if (mode == "order" || mode.equals("order_filter", true)) {
                    map["table"] = "design_master"
                    mode = "order_filter"
                } else if (mode == "all" || mode == "all_filter") {
                    if (whichMaster.equals("design_master", true)) map["table"] = "design_master"
                    else map["table"] = "inventory_master"
                    mode = "all_filter"
                } else if (mode == "all_past_orders" || mode == "past_orders" || mode == "all_past_orders_filter") map["table"] =
                    "design_master"
                else if (mode.equals(
                        "featuredBased",
                        true
                    ) || mode.equals("featuredBased_filter", true)
                ) {
                    if (whichMaster.equals("design_master", true)) map["table"] = "design_master"
                    else map["table"] = "inventory_master"
                    map["featured_id"] = featuredId
                } else {
                    if (whichMaster.equals("design_master", true)) map["table"] = "design_master"
                    else map["table"] = "inventory_master"

                    // Online search puts the keyword under a key chosen by the
                    // product_search_based_on setting: "item_code" or "search_item_code" gives
                    // search_item_code, "keyword" gives keyword, and any other value is used as
                    // the key itself. The block after the status keys adds one more search key for
                    // this mode.
                    if (mode == "product_search_online") {
                        map["mode"] = mode
                        val basedOn: String? = AppSession.getInstance().settings["product_search_based_on"]

                        if (basedOn.equals("item_code", true) || basedOn.equals(
                                "search_item_code",
                                true
                            )
                        ) map["search_item_code"] = searchKeyword
                        else if (basedOn.equals("keyword", true)) map["keyword"] = searchKeyword
                        else map[basedOn.toString()] = searchKeyword

                    } else if (mode == "newest" || mode == "newest_filter") map["mode"] = mode
                    else if (mode == "client_past_order" || mode.equals(
                            "client_past_order_filter",
                            true
                        )
                    ) map["mode"] = mode
                    else if (mode == "advance_filter") {
                        map["mode"] = mode
                    } else if (com.google.gson.internal.b_2.isWishlistMode(mode)) {
                        map["mode"] = mode
                        map["table"] = whichMaster
                        map["wishlist_id"] = lanlaNexId
                    } else if (mode == "single_design_inventory") {
                        map["mode"] = mode
                    } else if (mode == "product_search_via_qrcode") {
                        map["mode"] = mode
                    } else mode = "filter"
                }

            } else {
                // With the status setting "0" the mode is not rewritten here; apart from
                // UpdateCart it is sent as given.
                if (whichMaster.equals("design_master", true)) map["table"] = "design_master"
                else map["table"] = "inventory_master"
            }

            // The final rewritten mode replaces every earlier mode value in the map.
            map["mode"] = mode

            // Except for catalogue_filter requests, a design_master request sends the design
            // status setting and any other request sends the inventory status setting.
            if (whichMaster.equals("design_master", true)) {
                if (!(mode == "catalogue_filter")) {
                    if (whichMaster.equals("design_master", true)) map["design_status"] =
                        AppSession.getInstance().settings["selected_design_status_master"]
                    else map["inventory_status"] =
                        AppSession.getInstance().settings["selected_inventory_status_master"]
                }
            } else {
                if (!(mode == "catalogue_filter")) {
                    map["inventory_status"] =
                        AppSession.getInstance().settings["selected_inventory_status_master"]
                }
            }

            // Runs for online search whichever branch was taken above. Example: setting
            // "item_code" sends search_item_code, "keyword" sends keyword, and "search_item_code"
            // or any other value sends mfg_code, beside whatever key the earlier branch wrote.
            if (mode == "product_search_online") {
                val basedOn: String? = AppSession.getInstance().settings["product_search_based_on"]
                if (basedOn == "item_code") map["search_item_code"] = searchKeyword
                else if (basedOn.equals("keyword", true)) map["keyword"] = searchKeyword
                else map["mfg_code"] = searchKeyword
            }

            map["cat_id"] = catId

            // collection_id is sent only when non-empty.
            if (!collectionId.isNullOrEmpty() && collectionId.length > 0) map["collection_id"] =
                collectionId

            map["page"] = page
            // data and recall_api_on_change are always "1"; the selection filters are sent as
            // given, null included.
            map["data"] = "1"
            map["recall_api_on_change"] = "1"
            map["lv_net_wt"] = lvNetWt
            map["lv_gross_wt"] = lvGrossWt
            map["selection_multiple_grosswt"] = selectionMultipleGrossWt
            map["selection_karat_catalogue"] = selectionKaratCatalogue
            map["selection_size_catalogue"] = selectionSizeCatalogue
            map["selection_tone_catalogue"] = selectionToneCatalogue
            map["recall_api_on_change_short_code"] = recallApiOnChangeShortCode

            // Added last, so a custom attribute whose key equals a fixed key such as "page"
            // replaces that value; for two custom entries with the same key the later one wins.
            for (i in customCatalogList.indices) {
                map[customCatalogList.get(i).attributeKey] = customCatalogList.get(i).selectedValue
            }

            // Makes sure DataCacheHolder has an instance before the reply is parsed.
            if (DataCacheHolder.instance == null) DataCacheHolder.instance = DataCacheHolder()

            // The endpoint is the configured base URL followed by online_api/v3/Fullscreen.
            val url: String = ApiConfig(ctx).baseUrl + "online_api/v3/Fullscreen"
            val CLASS_NAME = CatalogueLoader::class.java.name
            // the session id is left out of the log
            AppLogger.logDebug(CLASS_NAME, map.filterKeys { it != "session_id" }.toString())

            val TAG = "FsvUtil"
            val RQ_NAME = "Fullscreen"
            // TAG and RQ_NAME are passed with the request to ApiClient; the callback below handles
            // the reply.
            ApiClient.postQuiet(
                ctx,
                url,
                map,
                TAG,
                RQ_NAME,
                object : ApiClient.RequestCallback {
                    override fun onStart() {}
                    // A null reply is treated as an empty array, so onResult is called with an
                    // empty list.
                    override fun onSuccess(response: String?) {
                        try {
                            val catalogList = java.util.ArrayList<CatalogueItem>()
                            val arrData = JSONArray(response ?: "[]")
                            for (i in 0..<arrData.length()) {
                                val objData = arrData.getJSONObject(i)
                                // Objects carrying an error key are skipped; others are parsed as
                                // top-level products with the final mode. Example: a reply of
                                // [{"error":"x"},{product}] yields a one-item list.
                                if (objData.has("error") == true) continue
                                catalogList.add(parseProduct(objData, mode, whichMaster, false))
                            }
                            // parseProduct catches its own exceptions, so a malformed product
                            // still adds a partly filled item; only a reply that is not a JSON
                            // array, or an element that is not an object, reaches the catch below.
                            callback.onResult(catalogList)
                        } catch (e: Exception) {
                            // On a parse failure the caller gets onFinished and no list.
                            e.printStackTrace()
                            callback.onFinished()
                        }
                    }

                    // Network errors are printed and logged by message, then reported with
                    // onFinished only.
                    override fun onError(error: VolleyError?) {
                        error?.printStackTrace()
                        val msg: String? = error?.message
                        AppLogger.logDebug("Exception", "network communication$msg")
                        callback.onFinished()
                    }
                })
        } catch (e: Exception) {
            // Errors while building the request, such as a failing preference or config read, also
            // end in onFinished, and no request is sent.
            e.printStackTrace()
            callback.onFinished()
        }
    }
}
