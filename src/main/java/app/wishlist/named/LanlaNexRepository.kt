/*
 * Wraps the server's named-wishlist endpoints as suspend functions that return a Result instead of
 * throwing. Each method builds a string form body headed by the user id from SessionManager,
 * appends an endpoint path to the base URL and queues an ApiRequest on the shared Volley queue. It
 * then suspends until the callbacks, which are handed the continuation, resume it, and parses the
 * JSON reply. Several methods pass the reply to SessionCartStore.restoreWishlist, and the two cart
 * methods also pass its cart_total object to i_2.updateCartTotals. The companion's parseWishlists
 * turns a reply array into NamedWishlist objects for both createWishlist and getWishlists.
 */
package app.wishlist.named

import androidx.lifecycle.i_2
import app.config2.BaseApplication
import app.util3.ApiUtils
import app.util3.Result
import app.util3.SessionCartStore
import app.util3.SessionManager
import app.util3.UiText
import network.ApiRequest
import network.ApiResponseCallback
import network.VolleyErrorCallback
import network.VolleySingleton
import com.android.volley.DefaultRetryPolicy
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import wishlistmodel.NamedWishlist
import model.WishlistSummary
import selection.SelectionMode

/**
 * Holds only the application object, which is used for the base URL, the request queue and each
 * ApiRequest; the class keeps no other state, so its methods do not depend on being called in any
 * order.
 */
