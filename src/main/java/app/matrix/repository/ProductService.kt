/*
 * Wraps catalogue, matrix, cart, wishlist, order and product-management HTTP endpoints as suspend
 * functions that each return a Result. Every method follows the same path: it builds a parameter
 * map, appends an endpoint path to ApiUtils.getBaseUrl, enqueues an ApiRequest on the shared
 * Volley queue inside suspendCancellableCoroutine, and then parses the body with org.json. Any
 * exception, whether from the request or from a missing JSON key, is printed and turned into
 * ApiUtils.toErrorResult, so callers get a Result rather than a throw. Several successful calls
 * also write shared state: AppSession flags, counters and lists, and the SessionCartStore cart and
 * wishlist entries.
 */
package app.matrix.repository

import com.android.volley.DefaultRetryPolicy
import network.VolleySingleton
import androidx.lifecycle.i_2
import app.config2.BaseApplication
import app.config2.ThemeConfig
import app.catalogue.model.CatalogueItem
import app.catalogue.model.MatrixParams
import app.catalogue.model.ProductLabelValue
import app.catalogue.model.ShareImageDetail
import app.catalogue.model.ShareImageText
import app.catalogue.query.buildQueryParams
import network.ApiErrorCode
import app.catalogue.mode.CatalogueMode2
import app.util3.ApiUtils
import app.util3.AppSession
import prefs.PreferenceStore
import prefs.PreferenceStore.PreferenceReader
import app.util3.Result
import app.util3.SessionCartStore
import app.util3.UiText
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.NamePair
import com.evravan.jewelflowpro.common.models.StockRecord
import kotlinx.coroutines.suspendCancellableCoroutine
import network.ApiRequest
import network.ApiResponseCallback
import network.VolleyErrorCallback
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds only the application context, which is used for the base URL, the Volley request queue and
 * each ApiRequest. It keeps no state of its own between calls, so all shared results go through
 * AppSession and SessionCartStore.
 */
class ProductService(private val context: BaseApplication) {

