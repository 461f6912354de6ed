/*
 * Wraps the catalogue server endpoints as suspend functions that return app.util3.Result. Each
 * public call takes the caller's form map or builds one, usually from the brand token in
 * ThemeConfig, the user id resolved through SessionManager.ConfigStore and the call's own fields.
 * It appends an endpoint path to ApiUtils.getBaseUrl, then awaits the body through awaitResponse,
 * which turns a queued Volley request into a coroutine suspension. Most calls parse a JSON object
 * and decide success from its "ack" field; the two listing calls instead read a bare JSON array.
 * Any exception, including a missing required JSON key, is printed and converted by
 * ApiUtils.toErrorResult, and the companion parsers turn single JSON objects into listing and
 * category models.
 */
package app.catalogue2

import android.content.ContextWrapper
import app.catalogue.data.CatalogueGridOption
import app.catalogue.data.CatalogueItem
import app.catalogue.data.CatalogueItem2
import app.catalogue.mode.CatalogueMode2
import app.config2.ThemeConfig
import app.image.ImageConfig
import app.util3.ApiUtils
import app.util3.AppSession
import app.util3.SessionManager
import com.android.volley.DefaultRetryPolicy
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.ShareImage
import com.evravan.jewelflowpro.feature_catalogue.data.model.CatalogueCategory
import kotlinx.coroutines.suspendCancellableCoroutine
import network.ApiRequest
import network.ApiResponseCallback
import network.VolleyErrorCallback
import network.VolleySingleton
import org.json.JSONArray
import org.json.JSONObject

/**
 * Catalogue API calls. Each call returns a success or error result; failures are printed
 * and turned into an error result.
 */
class CatalogueApi(val appContext: ContextWrapper) {

    /** Queues the request and suspends until its response body arrives. */
    private suspend fun awaitResponse(url: String, map: HashMap<String, String>): String =
        suspendCancellableCoroutine { continuation ->
            val request = ApiRequest(url, ApiResponseCallback(continuation), VolleyErrorCallback(continuation), map, appContext)
            // Volley's DefaultRetryPolicy takes 50,000 ms as the first timeout, one retry and a
            // backoff multiplier of 1, so the retry's timeout grows to 50,000 + 50,000 × 1 =
            // 100,000 ms, and one call can wait about 150 s before failing.
            request.setRetryPolicy(DefaultRetryPolicy(50000, 1, 1f))
            // The request goes onto the shared queue for appContext; the response and error
            // callback objects built above are given the continuation, so the outcome reaches the
            // caller through them.
            VolleySingleton.getRequestQueue(appContext).add(request)
            // Cancelling the calling coroutine also cancels the Volley request, so the request
            // does not keep running or deliver a response to a caller that is gone.
            continuation.invokeOnCancellation { request.cancel() }
        }

    /**
     * This call adds no brand or user fields itself, so the caller's map must already hold
     * everything the endpoint needs. If ack is "1" but "msg" is absent, getString throws and the
     * catch turns that into an error result.
     */
    suspend fun createCatalogue(map: HashMap<String, String>): app.util3.Result<String> = try {
        val url = ApiUtils.getBaseUrl(appContext) + "My_Catalogue/make_catalogue"
        val response = awaitResponse(url, map)
        val json = JSONObject(response)
        // org.json's getString coerces non-string values, so a numeric ack of 1 also matches "1".
        // The failure text comes from "error", or from the generic string resource when that key
        // is absent.
        if (json.getString("ack") == "1") app.util3.Result.Success(json.getString("msg"))
        else app.util3.Result.Error(app.util3.UiText.Literal(
            json.optString("error", appContext.getString(R.string.generic_error_message))
        ))
    } catch (e: Exception) {
        e.printStackTrace()
        // Every failure path ends here, whether from the network callbacks, JSON parsing or a
        // missing required key, so callers only ever see a Result and never an exception.
        ApiUtils.toErrorResult(e)
    }

    /**
     * Same request and response shape as createCatalogue, aimed at the quick-links endpoint; the
     * caller's map is sent unchanged.
     */
    suspend fun createQuickLinks(map: HashMap<String, String>): app.util3.Result<String> = try {
        val url = ApiUtils.getBaseUrl(appContext) + "My_Catalogue/create_quick_links"
        val response = awaitResponse(url, map)
        val json = JSONObject(response)
        if (json.getString("ack") == "1") app.util3.Result.Success(json.getString("msg"))
        else app.util3.Result.Error(app.util3.UiText.Literal(
            json.optString("error", appContext.getString(R.string.generic_error_message))
        ))
    } catch (e: Exception) { e.printStackTrace(); ApiUtils.toErrorResult(e) }