class LanlaNexRepository(
    private val context: BaseApplication
) {


    /**
     * Creates a new named wishlist.
     *
     * @param mode         current selection mode; only [SelectionMode.INVENTORY_SELECTION] is sent to the server
     * @param wishlistName name of the new wishlist
     * @return [Result.Success] with the wishlists from the response and the server's message
     */

    suspend fun createWishlist(
        mode: SelectionMode,
        wishlistName: String
    ): Result<List<NamedWishlist>> {
        // The try covers both the network wait and the JSON parsing, so a failure in either step
        // ends in the catch below rather than escaping to the caller.
        return try {
            // user_id is read from SessionManager on every call, not cached. The mode key is added
            // only for INVENTORY_SELECTION, whose name lowercases to "inventory_selection"; any
            // other mode sends no mode key at all.
            val bodyMap = hashMapOf<String, String>().apply {
                put("user_id",        SessionManager.getSetting("user_id"))
                put("wishlist_name",  wishlistName)
                if (mode == SelectionMode.INVENTORY_SELECTION) {
                    put("mode", mode.name.lowercase())
                }
            }

            // The path is appended by plain string concatenation, so no separator is added here
            // beyond what the base URL already carries.
            val url = ApiUtils.getBaseUrl(context) + "Named_wishlist/create_named_wishlist"

            val responseStr = suspendCancellableCoroutine<String> { cont ->
                val request = ApiRequest(url, ApiResponseCallback(cont), VolleyErrorCallback(cont), bodyMap, context)
                // The first attempt times out after 50000 ms and one retry is allowed. With
                // Volley's default backoff multiplier of 1, the retry's timeout grows to 50000 +
                // 50000 × 1 = 100000 ms.
                request.setRetryPolicy(DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
                VolleySingleton.getRequestQueue(context).add(request)
                // Registered after the request is queued, so cancelling the calling coroutine also
                // cancels the in-flight Volley request, and its callbacks then no longer fire.
                cont.invokeOnCancellation { request.cancel() }
            }

            // getString and getJSONArray throw if "msg" or "wishlist_data" is missing, and that
            // exception lands in the catch as an error result.
            val json     = JSONObject(responseStr)
            val message  = json.getString("msg")
            val dataArr  = json.getJSONArray("wishlist_data")
            val wishlists = parseWishlists(dataArr)

            // The server's msg text is passed along as a literal UiText for display next to the
            // parsed wishlists.
            Result.Success(wishlists, UiText.Literal(message))

        } catch (e: Exception) {
            e.printStackTrace()
            // Every exception, from the network callback, JSON parsing or a NumberFormatException,
            // is printed and then converted by ApiUtils.toErrorResult.
            ApiUtils.toErrorResult(e)
        }
    }

    /**
     * Deletes a named wishlist identified by [lanlaNexMasterId].
     *
     * @param mode                  current selection mode
     * @param lanlaNexMasterId the DB id of the wishlist to delete
     * @return [Result.Success] with the server's message
     */

    suspend fun deleteWishlist(
        mode: SelectionMode,
        lanlaNexMasterId: String
    ): Result<String> {
        return try {
            // Same body shape as createWishlist, with the wishlist's master id in place of a name;
            // mode is again sent only for INVENTORY_SELECTION.
            val bodyMap = hashMapOf<String, String>().apply {
                put("user_id",                  SessionManager.getSetting("user_id"))
                put("named_wishlist_master_id", lanlaNexMasterId)
                if (mode == SelectionMode.INVENTORY_SELECTION) {
                    put("mode", mode.name.lowercase())
                }
            }

            val url = ApiUtils.getBaseUrl(context) + "Named_wishlist/delete_wishlist"

            val responseStr = suspendCancellableCoroutine<String> { cont ->
                val request = ApiRequest(url, ApiResponseCallback(cont), VolleyErrorCallback(cont), bodyMap,          context)
                request.setRetryPolicy(DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
                VolleySingleton.getRequestQueue(context).add(request)
                cont.invokeOnCancellation { request.cancel() }
            }

            val json     = JSONObject(responseStr)
            // The whole reply reaches SessionCartStore before msg is read. If msg is missing, the
            // store has already been updated while this method still returns an error result.
            SessionCartStore.restoreWishlist(json)
            val message  = json.getString("msg") ?: "Something went wrong"

            // The message serves both as the success value and as the literal UiText.
            Result.Success(message, UiText.Literal(message))

        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }

    /**
     * Empties all products from a named wishlist.
     *
     * @param lanlaNexMasterId the DB id of the wishlist to empty
     * @return [Result.Success] with the server's message
     */

    suspend fun emptyWishlist(
        lanlaNexMasterId: String
    ): Result<String> {
        return try {
            // Unlike deleteWishlist, this body never carries a mode key, whatever selection mode
            // the caller is in.
            val bodyMap = hashMapOf<String, String>().apply {
                put("user_id",                  SessionManager.getSetting("user_id"))
                put("named_wishlist_master_id", lanlaNexMasterId)
            }

            val url = ApiUtils.getBaseUrl(context) + "Named_wishlist/empty_wishlist"

            val responseStr = suspendCancellableCoroutine<String> { cont ->
                val request = ApiRequest(url, ApiResponseCallback(cont), VolleyErrorCallback(cont), bodyMap, context)
                request.setRetryPolicy(DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
                VolleySingleton.getRequestQueue(context).add(request)
                cont.invokeOnCancellation { request.cancel() }
            }

            val json     = JSONObject(responseStr)
            // The same ordering as deleteWishlist applies: the store is refreshed from the reply
            // before msg is read.
            SessionCartStore.restoreWishlist(json)
            val message  = json.getString("msg") ?: "Something went wrong"

            Result.Success(message, UiText.Literal(message))

        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }

    /**
     * Renames an existing named wishlist.
     *
     * @param mode          current selection mode
     * @param masterId      DB id of the wishlist
     * @param newName       new display name
     * @return [Result.Success] with the server's message
     */

    suspend fun renameWishlist(
        mode: SelectionMode,
        masterId: String,
        newName: String
    ): Result<String> {
        return try {
            // Carries both the master id and the new name. The reply is only read for msg, so
            // SessionCartStore is not refreshed after a rename.
            val bodyMap = hashMapOf<String, String>().apply {
                put("user_id",                  SessionManager.getSetting("user_id"))
                put("named_wishlist_master_id", masterId)
                put("wishlist_name",            newName)
                if (mode == SelectionMode.INVENTORY_SELECTION) {
                    put("mode", mode.name.lowercase())
                }
            }

            val url = ApiUtils.getBaseUrl(context) + "Named_wishlist/rename_named_wishlist"

            val responseStr = suspendCancellableCoroutine<String> { cont ->
                val request = ApiRequest(url, ApiResponseCallback(cont), VolleyErrorCallback(cont), bodyMap, context)
                request.setRetryPolicy(DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
                VolleySingleton.getRequestQueue(context).add(request)
                cont.invokeOnCancellation { request.cancel() }
            }

            val json    = JSONObject(responseStr)
            val message = json.getString("msg")

            Result.Success(message, UiText.Literal(message))

        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }

    /**
     * Fetches the named wishlist list for [productId] and [whichMaster].
     *
     * @param mode         target [SelectionMode]
     * @param productId    product under consideration
     * @param whichMaster  master selector sent to the server
     * @return [Result.Success] with parsed [List<NamedWishlist>]
     */

    suspend fun getWishlists(
        mode: SelectionMode,
        productId: String,
        whichMaster: String
    ): Result<List<NamedWishlist>> {
        return try {
            // which_master and product_id let the server report, per wishlist, whether this
            // product is already in it; parseWishlists reads that flag as is_product_exist.
            val bodyMap = hashMapOf<String, String>().apply {
                put("user_id",      SessionManager.getSetting("user_id"))
                put("which_master", whichMaster)
                put("product_id",   productId)
                if (mode == SelectionMode.INVENTORY_SELECTION) {
                    put("mode", mode.name.lowercase())
                }
            }

            val url = ApiUtils.getBaseUrl(context) + "Named_wishlist/get_named_wishlist_list"

            val responseStr = suspendCancellableCoroutine<String> { cont ->
                val request = ApiRequest(url, ApiResponseCallback(cont), VolleyErrorCallback(cont), bodyMap, context)
                request.setRetryPolicy(DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
                VolleySingleton.getRequestQueue(context).add(request)
                cont.invokeOnCancellation { request.cancel() }
            }

            // This endpoint's reply is parsed as a top-level JSON array, not an object. A reply
            // shaped as an object makes JSONArray throw, and the method returns an error result.
            val jsonArray  = JSONArray(responseStr)
            val wishlists  = parseWishlists(jsonArray)

            // No message is attached here, unlike createWishlist.
            Result.Success(wishlists)

        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }

    /**
     * Adds or removes a product from one or more named wishlist masters.
     *
     * @param productId     product to manage
     * @param whichMaster   master selector sent to the server
     * @param checkedIds    master ids to add the product to
     * @param uncheckedIds  master ids to remove the product from
     * @param mode          target [SelectionMode]
     * @return [Result.Success] with the server's message string
     */

    suspend fun manageProduct(
        productId: String,
        whichMaster: String,
        checkedIds: String,
        uncheckedIds: String,
        mode: SelectionMode
    ): Result<String> {
        return try {
            // selected_id and unselected_id are forwarded exactly as the caller formatted them;
            // this method neither splits nor checks the id strings.
            val bodyMap = hashMapOf<String, String>().apply {
                put("user_id",      SessionManager.getSetting("user_id"))
                put("selected_id",  checkedIds)
                put("unselected_id", uncheckedIds)
                put("product_id",   productId)
                put("which_master", whichMaster)
                if (mode == SelectionMode.INVENTORY_SELECTION) {
                    put("mode", mode.name.lowercase())
                }
            }

            val url = ApiUtils.getBaseUrl(context) + "Named_wishlist/manage_product"

            val responseStr = suspendCancellableCoroutine<String> { cont ->
                val request = ApiRequest(url, ApiResponseCallback(cont), VolleyErrorCallback(cont), bodyMap, context)

                request.setRetryPolicy(DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
                VolleySingleton.getRequestQueue(context).add(request)
                cont.invokeOnCancellation { request.cancel() }
            }

            val json    = JSONObject(responseStr)
            // The reply refreshes SessionCartStore before msg is read, as in deleteWishlist.
            SessionCartStore.restoreWishlist(json)
            val message = json.getString("msg") ?: "Something went wrong"

            // Only the message is returned, with no UiText, unlike createWishlist, deleteWishlist
            // and renameWishlist.
            Result.Success(message)

        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }

    /**
     * Removes [productId] from the wishlist selected by [whichMaster].
     *
     * @param productId   product identifier
     * @param whichMaster master selector sent to the server
     * @return [Result.Success] with the server's message string
     */

    suspend fun removeFromWishlist(
        productId: String,
        whichMaster: String
    ): Result<String> {
        return try {

                // Names the wishlist through which_master, not a master id, and sends no mode key.
                val bodyMap = hashMapOf<String, String>().apply {
                    put("user_id",    SessionManager.getSetting("user_id"))
                    put("product_id", productId)
                    put("which_master", whichMaster)
                }

                val url = ApiUtils.getBaseUrl(context) + "Named_wishlist/remove_from_wishlist"

                val responseStr = suspendCancellableCoroutine<String> { cont ->
                    val request = ApiRequest(url, ApiResponseCallback(cont), VolleyErrorCallback(cont), bodyMap, context)
                    request.setRetryPolicy(DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
                    VolleySingleton.getRequestQueue(context).add(request)
                    cont.invokeOnCancellation { request.cancel() }
                }

                val json    = JSONObject(responseStr)
                // The store is refreshed from the reply before msg is read, so a reply without msg
                // still updates it.
                SessionCartStore.restoreWishlist(json)
                val message = json.getString("msg") ?: "Something went wrong"

                Result.Success(message)

        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }

    /**
     * Adds all products of a named wishlist to the temp_cart table.
     *
     * @param lanlaNexMasterId master id of the named wishlist
     * @return [Result.Success] with the server's message string
     */

    suspend fun addAllToCart(
        lanlaNexMasterId: String
    ): Result<String> {
        return try {
            // table is fixed to "temp_cart" for both cart methods; callers cannot choose another
            // table.
            val bodyMap = hashMapOf<String, String>().apply {
                put("user_id",                  SessionManager.getSetting("user_id"))
                put("table",                    "temp_cart")
                put("named_wishlist_master_id", lanlaNexMasterId)
            }

            val url = ApiUtils.getBaseUrl(context) + "Named_wishlist/AddToCartAll"

            val responseStr = suspendCancellableCoroutine<String> { cont ->
                val request = ApiRequest(url, ApiResponseCallback(cont), VolleyErrorCallback(cont), bodyMap, context)
                request.setRetryPolicy(DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
                VolleySingleton.getRequestQueue(context).add(request)
                cont.invokeOnCancellation { request.cancel() }
            }

            val json     = JSONObject(responseStr)
            // cart_total is required. If it is missing, getJSONObject throws before either the
            // totals or the wishlist store is touched, so a partial reply changes neither.
            val cartTotal = json.getJSONObject("cart_total")
            // Cart totals are updated before the wishlist store, using the nested cart_total
            // object rather than the whole reply.
            i_2.updateCartTotals(cartTotal)
            SessionCartStore.restoreWishlist(json)
            val message = json.getString("msg") ?: "Something went wrong"


            Result.Success(message)

        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }

    /**
     * Adds [count] random products of a named wishlist to the temp_cart table.
     *
     * @param lanlaNexMasterId master id of the named wishlist
     * @param count                 number of random products to add
     * @return [Result.Success] with the server's message string
     */

    suspend fun addRandomToCart(
        lanlaNexMasterId: String,
        count: Int
    ): Result<String> {
        return try {
            val bodyMap = hashMapOf<String, String>().apply {
                put("user_id",                  SessionManager.getSetting("user_id"))
                put("table",                    "temp_cart")
                put("named_wishlist_master_id", lanlaNexMasterId)
                // The count is sent as a decimal string without checks here. For example, 5
                // becomes "5", and zero or negative values are forwarded unchanged.
                put("random_product_count",     count.toString())
            }

            val url = ApiUtils.getBaseUrl(context) + "Named_wishlist/AddToCartRandom"

            val responseStr = suspendCancellableCoroutine<String> { cont ->
                val request = ApiRequest(url, ApiResponseCallback(cont), VolleyErrorCallback(cont), bodyMap, context)
                request.setRetryPolicy(DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
                VolleySingleton.getRequestQueue(context).add(request)
                cont.invokeOnCancellation { request.cancel() }
            }

            val json     = JSONObject(responseStr)
            // Same order as addAllToCart: cart_total must exist, totals go first, then the
            // wishlist store, then msg.
            val cartTotal = json.getJSONObject("cart_total")
            i_2.updateCartTotals(cartTotal)
            SessionCartStore.restoreWishlist(json)
            val message = json.getString("msg") ?: "Something went wrong"

            Result.Success(message)

        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }

    /**
     * Marks the wishlist [shortlistId] as completed.
     *
     * @param shortlistId id of the wishlist
     * @return [Result.Success] with the server's message, or its error text if there is none
     */


    suspend fun markCompleted(
        shortlistId: String
    ): Result<String> {
        return try {
            // Keyed by shortlist_id rather than named_wishlist_master_id, and SessionCartStore is
            // not refreshed after the call.
            val bodyMap = hashMapOf<String, String>().apply {
                put("user_id",      SessionManager.getSetting("user_id"))
                put("shortlist_id", shortlistId)
            }

            val url = ApiUtils.getBaseUrl(context) + "Named_wishlist/mark_completed"

            val responseStr = suspendCancellableCoroutine<String> { cont ->
                val request = ApiRequest(url, ApiResponseCallback(cont), VolleyErrorCallback(cont), bodyMap, context)
                request.setRetryPolicy(DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
                VolleySingleton.getRequestQueue(context).add(request)
                cont.invokeOnCancellation { request.cancel() }
            }

            val json     = JSONObject(responseStr)

            // optString falls back only when the key is absent. A reply with just "error" returns
            // that text, and one with neither key yields an empty string, still wrapped as
            // Success.
            val message  = json.optString("msg", json.optString("error"))


            Result.Success(message, UiText.Literal(message))

        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }

    /**
     * Adds the products of the categories [catIds] to the wishlist [shortlistId].
     *
     * @param catIds       category ids sent to the server
     * @param shortlistId  the id of the target wishlist
     * @return [Result.Success] with the product count from the response
     */
    suspend fun addProductViaCategory(catIds: String, shortlistId: String): Result<Int>{

        return try {
            // Both catIds and shortlistId go to the server unchanged; how the category ids are
            // separated is left to the caller.
            val bodyMap = hashMapOf<String, String>().apply {
                put("user_id",    SessionManager.getSetting("user_id"))
                put("shortlist_id",   shortlistId)
                put("cat_ids", catIds)
            }

            val url = ApiUtils.getBaseUrl(context) + "Named_wishlist/add_product_via_category"

            val responseStr = suspendCancellableCoroutine<String> { cont ->
                val request = ApiRequest(url, ApiResponseCallback(cont), VolleyErrorCallback(cont), bodyMap,           context)
                request.setRetryPolicy(DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
                VolleySingleton.getRequestQueue(context).add(request)
                cont.invokeOnCancellation { request.cancel() }
            }

            val json     = JSONObject(responseStr)
            // The fallback chain is msg, then error, then "Something went wrong"; for example
            // {"product_count":"3"} alone gives that last text.
            val message  = json.optString("msg", json.optString("error", "Something went wrong"))
            // product_count is read as a string and then parsed. "12" or a JSON number 12 gives
            // 12, and a missing key gives "0", which is 0. A non-numeric value such as "" throws
            // NumberFormatException and becomes an error result.
            val productCount = json.optString("product_count", "0").toInt()

            // The count is the success value, and the chosen message travels as its UiText.
            Result.Success(productCount, UiText.Literal(message))

        } catch (e: Exception) {
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }
    }

    /**
     * parseWishlists sits in the companion so it can be called without a repository instance;
     * parseSummary stays private to it.
     */
    companion object {

        /**
         * Reads a nested summary object under key; a missing key or field throws and aborts the
         * whole parseWishlists call.
         */
        private fun parseSummary(obj: JSONObject, key: String): WishlistSummary {
            val d = obj.getJSONObject(key)
            // listType and isReady both come from the nested product_count string. isReady is
            // false only for exactly "0", so "5" gives true, and so does any other string,
            // including "".
            return WishlistSummary(
                whichMaster     = d.getString("which_master"),
                title           = d.getString("label"),
                listType        = d.getString("product_count"),
                isReady         = d.getString("product_count") != "0"
            )
        }

        /**
         * Builds the list in array order; an empty array yields an empty list. Each element must
         * hold id, wishlist_name, image_data, design_data, inventory_data, product_count and
         * is_product_exist, or the first missing key throws for the whole array.
         */
        fun parseWishlists(array: JSONArray): ArrayList<NamedWishlist> {
            val list = ArrayList<NamedWishlist>()

            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)

                // Image URLs are copied as strings in the server's order, and an empty image_data
                // array gives an empty list.
                val imageUrls = ArrayList<String>()
                for (x in 0 until obj.getJSONArray("image_data").length()) {
                    val img = obj.getJSONArray("image_data").getString(x)
                    imageUrls.add(img)
                }

                val design    = parseSummary(obj, "design_data")
                val inventory = parseSummary(obj, "inventory_data")

                // The top-level product_count goes through getInt, which also accepts a numeric
                // string such as "4". isSelected is true for "Yes" in any letter case and false
                // for every other value.
                list.add(
                    NamedWishlist(
                        id = obj.getString("id"),
                        name = obj.getString("wishlist_name"),
                        imageUrls = imageUrls,
                        designSummary         = design,
                        inventorySummary = inventory,
                        productCount = obj.getInt("product_count"),
                        isSelected = obj.getString("is_product_exist").equals("Yes", ignoreCase = true)
                    )
                )
            }
            // A fresh ArrayList is returned on each call, so callers may change it without
            // affecting later parses.
            return list
        }
    }
}