    /**
     * Adds one product to a catalogue for the stored user_id and forwards table as given. Returns
     * the response's data string as success text on ack 1 and as error text otherwise.
     */
    suspend fun addCatalogueProduct(
        catalogueId: String,
        productId: String,
        table: String
    ): Result<String> {
        return try {
            val params = HashMap<String, String>()
            params["company_code"] = ThemeConfig.getBrandToken()
            params["user_id"] = PreferenceReader.readValue(PreferenceStore.sessionPrefs, "user_id")
            params["catalogue_id"] = catalogueId
            params["product_id"] = productId
            params["table"] = table

            val url = ApiUtils.getBaseUrl(context) + "My_Catalogue/add_catalogue_product"

            // The coroutine waits here until the response or error callback, each built from cont,
            // resumes it with the outcome of the request.
            val json = suspendCancellableCoroutine<String> { cont ->
                val req = ApiRequest(
                    url,
                    ApiResponseCallback(cont),
                    VolleyErrorCallback(cont),
                    params,
                    context
                )
                // Allows one retry with a 50000 ms initial timeout. Volley grows the timeout by
                // the backoff multiplier on each retry, so with the default multiplier of 1 the
                // retry may wait up to 100000 ms. The same policy is repeated in every method
                // here, so changing it means changing every copy.
                req.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getRequestQueue(context).add(req)
                // Registered after enqueueing, so cancelling the caller's coroutine also cancels
                // the Volley request, and Volley then delivers neither a response nor an error for
                // it.
                cont.invokeOnCancellation { req.cancel() }
            }

            val obj = JSONObject(json)
            // Both ack and data are read with getString, so a body lacking either key throws
            // JSONException and ends in the catch as an error Result. Any ack other than the exact
            // string 1 returns data as the error text.
            if (obj.getString("ack") == "1") {
                // Shared session state changes only after ack 1: the multi-select id list is
                // emptied and three update flags are raised. A rejected add leaves the selection
                // and the flags as they were.
                AppSession.getInstance().myCatalogueSelectedProductIds.clear()
                AppSession.getInstance().catalogueUpdated =true
                AppSession.getInstance().matrixUpdated = true
                AppSession.getInstance().productListUpdated =true
                Result.Success(obj.getString("data"))
            } else {
                Result.Error(UiText.Literal(obj.getString("data")))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }


    /**
     * Adds, updates or removes one product in the cart or wishlist, as decided by the server's
     * action code. It then mirrors the change into SessionCartStore and refreshes the cart
     * figures. Returns the normalised action together with the server msg, so a caller can tell an
     * add from a removal.
     */
    suspend fun addToCartMatrix(

        table: String,
        designInventory: String,
        productId: String,
        quantity: String,
        mode:String,
    ): Result<Int> {
        return try {
            val params = HashMap<String, String>()
            params["company_code"] = ThemeConfig.getBrandToken()
            params["design_inventory"] = designInventory
            params["table"] = table
            params["mode"] = mode
            params["user_id"] =  PreferenceReader.readValue(PreferenceStore.sessionPrefs, "user_id")
            params["type_of_user"] = "normal_user"
            params["product_id"] = productId
            params["quantity"] = quantity

            val url = ApiUtils.getBaseUrl(context) + "Cart/AddToCartMatrix"

            val json = suspendCancellableCoroutine<String> { cont ->
                val req = ApiRequest(
                    url,
                    ApiResponseCallback(cont),
                    VolleyErrorCallback(cont),
                    params,
                    context
                )
                req.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getRequestQueue(context).add(req)
                cont.invokeOnCancellation { req.cancel() }
            }

            val obj = JSONObject(json)

            // A user_expired value of exactly Y returns early with the USER_EXPIRED code before
            // ack is read, so neither the local cart store nor the cart totals are touched. Any
            // other value, including y or N, falls through to normal handling.
            if (obj.has("user_expired")) {
                val userExpired = obj.getString("user_expired") ?: "N"
                if (userExpired == "Y") {
                    return Result.Error(
                        UiText.Literal(obj.getString("user_expired")),
                        ApiErrorCode.USER_EXPIRED
                    )
                }
            }

            val ackString = obj.getString("ack")
            // getInt also accepts numeric strings, and code 2 is folded into 1, so 2 is never
            // returned. For example, server action 2 yields Result action 1 and takes the add
            // branch below. Only 3 means removal; every other value adds.
            val action = obj.getInt("action").let { if (it == 2) 1 else it }
            val msg = obj.getString("msg")

            if (ackString == "1") {
                // The table name is compared case-insensitively. temp_cart updates the session
                // cart keyed by sessionId; any other table name is treated as the wishlist, keyed
                // by SessionCartStore.getWishlistKey.
                if (table.equals("temp_cart", ignoreCase = true)) {
                    if (action == 3) {
                        SessionCartStore.removeCartItem(designInventory, productId)
                    } else {
                        val existingItems = SessionCartStore.cartItems
                        SessionCartStore.addCartItem(
                            designInventory,
                            productId, AppSession.getInstance().sessionId
                        )


                    }
                } else {
                    if (action == 3) {
                        SessionCartStore.removeWishlistItem(designInventory, productId)
                    } else {
                        SessionCartStore.addWishlistItem(
                            designInventory,
                            productId, SessionCartStore.getWishlistKey()
                        )

                    }
                }
            }

            // Runs whether or not ack was 1. When the server sends cart_total for a temp_cart
            // call, that object goes to i_2.updateCartTotals. Otherwise, including on every
            // wishlist call, getCartCount makes a second request to refresh the AppSession
            // counters. getCartCount catches its own errors and its Result is discarded, so a
            // failed refresh never changes this method's result.
            if (obj.has("cart_total") && table.equals("temp_cart", ignoreCase = true)) {
                val cartTotal = obj.getJSONObject("cart_total")
                i_2.updateCartTotals(cartTotal)
            } else {
                getCartCount()
            }

            // An ack other than 1 also reaches this line as Success, so the caller sees the
            // server's answer only through action and msg.
            Result.Success(action, UiText.Literal(msg))

        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }


    /**
     * Deletes a product by its design master id. Any body that parses as a JSON object counts as
     * success, whatever its ack. Returns msg when present and an empty string otherwise. Unlike
     * the catalogue deletes, no AppSession flag is touched.
     */
    suspend fun deleteProduct(designMasterId: String): Result<String> {
        return try {
            val params = HashMap<String, String>().apply {
                put("design_master_id", designMasterId)
                put("company_code",ThemeConfig.getBrandToken())
            }
            val url = ApiUtils.getBaseUrl(context) + "ManageProduct/deleteProduct"

            val json = suspendCancellableCoroutine<String> { cont ->
                val req = ApiRequest(
                    url,
                    ApiResponseCallback(cont),
                    VolleyErrorCallback(cont),
                    params,
                    context
                )
                req.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getRequestQueue(context).add(req)
                cont.invokeOnCancellation { req.cancel() }
            }

            val obj = JSONObject(json)
            val msg = if (obj.has("msg")) obj.getString("msg") else ""

            Result.Success(msg)

        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }


    /**
     * Removes one product from a catalogue and follows addCatalogueProduct: ack and data are
     * required. On ack 1 the selection is cleared and catalogueUpdated and matrixUpdated are
     * raised, while productListUpdated is left as it was.
     */
    suspend fun deleteCatalogueProduct(
        productId: String,
        catalogueId: String
    ): Result<String> {
        return try {
            val params = HashMap<String, String>()
            params["company_code"] = ThemeConfig.getBrandToken()
            params["user_id"] = PreferenceReader.readValue(PreferenceStore.sessionPrefs, "user_id")
            params["catalogue_id"] = catalogueId
            params["product_id"] = productId

            val url = ApiUtils.getBaseUrl(context) + "My_Catalogue/delete_catalogue_product"

            val json = suspendCancellableCoroutine<String> { cont ->
                val req = ApiRequest(
                    url,
                    ApiResponseCallback(cont),
                    VolleyErrorCallback(cont),
                    params,
                    context
                )
                req.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getRequestQueue(context).add(req)
                cont.invokeOnCancellation { req.cancel() }
            }

            val obj = JSONObject(json)
            if (obj.getString("ack") == "1") {
                AppSession.getInstance().catalogueUpdated = true
                AppSession.getInstance().myCatalogueSelectedProductIds.clear()
                AppSession.getInstance().matrixUpdated = true
                Result.Success(obj.getString("data"))
            } else {
                Result.Error(UiText.Literal(obj.getString("data")))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }


    /**
     * Fills the shared multi-select list with every product id matching the current filters by
     * calling the Matrix endpoint in select-all mode. Ids already present stay and new ones are
     * appended in response order. A response without all_ids leaves the list unchanged and still
     * succeeds.
     */
    suspend fun loadSelectedProductIds(params: MatrixParams): Result<MutableList<String?>?> {
        return try {
            val query =
                buildQueryParams(context, params, 0, 10)
            // These two entries are set after buildQueryParams, so they override any same-named
            // keys it produced. Position 0 and limit 10 fill the same slots that getProductMatrix
            // uses for paging.
            query["select_all"] = "1"
            query["mode"] = "all_filter"

            val url = ApiUtils.getBaseUrl(context) + "Matrix"

            val json = suspendCancellableCoroutine<String> { cont ->
                val req = ApiRequest(
                    url,
                    ApiResponseCallback(cont),
                    VolleyErrorCallback(cont),
                    query,
                    context
                )
                req.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getRequestQueue(context).add(req)
                cont.invokeOnCancellation { req.cancel() }
            }

            val obj = JSONObject(json)
            if (obj.has("all_ids")) {
                val array = obj.getJSONArray("all_ids")
                val ids = AppSession.getInstance().myCatalogueSelectedProductIds
                for (i in 0 until array.length()) {
                    // contains is a linear scan, so merging n ids into a list of m ids takes about
                    // n times m comparisons. Example: the list [12] with all_ids [12, 15, 15] ends
                    // as [12, 15], because the second 15 is found by then.
                    if (!ids.contains(array.getString(i))) {
                        ids.add(array.getString(i))
                    }
                }
            }
            // Returns the AppSession list itself rather than a copy, so later changes made through
            // either reference show up in the other.
            Result.Success(AppSession.getInstance().myCatalogueSelectedProductIds)

        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }


    /**
     * Fetches contact entries. The body must be a JSON array whose objects each have location and
     * contact_no. Each object becomes a map with the keys location, contact and an always-empty
     * mapurl, and an empty array gives an empty successful list.
     */
    suspend fun getContacts(): Result<MutableList<HashMap<String, String>>> {
        return try {
            val params = HashMap<String, String>()
            params["company_code"] = ThemeConfig.getBrandToken()
            params["user_id"] = PreferenceReader.readValue(PreferenceStore.sessionPrefs, "user_id")

            val url = ApiUtils.getBaseUrl(context) + "CallUs"

            val json = suspendCancellableCoroutine<String> { cont ->
                val req = ApiRequest(
                    url,
                    ApiResponseCallback(cont),
                    VolleyErrorCallback(cont),
                    params,
                    context
                )
                req.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getRequestQueue(context).add(req)
                cont.invokeOnCancellation { req.cancel() }
            }

            val array = JSONArray(json)
            val resultList = mutableListOf<HashMap<String, String>>()

            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                val map = HashMap<String, String>(2)
                map["location"] = obj.getString("location")
                map["contact"] = obj.getString("contact_no")
                map["mapurl"] = ""
                resultList.add(map)
            }

            Result.Success(resultList)

        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }

    /**
     * Refreshes the cart badge figures in AppSession from Cart/CartCount for the temp_cart table
     * and returns Success(true) once they are stored. The numbers are read from AppSession, not
     * from the Result. The cart, wishlist and reorder methods call it after a change when no
     * cart_total arrives.
     */
    suspend fun getCartCount(): Result<Boolean> {
        return try {
            val params = HashMap<String, String>()
            params["table"] = "temp_cart"
            params["user_id"] = PreferenceReader.readValue(PreferenceStore.sessionPrefs, "user_id")
            params["company_code"] = ThemeConfig.getBrandToken()

            val url = ApiUtils.getBaseUrl(context) + "Cart/CartCount"

            val json = suspendCancellableCoroutine<String> { cont ->
                val req = ApiRequest(
                    url,
                    ApiResponseCallback(cont),
                    VolleyErrorCallback(cont),
                    params,
                    context
                )
                req.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getRequestQueue(context).add(req)
                cont.invokeOnCancellation { req.cancel() }
            }

            val obj = JSONObject(json)
            // count is mandatory and must parse as a Long. A missing key throws JSONException, and
            // a value such as 3.0 or a blank string throws NumberFormatException; both end as an
            // error Result. cartCount is written first, so if shortlist_count then fails to parse,
            // cartCount is already updated while shortlistCount and totalWeight keep their old
            // values.
            AppSession.getInstance().cartCount = obj.getString("count").toLong()
            AppSession.getInstance().shortlistCount =
                if (obj.has("shortlist_count")) obj.getString("shortlist_count")
                    ?.toLong() ?: 0L else 0L
            AppSession.getInstance().totalWeight =
                if (obj.has("total_weight")) obj.getString("total_weight") else "0.00"


            Result.Success(true)

        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }


    /**
     * Loads per-status counts for one order. Each array element becomes a NamePair with
     * status_name as first and count as second, both kept as strings. An empty array gives an
     * empty successful list, and one bad element fails the whole call.
     */
    suspend fun getOrderStatusCounts(orderId: String): Result<MutableList<NamePair?>?> {
        return try {
            val params = HashMap<String, String>().apply {
                put("order_id", orderId)
                put("company_code",ThemeConfig.getBrandToken())
            }

            val url = ApiUtils.getBaseUrl(context) + "Orders/get_order_status_count"

            val json = suspendCancellableCoroutine<String> { cont ->
                val req = ApiRequest(
                    url,
                    ApiResponseCallback(cont),
                    VolleyErrorCallback(cont),
                    params,
                    context
                )
                req.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getRequestQueue(context).add(req)
                cont.invokeOnCancellation { req.cancel() }
            }

            val array = JSONArray(json)
            val list = mutableListOf<NamePair?>()

            if (array.length() > 0) {
                for (i in 0 until array.length()) {
                    val obj = array.getJSONObject(i)
                    val pair = NamePair()
                    // Both keys are required; a missing one fails the whole response
                    obj.getString("order_id")
                    obj.getString("status_id")
                    // Only status_name and count are kept; the two ids read above are checked for
                    // presence and then discarded.
                    pair.first = obj.getString("status_name")
                    pair.second = obj.getString("count")
                    list.add(pair)
                }
            }

            Result.Success(list)

        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }


    /**
     * Asks for the total number of matrix products matching the filters. Position 0 and limit 30
     * fill the same buildQueryParams slots that getProductMatrix uses for paging. The count is
     * returned as a string, and a missing count key throws and becomes an error Result.
     */
    suspend fun getProductMatrixCount(params: MatrixParams): Result<String?> {
        return try {
            val query =
                buildQueryParams(context, params, 0, 30)

            val url = ApiUtils.getBaseUrl(context) + "Product_Matrix_Count"

            val json = suspendCancellableCoroutine<String> { cont ->
                val req = ApiRequest(
                    url,
                    ApiResponseCallback(cont),
                    VolleyErrorCallback(cont),
                    query,
                    context
                )
                req.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getRequestQueue(context).add(req)
                cont.invokeOnCancellation { req.cancel() }
            }

            val obj = JSONObject(json)
            Result.Success(obj.getString("count") ?: "0")

        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }


    /**
     * Loads one page of matrix products, starting at position with up to pageLimit items as sent
     * to buildQueryParams, and maps each JSON object into a CatalogueItem. Keys read with
     * getString are mandatory, and a missing one in any element fails the whole page. Keys checked
     * with has, or read with opt, fall back to the defaults written beside them.
     */
    suspend fun getProductMatrix(
        params: MatrixParams,
        position: Int,
        pageLimit: Int
    ): Result<MutableList<CatalogueItem?>?> {
        return try {
            val query = buildQueryParams(context, params, position, pageLimit)
            val url = ApiUtils.getBaseUrl(context) + "Matrix"

            val json = suspendCancellableCoroutine<String> { cont ->
                val req = ApiRequest(
                    url,
                    ApiResponseCallback(cont),
                    VolleyErrorCallback(cont),
                    query,
                    context
                )
                req.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getRequestQueue(context).add(req)
                cont.invokeOnCancellation { req.cancel() }
            }

            // The endpoint answers with an array on success and with an object otherwise. An
            // object becomes an error carrying its error text, or No Data Found when that key is
            // absent.
            if (json.startsWith("{")) {
                val errorObj = JSONObject(json)
                val errorMsg = errorObj.optString("error",  "No Data Found")
                return Result.Error(UiText.Literal(errorMsg))

            }

            val array = JSONArray(json)
            val list = mutableListOf<CatalogueItem?>()

            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                val item = CatalogueItem()

                val designType = obj.getString("design_inventory")

                // The id key depends on design_inventory. The value design_master, in any case,
                // reads design_master_id; any other value reads inventory_master_id. Example:
                // design_inventory DESIGN_MASTER with design_master_id 42 gives masterId 42.
                item.masterId = obj.getString(
                    if (designType.equals("design_master", ignoreCase = true)) {
                        "design_master_id"
                    } else {
                        "inventory_master_id"
                    }
                )
                item.designInventory = designType
                item.designInventory = obj.getString("design_inventory")

                // design_files, user_expired and search_item_code are mandatory, so a product
                // lacking any of them fails the page.
                item.designFilesPath = obj.getString("design_files")
                item.userExpired = obj.getString("user_expired")
                item.statusPopupText =
                    if (obj.has("status_popup_text")) obj.getString("status_popup_text") else ""

                item.searchItemCode = obj.getString("search_item_code")
                item.mfgCode = if (obj.has("mfg_code")) obj.getString("mfg_code") else ""

                // min_order_quantity seeds two fields, and a missing or empty value becomes 1.
                // cartMinOrderQuantity may be replaced below by the in-cart quantity, while
                // minOrderQuantity keeps the server minimum.
                item.minOrderQuantity =
                    if (obj.has("min_order_quantity")) obj.getString("min_order_quantity")
                        .ifEmpty { "1" } else "1"
                item.cartMinOrderQuantity =
                    if (obj.has("min_order_quantity")) obj.getString("min_order_quantity")
                        .ifEmpty { "1" } else "1"
                item.maxOrderQuantity =
                    if (obj.has("max_order_quantity")) obj.getString("max_order_quantity")
                        .ifEmpty { "1" } else "1"

                item.inCart = if (obj.has("in_cart")) obj.getString("in_cart") else "0"
                item.inWishlist = if (obj.has("in_wishlist")) obj.getString("in_wishlist") else "0"

                item.defaultProductBgColor =
                    if (obj.has("default_product_bg_color")) obj.getString("default_product_bg_color") else ""
                item.imageHeightType =
                    if (obj.has("image_height_type")) obj.getString("image_height_type") else "DEFAULT"

                item.designMasterNewArrival =
                    if (obj.has("design_master_new_arrival")) obj.getString("design_master_new_arrival") else "0"
                item.isPinned = if (obj.has("is_pinned")) obj.getString("is_pinned") else "0"

                if (obj.has("product_name")) item.productName = obj.getString("product_name")
                if (obj.has("image_path")) item.imagePath = obj.getString("image_path")
                if (obj.has("show_atc_matrix")) item.showAtcMatrix = obj.getString("show_atc_matrix")
                item.showAddToCartButton = obj.optString("show_add_to_cart_button", "Yes")
                if (obj.has("show_atc_matrix_for_allproducts")) item.showAtcMatrixForAllProducts =
                    obj.getString("show_atc_matrix_for_allproducts")

                // When in_cart is 1 and in_cart_qty is neither empty nor 0, that quantity replaces
                // cartMinOrderQuantity. Example: min_order_quantity 2, in_cart 1 and in_cart_qty 5
                // give minOrderQuantity 2 and cartMinOrderQuantity 5; with in_cart_qty 0 it stays
                // 2. inCartQty itself is stored whenever the key exists.
                if (obj.has("in_cart_qty")) {
                    item.inCartQty = obj.getString("in_cart_qty")
                    if (item.inCart.equals("1", ignoreCase = true)) {
                        val qty = item.inCartQty
                        if (!qty.isNullOrEmpty() && !qty.equals(
                                "",
                                ignoreCase = true
                            ) && !item.inCartQty.equals("0", ignoreCase = true)
                        ) {
                            item.cartMinOrderQuantity = item.inCartQty
                        }
                    }
                }

                // These six arrays are read in parallel by index. A key that is missing or not an
                // array becomes an empty array, so the indexing below never fails.
                val jsonShortCodeArray: JSONArray = obj.optJSONArray("short_code") ?: JSONArray()
                val laArray: JSONArray = obj.optJSONArray("label") ?: JSONArray()
                val jsonLabelVisibleArray: JSONArray = obj.optJSONArray("label_visible") ?: JSONArray()
                val jsonValuesArray: JSONArray = obj.optJSONArray("values") ?: JSONArray()
                val jsonLabelBoldArray: JSONArray = obj.optJSONArray("matrix_label_bold") ?: JSONArray()
                val jsonValueBoldArray: JSONArray = obj.optJSONArray("matrix_value_bold") ?: JSONArray()

                // The label count is the length of the longest of the six arrays, and shorter
                // arrays are padded by the opt defaults below. Example: short_code of length 2 and
                // label of length 3 give three entries. The third has an empty shortCode and,
                // unless those arrays reach index 2, labelVisible true, labelBold true and
                // valueBold false. A flag is true only when its element is exactly 1.
                val maxLen = arrayOf(
                    jsonShortCodeArray,
                    laArray,
                    jsonValuesArray,
                    jsonLabelVisibleArray,
                    jsonLabelBoldArray,
                    jsonValueBoldArray
                ).maxOfOrNull { it.length() } ?: 0

                val labelList = (0 until maxLen).map { index ->
                    ProductLabelValue(
                        shortCode = jsonShortCodeArray.optString(index, ""),
                        label = laArray.optString(index, ""),
                        value = jsonValuesArray.optString(index, ""),
                        labelVisible = jsonLabelVisibleArray.optString(
                            index,
                            "1"
                        ) == "1",
                        labelBold = jsonLabelBoldArray.optString(index, "1") == "1",
                        valueBold =jsonValueBoldArray.optString(index, "0") == "1"
                    )
                }

                item.labels = ArrayList(labelList)

                // When default_indexes exists, its eight core keys are mandatory and a missing one
                // fails the page. search_item_code and mfg_code inside it are optional.
                if (obj.has("default_indexes")) {
                    val indexes = obj.getJSONObject("default_indexes")
                    item.defaultGrossWt = indexes.getString("gross_wt")
                    item.defaultNetWt = indexes.getString("net_wt")
                    item.defaultSize = indexes.getString("size")
                    item.defaultKarat = indexes.getString("karat")
                    item.defaultKaratRate = indexes.getString("karat_rate")
                    item.defaultLabourCharges = indexes.getString("labour_charges")
                    item.defaultKaratCost = indexes.getString("karat_cost")
                    item.defaultTotalCost = indexes.getString("total_cost")
                    if (indexes.has("search_item_code")) item.defaultSearchItemCode =
                        indexes.getString("search_item_code")
                    if (indexes.has("mfg_code")) item.defaultMfgCode = indexes.getString("mfg_code")
                }

                // The type check lets order_status_details arrive as a non-object, such as an
                // array, a string or JSON null, without failing. Only an object is read, and then
                // all three keys are required. status_details below follows the same rule.
                if (obj.has("order_status_details") && obj.get("order_status_details") is JSONObject) {
                    val statusObj = obj.getJSONObject("order_status_details")
                    item.orderStatusName = statusObj.getString("status_name")
                    item.orderStatusBackground = statusObj.getString("background_color")
                    item.orderStatusForeground = statusObj.getString("foreground_color")
                }

                if (obj.has("status_details") && obj.get("status_details") is JSONObject) {
                    val statusObj = obj.getJSONObject("status_details")
                    item.statusName = statusObj.getString("status_name")
                    item.backgroundColor = statusObj.getString("background_color")
                    item.foregroundColor = statusObj.getString("foreground_color")
                }

                // When present, labour_details must be an array of objects. Each entry needs type,
                // labour_name, rate and amount; the badge colours and karat_type_rate are copied
                // only if present. The item's list is replaced, not appended to.
                if (obj.has("labour_details")) {
                    val labourArray = obj.getJSONArray("labour_details")
                    item.labourDetails = ArrayList()
                    for (j in 0 until labourArray.length()) {
                        val labourObj = labourArray.getJSONObject(j)
                        item.labourDetails.add(
                            CatalogueItem.LabourEntry().apply {
                                type = labourObj.getString("type")
                                labourName = labourObj.getString("labour_name")
                                rate = labourObj.getString("rate")
                                amount = labourObj.getString("amount")
                                if (labourObj.has("badge_bg_color")) badgeBgColor = labourObj.getString("badge_bg_color")
                                if (labourObj.has("badge_border_color")) badgeBorderColor = labourObj.getString("badge_border_color")
                                if (labourObj.has("karat_type_rate")) karatTypeRate = labourObj.getString("karat_type_rate")

                            }
                        )
                    }
                }


                list.add(item)
            }

            Result.Success(list)

        }  catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }

    /**
     * Fetches images and caption lines for sharing a product. Each array element yields its
     * design_files path plus two caption entries built from mfg_code and net_wt. These are opt
     * reads, so missing keys give empty strings instead of failing.
     */
    suspend fun shareProductImage(
        productId: String,
        table: String
    ): Result<MutableList<ShareImageDetail?>?> {
        return try {
            val params = HashMap<String, String>().apply {
                put("user_id", PreferenceReader.readValue(PreferenceStore.sessionPrefs, "user_id"))
                put("product_id", productId)
                put("table", table)
            }

            val url = ApiUtils.getBaseUrl(context) + "Share_product_image"

            val json = suspendCancellableCoroutine<String> { cont ->
                val req = ApiRequest(
                    url,
                    ApiResponseCallback(cont),
                    VolleyErrorCallback(cont),
                    params,
                    context
                )
                req.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getRequestQueue(context).add(req)
                cont.invokeOnCancellation { req.cancel() }
            }

            val array = JSONArray(json)
            val details = mutableListOf<ShareImageDetail>()

            if (array.length() > 0) {
                for (i in 0 until array.length()) {
                    val obj = array.getJSONObject(i)
                    val imagePath = obj.optString("design_files")

                    // The titles and ratio values are fixed here; only the text parts come from
                    // the response.
                    val description = mutableListOf(
                        ShareImageText(
                            title = "Design No:",
                            text = obj.optString("mfg_code"),
                            ratio = 0.055f
                        ),
                        ShareImageText(
                            title = "Net Wt:",
                            text = obj.optString("net_wt"),
                            ratio = 0.042f
                        )
                    )

                    details.add(ShareImageDetail(imagePath, description))
                }
            }
            // Entries whose url is empty are dropped. An empty array, or one in which every url is
            // empty, gives an empty successful list.
            val filteredDetails =
                details.filter { it.url.isNotEmpty() } as MutableList<ShareImageDetail?>
            Result.Success(filteredDetails)

        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }

    }

    /**
     * Replaces AppSession.sortOptions with the options returned by SortParams and returns
     * Success(true) when done; the list is the only real output.
     */
    suspend fun getSortParams(mode: CatalogueMode2): Result<Boolean> {
        return try {
            val params = HashMap<String, String>()
            params["company_code"] = ThemeConfig.getBrandToken()
            params["user_id"] = PreferenceReader.readValue(PreferenceStore.sessionPrefs, "user_id")

            // Only BEST_SELLER adds a mode, sent as the lowercased enum name best_seller. Every
            // other mode sends no mode key at all.
            if (mode == CatalogueMode2.BEST_SELLER) {
                params["mode"] = mode.name.lowercase()
            }

            val url = ApiUtils.getBaseUrl(context) + "SortParams"

            val json = suspendCancellableCoroutine<String> { cont ->
                val req = ApiRequest(
                    url,
                    ApiResponseCallback(cont),
                    VolleyErrorCallback(cont),
                    params,
                    context
                )
                req.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getRequestQueue(context).add(req)
                cont.invokeOnCancellation { req.cancel() }
            }




            val array = JSONArray(json)
            // A body that is not an array throws on the line above and keeps the old list. Once
            // this line runs, the list is already empty, so an element that fails midway leaves
            // AppSession holding only the options parsed so far, and an empty array leaves it
            // empty.
            AppSession.getInstance().sortOptions = ArrayList()

            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                val item = StockRecord()

                // Each response key is copied into the StockRecord field beside it, and all six
                // keys are required for every element.
                item.code = obj.getString("sort")
                item.name = obj.getString("short_code")
                item.color = obj.getString("label")
                item.size = obj.getString("type")
                item.note = obj.getString("value")
                // A default of Yes, in any case, marks the option active; any other value, such as
                // No, leaves it inactive.
                item.active = obj.getString("default").equals("Yes", ignoreCase = true)

                AppSession.getInstance().sortOptions.add(item)
            }

            Result.Success(true)

        }catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }


    /**
     * Marks a product as available or sold. A status of available, in any case, calls
     * mark_as_available; every other value, including sold, calls mark_as_sold. As in
     * deleteProduct, any JSON object counts as success, and its msg is returned when present.
     */
    suspend fun setProductAvailability(
        designMasterId: String,
        status: String
    ): Result<String> {
        return try {
            val url = ApiUtils.getBaseUrl(context) +
                    if (status.equals("available", ignoreCase = true)) {
                        "ManageProduct/mark_as_available"
                    } else {
                        "ManageProduct/mark_as_sold"
                    }

            val params = HashMap<String, String>().apply {
                put("design_master_id", designMasterId)
            }

            val json = suspendCancellableCoroutine<String> { cont ->
                val req = ApiRequest(
                    url,
                    ApiResponseCallback(cont),
                    VolleyErrorCallback(cont),
                    params,
                    context
                )
                req.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getRequestQueue(context).add(req)
                cont.invokeOnCancellation { req.cancel() }
            }

            val obj = JSONObject(json)
            val msg = if (obj.has("msg")) obj.getString("msg") else ""

            Result.Success(msg)

        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }

    }


    /**
     * Sends a reorder request for a voucher id to Cart/reorder. On ack 1 it refreshes the cart
     * figures the same way addToCartMatrix does, using cart_total when sent and getCartCount
     * otherwise.
     */
    suspend fun reorder(voucherId: String): Result<String> {
        return try {
            val params = HashMap<String, String>().apply {
                put("user_id", PreferenceReader.readValue(PreferenceStore.sessionPrefs, "user_id"))
                put("voucher_id", voucherId)
                put("company_code", ThemeConfig.getBrandToken())
            }

            val url = ApiUtils.getBaseUrl(context) + "Cart/reorder"

            val json = suspendCancellableCoroutine<String> { cont ->
                val req = ApiRequest(
                    url,
                    ApiResponseCallback(cont),
                    VolleyErrorCallback(cont),
                    params,
                    context
                )
                req.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getRequestQueue(context).add(req)
                cont.invokeOnCancellation { req.cancel() }
            }

            val obj = JSONObject(json)
            // ack is compared case-insensitively and may be missing. Anything other than 1 returns
            // an error carrying msg, or an empty message when msg is absent.
            if (obj.has("ack") && obj.getString("ack").equals("1", ignoreCase = true)) {
                if (obj.has("cart_total")) {
                    val cart = obj.getJSONObject("cart_total")
                    i_2.updateCartTotals(cart)
                } else {
                    getCartCount()
                }
            } else {
                return Result.Error(UiText.Literal(obj.optString("msg")))
            }

            // The success text is a fixed literal; the server's msg is not used on this path.
            Result.Success("Order placed successfully")

        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }

    /**
     * Deletes every product from one catalogue through Matrix/delete_all. ack and msg are both
     * required. On ack 1 the selection is cleared and catalogueUpdated and matrixUpdated are
     * raised. msg is returned either way, as success text or as error text.
     */
    suspend fun deleteAllMatrix(catalogueId: String): Result<String> {
        return try {
            val params = HashMap<String, String>().apply {
                put("company_code", ThemeConfig.getBrandToken())
                put("user_id", PreferenceReader.readValue(PreferenceStore.sessionPrefs, "user_id"))
                put("catalogue_id", catalogueId)
                put("delete_all", "1")

            }

            val url = ApiUtils.getBaseUrl(context) + "Matrix/delete_all"

            val json = suspendCancellableCoroutine<String> { cont ->
                val req = ApiRequest(
                    url,
                    ApiResponseCallback(cont),
                    VolleyErrorCallback(cont),
                    params,
                    context
                )
                req.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getRequestQueue(context).add(req)
                cont.invokeOnCancellation { req.cancel() }
            }

            val obj = JSONObject(json)
            if (obj.getString("ack") == "1") {
                AppSession.getInstance().myCatalogueSelectedProductIds.clear()
                AppSession.getInstance().catalogueUpdated = true
                AppSession.getInstance().matrixUpdated = true
                Result.Success(obj.getString("msg"))
            }else {
                Result.Error(UiText.Literal(obj.getString("msg")))
            }

        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }


    /**
     * Removes one product from the cart or from the wishlist, chosen by table, and mirrors the
     * removal in SessionCartStore. productId is sent under both product_id and design_master_id.
     * It shares the user_expired check and the cart refresh of addToCartMatrix.
     */
    suspend fun deleteFromCartWishlistMatrix(
        table: String,
        productId: String,
        designInventory: String
    ): Result<String> {
        return try {
            val params = HashMap<String, String>().apply {
                put("user_id", PreferenceReader.readValue(PreferenceStore.sessionPrefs, "user_id"))
                put("product_id", productId)
                put("design_master_id", productId)
                put("design_inventory", designInventory)
                put("table", table)
                put("company_code", ThemeConfig.getBrandToken())
            }

            val url = ApiUtils.getBaseUrl(context) + "Cart/Delete_From_Cart_Wishlist_Matrix"

            val json = suspendCancellableCoroutine<String> { cont ->
                val req = ApiRequest(
                    url,
                    ApiResponseCallback(cont),
                    VolleyErrorCallback(cont),
                    params,
                    context
                )
                req.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getRequestQueue(context).add(req)
                cont.invokeOnCancellation { req.cancel() }
            }

            val obj = JSONObject(json)

            if (obj.has("user_expired")) {
                val userExpired = obj.getString("user_expired") ?: "N"
                if (userExpired == "Y") {
                    return Result.Error(
                        UiText.Literal(obj.getString("user_expired")),
                        ApiErrorCode.USER_EXPIRED
                    )
                }
            }

            // ack and msg are both required. A missing one throws after the expiry check and ends
            // as an error Result.
            val ack = obj.getString("ack")
            val msg = obj.getString("msg")

            // The local store changes only on ack 1, so it stays in step with what the server
            // accepted.
            if (ack == "1") {
                if (table.equals("temp_cart", ignoreCase = true)) {
                    SessionCartStore.removeCartItem(designInventory, productId)
                } else {
                    SessionCartStore.removeWishlistItem(designInventory, productId)
                }
            }

            // As in addToCartMatrix, the refresh runs whatever the ack, and msg is returned as
            // Success even when ack is not 1.
            if (obj.has("cart_total") && table.equals("temp_cart", ignoreCase = true)) {
                val cartTotal = obj.getJSONObject("cart_total")
                i_2.updateCartTotals(cartTotal)
            } else {
                getCartCount()
            }



            Result.Success(msg)

        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }

    }


    /**
     * Sends a product access request for the stored user. ack must be present. An ack of 1 returns
     * Success with msg; anything else returns the text of the error key, or an empty message if
     * that key is absent.
     */
    suspend fun requestProductsAccess():Result<Boolean> {
        return try {

            val params = HashMap<String, String>()
            params["user_id"] = PreferenceReader.readValue(PreferenceStore.sessionPrefs, "user_id")

            val url = ApiUtils.getBaseUrl(context) + "Homescreen/products_access_request"

            val response = suspendCancellableCoroutine<String> { cont ->
                val apiRequest = ApiRequest(
                    url,
                    ApiResponseCallback(cont),
                    VolleyErrorCallback(cont),
                    params,
                    context
                )
                apiRequest.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)

                VolleySingleton.getRequestQueue(context).add(apiRequest)
                cont.invokeOnCancellation { apiRequest.cancel() }
            }
            val data = JSONObject(response)

            if (data.getString("ack") .equals( "1")) {
                Result.Success(true, UiText.Literal(data.optString("msg")))
            }else {
                Result.Error(UiText.Literal(data.optString("error")))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }

    /**
     * Pins or unpins a product. A pinFlag of 0 calls Pin_unpin/pin; any other value, such as 1,
     * calls Pin_unpin/unpin. The flag therefore chooses the endpoint, and the Result only reports
     * whether the server acknowledged.
     */
    suspend fun pinUnpinProduct(designMasterId: String, pinFlag: String): Result<Boolean> {
        return try {

            val action = if (pinFlag.equals("0", ignoreCase = true)) "pin" else "unpin"
            val url: String = ApiUtils.getBaseUrl(context) + "Pin_unpin/" + action

            val params =  HashMap<String, String>().apply {
                put("user_id", PreferenceReader.readValue(PreferenceStore.sessionPrefs, "user_id"))
                put("design_master_id", designMasterId)
            }

            val response = suspendCancellableCoroutine<String> { cont ->
                val apiRequest = ApiRequest(
                    url,
                    ApiResponseCallback(cont),
                    VolleyErrorCallback(cont),
                    params,
                    context
                )
                apiRequest.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)

                VolleySingleton.getRequestQueue(context).add(apiRequest)
                cont.invokeOnCancellation { apiRequest.cancel() }
            }
            val data = JSONObject(response)

            // Any ack other than 1 maps to the no-data string resource rather than to the server's
            // text. A missing ack throws and goes through toErrorResult.
            if (data.getString("ack") .equals( "1")) {
                Result.Success(true)
            }else {
                Result.Error(UiText.ResourceText(R.string.str_no_data_found))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }
}
