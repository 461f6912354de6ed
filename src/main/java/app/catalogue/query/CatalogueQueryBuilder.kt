/*
 * Assembles the string map of query parameters for one page of a catalogue or product list
 * request. It starts from the session user id, page number, page size and sort key. It then maps
 * the screen's mode to the mode and table the server expects, adds status, category and
 * mode-specific ids, and layers on the search, filter and advanced-filter maps from MatrixParams.
 * Settings are read from AppSession and SessionManager on each call, so their values at call time
 * decide the output. Later writes replace earlier ones for the same key, except session-selected
 * filters, which only fill keys still absent.
 */
package app.catalogue.query

import app.catalogue.model.MatrixParams
import app.config2.BaseApplication
import com.google.gson.internal.b_2
import app.util3.AppSession
import app.util3.SessionManager

/**
 * Builds API query parameters for catalogue/product list pagination.
 */
fun buildQueryParams(
    application: BaseApplication,
    matrixParams: MatrixParams,
    page: Int,
    pageSize: Int
): HashMap<String, String> {
    var mode = matrixParams.mode

    val queryParams = HashMap<String, String>()
    queryParams["user_id"] = SessionManager.getSetting("user_id")
    queryParams["page"] = page.toString()
    queryParams["data"] = pageSize.toString()
    queryParams["sort"] = matrixParams.sortKey

    // A missing setting makes the nullable equals return false, so the mode mapping below still
    // runs; only a status of "0" skips it, which sends the raw mode and no table key.
    if (!AppSession.getInstance().settingsMap.get("selected_design_status_master").equals("0", ignoreCase = true)) {
        // Branches are tried in order, so "my_catalogue" is sent as "catalogue_filter", and a mode
        // that matches no branch, such as "newest_x", falls back to "filter". Some branches
        // compare case-insensitively and others exactly.
        when {
            mode == "my_catalogue" || mode == "catalogue_filter" -> {
                queryParams["mode"] = "catalogue_filter"
                queryParams["table"] = matrixParams.whichMaster
            }
            mode == "all" || mode == "all_filter" -> {
                queryParams["mode"] = "all_filter"
                queryParams["table"] = matrixParams.whichMaster
            }
            mode == "order" || mode == "order_filter" || mode == "all_past_orders" || mode == "past_orders" || mode == "all_past_orders_filter" -> {
                queryParams["mode"] = mode
                queryParams["table"] = "design_master"
            }
            mode.equals("featuredBased", ignoreCase = true) || mode.equals("featuredBased_filter", ignoreCase = true) -> {
                queryParams["featured_id"] = matrixParams.featuredId
                queryParams["mode"] = mode
                queryParams["table"] = matrixParams.whichMaster
            }
            mode.equals("single_design_inventory", ignoreCase = true) -> {
                queryParams["mode"] = mode
                queryParams["table"] = "inventory_master"
                queryParams["design_master_id"] = matrixParams.designMasterId
            }
            mode == "filter" || mode == "product_search_online" || mode == "newest" || mode == "newest_filter" || mode == "client_past_order" || mode == "client_past_order_filter" || mode == "advance_filter" || mode == "named_wishlist" || mode == "named_wishlist_filter" -> {
                queryParams["mode"] = mode
                queryParams["table"] = matrixParams.whichMaster
            }
            else -> {
                queryParams["mode"] = "filter"
                queryParams["table"] = matrixParams.whichMaster
            }
        }
    } else {
        queryParams["mode"] = mode
    }

    // Single-design inventory sends design_status even though its table is inventory_master; other
    // modes choose the status key by whichMaster, and a missing setting becomes an empty string.
    if (mode.equals("single_design_inventory", ignoreCase = true)) {
        queryParams["design_status"] = if (AppSession.getInstance().settingsMap["selected_design_status_master"] != null) AppSession.getInstance().settingsMap["selected_design_status_master"]!! else ""
    } else {
        if (matrixParams.whichMaster.equals("design_master", ignoreCase = true)) {
            queryParams["design_status"] = if (AppSession.getInstance().settingsMap["selected_design_status_master"] != null) AppSession.getInstance().settingsMap["selected_design_status_master"]!! else ""
        } else {
            queryParams["inventory_status"] = if (AppSession.getInstance().settingsMap["selected_inventory_status_master"] != null) AppSession.getInstance().settingsMap["selected_inventory_status_master"]!! else ""
        }
    }

    if (mode.equals("featuredBased", ignoreCase = true) || mode.equals("featuredBased_filter", ignoreCase = true) || mode.equals("product_search_online", ignoreCase = true)) {
        queryParams["cat_id"] = "0"
    } else {
        queryParams["cat_id"] = matrixParams.categoryId
    }

    if (mode == "my_catalogue" || mode == "catalogue_filter") {
        queryParams["catalogue_id"] = matrixParams.myCatalogueId
    }

    if (mode == "order" || mode == "order_filter") {
        queryParams["order_id"] = matrixParams.orderId
    }

    if (b_2.isWishlistMode(mode)) {
        queryParams["wishlist_id"] = matrixParams.lanlaNexId
    }

    if (matrixParams.collectionId.length > 0) {
        queryParams["collection_id"] = matrixParams.collectionId
    }

    // The search text goes under search_item_code or keyword according to the
    // product_search_based_on setting, and any other value is itself used as the key. A missing
    // setting reaches the last branch and uses search_item_code. searchMap then overwrites any
    // keys it shares with these.
    if (mode.equals("product_search_online")) {
        if (AppSession.getInstance().settingsMap["product_search_based_on"].equals("item_code", ignoreCase = true) || AppSession.getInstance().settingsMap["product_search_based_on"].equals("search_item_code", ignoreCase = true)) {
            queryParams["search_item_code"] = matrixParams.searchQuery
        } else if (AppSession.getInstance().settingsMap["product_search_based_on"].equals("keyword", ignoreCase = true)) {
            queryParams["keyword"] = matrixParams.searchQuery
        } else {
            queryParams[if (AppSession.getInstance().settingsMap["product_search_based_on"] != null) AppSession.getInstance().settingsMap["product_search_based_on"]!! else "search_item_code"] = matrixParams.searchQuery
        }
        queryParams.putAll(matrixParams.searchMap)
    }

    // filterMap and then advanceFilterMap overwrite any earlier entry with the same key, so the
    // advanced filter wins a clash.
    queryParams.putAll(matrixParams.filterMap)

    queryParams.putAll(matrixParams.advanceFilterMap)

    if (AppSession.getInstance().filterApplied) {

        val filterParams = AppSession.getInstance().selectedFilters
        for ((key, attrValueList) in filterParams) {

            // Selected filters never override a key already set above. Each value list is joined
            // with commas, so ["red","blue"] becomes "red,blue" and an empty list gives an empty
            // string, while inventory_status is never added from here.
            if (!queryParams.containsKey(key)) {

                var attrValues = StringBuilder()

                for (i in attrValueList.indices) {
                    if (i == 0) {
                        attrValues = StringBuilder(attrValueList[i])
                    } else {
                        attrValues.append(",").append(attrValueList[i])
                    }
                }

                if (!key.toString().equals("inventory_status", ignoreCase = true)) {
                    queryParams.put(key.toString(), attrValues.toString())
                }
            }
        }
    }

    return queryParams
}