    /**
     * useNew selects the server mode: true sends "edit_quick_link" and false sends
     * "edit_catalogue". On success the first object of the "data" array is returned raw, for the
     * caller to read.
     */
    suspend fun updateCatalogue(catalogueId: String, useNew: Boolean): app.util3.Result<JSONObject> = try {
        val map = hashMapOf<String, String>().apply {
            put("catalogue_id", catalogueId)
            put("company_code", ThemeConfig.getBrandToken())
            // The user id is resolved on each call from SessionManager, keyed by localIpAddress
            // and "user_id", and is never cached in this class; every other call here that builds
            // its own map does the same.
            put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.localIpAddress, "user_id"))
            put("mode", if (useNew) "edit_quick_link" else "edit_catalogue")
        }
        val url = ApiUtils.getBaseUrl(appContext) + "My_Catalogue/update_catalogue_data"
        val response = awaitResponse(url, map)
        val json = JSONObject(response)
        // Both an ack of "1" and a "data" key are required; if "data" is not an array,
        // getJSONArray throws and the catch reports the failure.
        if (json.getString("ack") == "1" && json.has("data")) {
            // An empty "data" array gives the generic error even though ack was "1"; when it has
            // several elements, only index 0 is used.
            if (json.getJSONArray("data").length() > 0) {
                app.util3.Result.Success(json.getJSONArray("data").getJSONObject(0))
            } else app.util3.Result.Error(app.util3.UiText.Literal(
                appContext.getString(R.string.generic_error_message)
            ))
        } else app.util3.Result.Error(app.util3.UiText.Literal(
            json.optString("msg", appContext.getString(R.string.generic_error_message))
        ))
    } catch (e: Exception) { e.printStackTrace(); ApiUtils.toErrorResult(e) }

    suspend fun getCategoriesForCatalogue(myCatalogueId: String, whichMaster: String): app.util3.Result<List<CatalogueCategory>> = try {
        val map = hashMapOf<String, String>().apply {
            put("company_code", ThemeConfig.getBrandToken())
            put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.localIpAddress, "user_id"))
            put("my_catalogue_id", myCatalogueId)
            put("which_master", whichMaster)
        }
        val url = ApiUtils.getBaseUrl(appContext) + "FetchCat/category_for_mycatalogue"
        val response = awaitResponse(url, map)
        // The raw body is compared before any parsing, so an exactly empty array or object becomes
        // "No data found" rather than a JSONObject parse exception; a body with extra whitespace
        // skips this check and goes on to parsing.
        if (response == "[]" || response == "{}") {
            app.util3.Result.Error(app.util3.UiText.Literal("No data found"))
        } else {
            val json = JSONObject(response)
            // optString keeps a missing ack from throwing, and any value other than "1" gives "No
            // data found".
            if (json.optString("ack") == "1") {
                val array = json.optJSONArray("data")
                if (array != null && array.length() != 0) {
                    val list = mutableListOf<CatalogueCategory>()
                    for (i in 0 until array.length()) {
                        // parseCategory recurses into subcategories, so each list element carries
                        // its own nested tree; an element that is not an object makes
                        // getJSONObject throw.
                        list.add(parseCategory(array.getJSONObject(i)))
                    }
                    if (list.isNotEmpty()) app.util3.Result.Success(list) else app.util3.Result.Error(app.util3.UiText.Literal("No data found"))
                } else {
                    app.util3.Result.Error(app.util3.UiText.Literal("No data found"))
                }
            } else app.util3.Result.Error(app.util3.UiText.Literal("No data found"))
        }
    } catch (e: Exception) { e.printStackTrace(); ApiUtils.toErrorResult(e) }

    /** Returns the page of catalogues and whether the end of the list was reached. */
    suspend fun listCatalogues(mode: CatalogueMode2, start: String, count: String, param: Int): app.util3.Result<Pair<List<CatalogueItem>, Boolean>> = try {
        val map = hashMapOf<String, String>().apply {
            put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.localIpAddress, "user_id"))
            put("company_code", ThemeConfig.getBrandToken())
            put("page", start)
            // The page size comes from the "mycatalogue_listing_row_size" preference and falls
            // back to "25" when it is unset. The "page" value is the caller's start string, passed
            // through unchanged.
            put("page_size", AppSession.getInstance().preferences.get("mycatalogue_listing_row_size") ?: "25")
            // The count argument is sent as the search term, and only when it is non-empty.
            if (count.isNotEmpty()) put("search_by", count)
            // Only one mode flag is ever added. NEW_ARRIVAL and BEST_SELLER each send their own
            // "1" flag, and any other mode besides QUICK_LINKS adds no flag.
            if (mode == CatalogueMode2.NEW_ARRIVAL) put("is_new_arrival", "1")
            if (mode == CatalogueMode2.BEST_SELLER) put("is_best_seller", "1")
            // Only in QUICK_LINKS mode is param sent, as is_show_all_link, together with the
            // lowercased enum name, which is "quick_links" for QUICK_LINKS; in every other mode
            // param is ignored.
            if (mode == CatalogueMode2.QUICK_LINKS) {
                put("is_show_all_link", param.toString())
                put("mode", mode.name.lowercase())
            }
        }
        val url = ApiUtils.getBaseUrl(appContext) + "MyCatalogue"
        val response = awaitResponse(url, map)
        // An empty-array body means no rows. On the first page (start "0") this is an error
        // result; on a later page it is a success with an empty list and true, which tells the
        // caller the end was reached. For example, start "3" with body "[]" gives
        // Pair(emptyList(), true).
        if (response == "[]") {
            if (start == "0") app.util3.Result.Error(app.util3.UiText.Literal(""))
            else app.util3.Result.Success(Pair(emptyList(), true))
        } else {
            val list = mutableListOf<CatalogueItem>()
            // A non-empty body is parsed as a bare array, not an ack object, so an object body
            // throws a JSONException that the catch reports.
            val array = JSONArray(response)
            for (i in 0 until array.length()) list.add(parseCatalogueListing(array.getJSONObject(i)))
            // The end flag stays false even when a page holds fewer rows than page_size, so the
            // end is only detected by a later empty response.
            if (list.isNotEmpty()) app.util3.Result.Success(Pair(list.toList(), false))
            else app.util3.Result.Error(app.util3.UiText.Literal(""))
        }
    } catch (e: Exception) { e.printStackTrace(); ApiUtils.toErrorResult(e) }

    /** Returns the page of PDF catalogues and whether the end of the list was reached. */
    suspend fun listPdfCatalogues(start: String, count: String, categoryId: String): app.util3.Result<Pair<List<CatalogueItem2>, Boolean>> = try {
        val map = hashMapOf<String, String>().apply {
            put("company_code", ThemeConfig.getBrandToken())
            put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.localIpAddress, "user_id"))
            put("page", start)
            put("page_size", AppSession.getInstance().preferences.get("mycatalogue_listing_row_size") ?: "25")
            // cat_id is sent only when the "pdf_catalogue_based_on" preference equals "Category",
            // ignoring case; when that preference is unset, equals returns false and cat_id is
            // left out.
            if ("Category".equals(AppSession.getInstance().preferences.get("pdf_catalogue_based_on"), true)) {
                put("cat_id", categoryId)
            }
            if (count.isNotEmpty()) put("search_by", count)
        }
        val url = ApiUtils.getBaseUrl(appContext) + "Pdf_catalogue"
        val response = awaitResponse(url, map)
        // Paging follows the same rules as listCatalogues: "[]" on page "0" is an error, and on
        // any later page it means the end was reached.
        if (response == "[]") {
            if (start == "0") app.util3.Result.Error(app.util3.UiText.Literal(""))
            else app.util3.Result.Success(Pair(emptyList(), true))
        } else {
            val list = mutableListOf<CatalogueItem2>()
            val array = JSONArray(response)
            for (i in 0 until array.length()) {
                val json = array.getJSONObject(i)
                // The id, display name and saved file name are required, so a row missing any of
                // them makes getString throw and fails the whole page; the icon is optional.
                list.add(CatalogueItem2(
                    json.getString("id"),
                    json.getString("file_display_name"),
                    json.getString("file_name_saved"),
                    json.optString("pdf_icon")
                ))
            }
            if (list.isNotEmpty()) app.util3.Result.Success(Pair(list, false))
            else app.util3.Result.Error(app.util3.UiText.Literal(""))
        }
    } catch (e: Exception) { e.printStackTrace(); ApiUtils.toErrorResult(e) }

    /**
     * The mode string is passed to the server unchanged. On failure, the message is read from the
     * "data" key.
     */
    suspend fun deleteCatalogue(catalogueId: String, mode: String): app.util3.Result<Boolean> = try {
        val map = hashMapOf<String, String>().apply {
            put("company_code", ThemeConfig.getBrandToken())
            put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.localIpAddress, "user_id"))
            put("catalogue_id", catalogueId)
            put("mode", mode)
        }
        val url = ApiUtils.getBaseUrl(appContext) + "MyCatalogue/delete_catalogue"
        val response = awaitResponse(url, map)
        val json = JSONObject(response)
        if (json.getString("ack") == "1") app.util3.Result.Success(true)
        else app.util3.Result.Error(app.util3.UiText.Literal(
            json.optString("data", appContext.getString(R.string.generic_error_message))
        ))
    } catch (e: Exception) { e.printStackTrace(); ApiUtils.toErrorResult(e) }

    suspend fun makeDuplicate(catalogueId: String, name: String, mode: String): app.util3.Result<Boolean> = try {
        val map = hashMapOf<String, String>().apply {
            put("company_code", ThemeConfig.getBrandToken())
            put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.localIpAddress, "user_id"))
            put("catalogue_id", catalogueId)
            put("catalogue_name", name)
            put("mode", mode)
        }
        val url = ApiUtils.getBaseUrl(appContext) + "My_Catalogue/make_duplicate"
        val response = awaitResponse(url, map)
        val json = JSONObject(response)
        // optString with a default of "0" means a missing ack gives an error result rather than an
        // exception. The success message falls back to fixed text when "msg" is absent.
        if (json.optString("ack", "0") == "1") app.util3.Result.Success(true, app.util3.UiText.Literal(
            json.optString("msg", "Catalogue created Successfully")
        ))
        else app.util3.Result.Error(app.util3.UiText.Literal(
            json.optString("error", appContext.getString(R.string.generic_error_message))
        ))
    } catch (e: Exception) { e.printStackTrace(); ApiUtils.toErrorResult(e) }

    /** Returns the catalogue link, prefixed with its name when one is given. */
    suspend fun getCopyUrl(catalogueId: String): app.util3.Result<String> = try {
        val map = hashMapOf<String, String>().apply {
            put("company_code", ThemeConfig.getBrandToken())
            put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.localIpAddress, "user_id"))
            put("catalogue_id", catalogueId)
        }
        val url = ApiUtils.getBaseUrl(appContext) + "My_Catalogue/copy_url"
        val response = awaitResponse(url, map)
        val json = JSONObject(response)
        if (json.getString("ack") == "1") {
            val name = json.optString("name")
            var flatUrl = json.getString("url")
            // A non-empty name is put before the link on its own line: name "Rings" with url value
            // U gives "Rings:\nU", while an absent name leaves just U.
            if (name.isNotEmpty()) flatUrl = "$name:\n$flatUrl"
            app.util3.Result.Success(flatUrl)
        } else app.util3.Result.Error(app.util3.UiText.Literal(
            json.optString("err", appContext.getString(R.string.generic_error_message))
        ))
    } catch (e: Exception) { e.printStackTrace(); ApiUtils.toErrorResult(e) }

    /**
     * The success text is the server's "msg", which getString requires; the failure text comes
     * from "err".
     */
    suspend fun sendPush(catalogueId: String): app.util3.Result<String> = try {
        val map = hashMapOf<String, String>().apply {
            put("company_code", ThemeConfig.getBrandToken())
            put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.localIpAddress, "user_id"))
            put("catalogue_id", catalogueId)
        }
        val url = ApiUtils.getBaseUrl(appContext) + "My_Catalogue/send_push"
        val response = awaitResponse(url, map)
        val json = JSONObject(response)
        if (json.getString("ack") == "1") app.util3.Result.Success(json.getString("msg"))
        else app.util3.Result.Error(app.util3.UiText.Literal(
            json.optString("err", appContext.getString(R.string.generic_error_message))
        ))
    } catch (e: Exception) { e.printStackTrace(); ApiUtils.toErrorResult(e) }

    /**
     * The count argument is sent as product_count; getProductCount fills it from a prior request.
     */
    suspend fun sendMessage(catalogueId: String, count: String, type: String, table: String): app.util3.Result<Boolean> = try {
        val map = hashMapOf<String, String>().apply {
            put("company_code", ThemeConfig.getBrandToken())
            put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.localIpAddress, "user_id"))
            put("catalogue_id", catalogueId)
            put("table", table)
            put("type", type)
            put("product_count", count)
        }
        val url = ApiUtils.getBaseUrl(appContext) + "My_Catalogue/send_message"
        val response = awaitResponse(url, map)
        val json = JSONObject(response)
        // Only an ack of exactly "0" is treated as failure; any other value, such as "1", counts
        // as success. A missing ack makes getString throw, and the catch reports it.
        if (json.getString("ack") == "0") app.util3.Result.Error(app.util3.UiText.Literal(
            json.optString("err", appContext.getString(R.string.generic_error_message))
        ))
        else app.util3.Result.Success(true)
    } catch (e: Exception) { e.printStackTrace(); ApiUtils.toErrorResult(e) }

    suspend fun getShareImageNames(catalogueId: String, page: Int, pageSize: Int, imageSetting: ImageConfig?): app.util3.Result<List<ShareImage>> = try {
        val map = hashMapOf<String, String>().apply {
            put("company_code", ThemeConfig.getBrandToken())
            put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.localIpAddress, "user_id"))
            put("catalogue_id", catalogueId)
            put("page_size", pageSize.toString())
            put("page", page.toString())
            // The image options are sent as "Yes" or "No" strings only when imageSetting is
            // non-null; otherwise none of these keys are sent.
            if (imageSetting != null) {
                put("add_watermark", if (imageSetting.hasWatermark) "Yes" else "No")
                put("add_product_detail", if (imageSetting.hasProductDetail) "Yes" else "No")
                put("add_logo", if (imageSetting.hasLogo) "Yes" else "No")
                // logo_position is added only when a logo is requested.
                if (imageSetting.hasLogo) put("logo_position", imageSetting.logoPosition)
            }
        }
        val url = ApiUtils.getBaseUrl(appContext) + "My_Catalogue/share_image_name"
        val response = awaitResponse(url, map)
        val json = JSONObject(response)
        if (json.getString("ack") == "1") {
            val list = mutableListOf<ShareImage>()
            // When ack is "1", "image_list" is required; if it is absent, getJSONArray throws and
            // the catch reports the failure.
            val array = json.getJSONArray("image_list")
            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)
                list.add(ShareImage().apply {
                    text = item.getString("image_name")
                    // The path joins the base URL and the file name with one slash: image_url
                    // ".../img" and image_name "a.jpg" give ".../img/a.jpg". The bare name becomes
                    // the item's text.
                    this.imagePath = item.getString("image_url") + "/" + item.getString("image_name")
                })
            }
            // An ack of "1" with an empty image_list still gives an error result.
            if (list.size > 0) app.util3.Result.Success(list)
            else app.util3.Result.Error(app.util3.UiText.Literal("Image not found"))
        } else app.util3.Result.Error(app.util3.UiText.Literal(
            json.optString("err", appContext.getString(R.string.generic_error_message))
        ))
    } catch (e: Exception) { e.printStackTrace(); ApiUtils.toErrorResult(e) }

    /** Builds the PDF export link from the catalogue's old URL. */
    suspend fun getExportPdfUrl(catalogueId: String, shareId: String, type: String, withLogo: String, param: String): app.util3.Result<String?> = try {
        val map = hashMapOf<String, String>().apply {
            put("company_code", ThemeConfig.getBrandToken())
            put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.localIpAddress, "user_id"))
            put("catalogue_id", catalogueId)
        }
        // This is the same endpoint as getCopyUrl, but here the required "old_url" key is read
        // instead of "url".
        val url = ApiUtils.getBaseUrl(appContext) + "My_Catalogue/copy_url"
        val response = awaitResponse(url, map)
        val json = JSONObject(response)
        if (json.getString("ack") == "1") {
            val oldUrl = json.getString("old_url")
            // The parameters are joined with "&" directly and are not URL-encoded. For example,
            // shareId "4", type "2", withLogo "1" and param "cat" give old_url +
            // "&mode=export_pdf&print_per_page=4&catalogue_grid_id=2&with_logo=1&group_by=cat".
            val newUrl = "$oldUrl&mode=export_pdf&print_per_page=$shareId&catalogue_grid_id=$type&with_logo=$withLogo&group_by=$param"
            app.util3.Result.Success(newUrl)
        } else app.util3.Result.Error(app.util3.UiText.Literal(
            json.optString("err", appContext.getString(R.string.generic_error_message))
        ))
    } catch (e: Exception) { e.printStackTrace(); ApiUtils.toErrorResult(e) }

    /** Fetches the catalogue's product count, then sends the message with it. */
    suspend fun getProductCount(catalogueId: String, type: String, table: String): app.util3.Result<Boolean> = try {
        val map = hashMapOf<String, String>().apply {
            put("company_code", ThemeConfig.getBrandToken())
            put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.localIpAddress, "user_id"))
            put("catalogue_id", catalogueId)
        }
        val url = ApiUtils.getBaseUrl(appContext) + "My_Catalogue/get_product_count"
        val response = awaitResponse(url, map)
        val json = JSONObject(response)
        if (json.optString("ack") == "1") {
            // optString keeps a missing product_count from throwing here; the value is sent on
            // unchanged.
            val count = json.optString("product_count")
            // The result of sendMessage is returned directly, so two requests run in sequence.
            // Failures in the second request are caught and converted by sendMessage's own catch.
            sendMessage(catalogueId, count, type, table)
        } else app.util3.Result.Error(app.util3.UiText.Literal(
            json.optString("err", appContext.getString(R.string.generic_error_message))
        ))
    } catch (e: Exception) { e.printStackTrace(); ApiUtils.toErrorResult(e) }

    companion object {
        @JvmStatic
        fun parseCatalogueListing(job: JSONObject): CatalogueItem {
            val options = mutableListOf<CatalogueGridOption>()
            // The grid options are optional, but each entry must have "id" and "grid_name". A
            // grid_selected of "1" marks the option selected, and an absent value defaults to "0",
            // which means not selected.
            if (job.has("catalogue_grid_data")) {
                val gridArray = job.getJSONArray("catalogue_grid_data")
                for (j in 0 until gridArray.length()) {
                    val opt = gridArray.getJSONObject(j)
                    options.add(CatalogueGridOption(
                        catalogueGridId = opt.getString("id"),
                        catalogueGridName = opt.getString("grid_name"),
                        isSelected = opt.optString("grid_selected", "0") == "1"
                    ))
                }
            }
            val groupBy = mutableListOf<String>()
            // group_by is optional and read as a list of strings in server order; this list
            // becomes the item's export grouping.
            if (job.has("group_by")) {
                val arr = job.getJSONArray("group_by")
                for (j in 0 until arr.length()) groupBy.add(arr.getString(j))
            }
            // Only "id" is required here; the other fields use optString, and is_expired defaults
            // to "0".
            return CatalogueItem(
                id = job.getString("id"),
                name = job.optString("catalogue_name"),
                productCount = job.optString("product_count"),
                catalogueType = job.optString("which_master"),
                catalogueCoverImage = job.optString("image"),
                canDelete = job.optString("can_delete"),
                isExpired = job.optString("is_expired", "0"),
                catalogueOptions = options,
                exportGroupBy = groupBy
            )
        }

        @JvmStatic
        fun parseCategory(json: JSONObject): CatalogueCategory {
            val subCategoryArray = mutableListOf<CatalogueCategory>()
            // Subcategories are parsed by calling this function on each element, so the depth of
            // the returned tree follows the JSON nesting. A missing subcategory array leaves the
            // list empty.
            json.optJSONArray("subcategory")?.let { array ->
                for (i in 0 until array.length()) {
                    subCategoryArray.add(parseCategory(array.getJSONObject(i)))
                }
            }
            // Every field uses optString, so missing keys never throw here; only a subcategory
            // element that is not an object makes getJSONObject fail.
            return CatalogueCategory(
                id = json.optString("id"),
                catName = json.optString("cat_name"),
                shortCode = json.optString("short_code"),
                defaultSort = json.optString("default_sort"),
                productCount = json.optString("product_count"),
                brandingTextBgColor = json.optString("branding_text_bg_color"),
                brandingTextFgColor = json.optString("branding_text_fg_color"),
                showSubcat = json.optString("show_subcat"),
                imgType = json.optString("img_type"),
                categoryImg = json.optString("category_img"),
                showHomescreen = json.optString("show_homescreen"),
                catParentId = json.optString("cat_parent_id"),
                position = json.optString("position"),
                subcategory = subCategoryArray
            )
        }
    }
}
