/*
 * Gathers app-wide helpers that read the shared AppSession and SessionManager.ConfigStore state.
 * One rebuilds the session's visible master lists and design type; others answer feature checks
 * from settings, build bucket, CDN and static-page URLs, format an order as text, generate random
 * ids and open a prefilled chat. Nothing is held here beyond the lazily made singleton, and every
 * helper reads settings at call time. Results therefore follow whatever the session holds when
 * they are called, and updateMasterVisibility only reflects master lists and login state already
 * stored.
 */
package app.util3

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Vibrator
import api.ApiConfig
import app.catalogue.model.CatalogueItem
import app.config2.ThemeConfig
import android.os.VibrationEffect
import prefs.NetworkChecker
import util.AppUtils
import com.evravan.jewelflowpro.common.models.DesignItem
import com.evravan.jewelflowpro.common.models.StaticPages
import com.evravan.jewelflowpro.common.models.SlipDetailsParcel
import java.util.Random
import com.evravan.jewelflowpro.R

/**
 * All behavior lives in the companion and the nested CatalogHelper object; an AppHelpers instance
 * carries no state of its own.
 */
class AppHelpers {
    companion object {
        @JvmField
        var instance: AppHelpers? = null

        /**
         * Creates the shared instance on the first call and returns the stored one after that;
         * callers may also set the public instance field directly.
         */
        @JvmStatic fun getInstance(): AppHelpers = instance ?: AppHelpers().also { instance = it }

        // Rebuilds the visible master lists from the available masters and the session settings
        @JvmStatic fun updateMasterVisibility(ctx: Context?) {
            // A null context makes the whole call a no-op, leaving the previous lists, designType
            // and hasMultipleMasters in place.
            if (ctx != null) {
                // Logged out, exactly one master is shown: a two-entry master list forces Design,
                // otherwise the first entry decides between inventory and design.
                if (!SessionManager.ConfigStore.isLoggedIn()) {
                    AppSession.getInstance().masterShortCodes.clear()
                    AppSession.getInstance().masterLabels.clear()
                    if (AppSession.getInstance().masterShortCodeList.size == 2) {
                        AppSession.getInstance().masterShortCodes.add("design_master_online")
                        AppSession.getInstance().masterLabels.add("Design")
                        AppSession.getInstance().designType = "design_master"
                    } else if (AppSession.getInstance().masterShortCodeList[0].equals("inventory_master_online", ignoreCase = true)) {
                        AppSession.getInstance().masterShortCodes.add("inventory_master_online")
                        AppSession.getInstance().masterLabels.addAll(AppSession.getInstance().masterLabelList)
                        AppSession.getInstance().designType = "inventory_master"
                    } else {
                        AppSession.getInstance().masterShortCodes.add("design_master_online")
                        AppSession.getInstance().masterLabels.add("Design")
                        AppSession.getInstance().designType = "design_master"
                    }
                    AppSession.getInstance().hasMultipleMasters=false
                } else {
                    // Logged in, the parallel code and label lists start as full copies, and
                    // masters that the settings hide are then dropped.
                    AppSession.getInstance().masterShortCodes.clear()
                    AppSession.getInstance().masterLabels.clear()
                    AppSession.getInstance().masterShortCodes.addAll(AppSession.getInstance().masterShortCodeList)
                    AppSession.getInstance().masterLabels.addAll(AppSession.getInstance().masterLabelList)
                    if (SessionManager.ConfigStore.resolveSetting("show_design").equals("No", ignoreCase = true) && AppSession.getInstance().masterShortCodes.contains("design_master_online")) {
                        // The label is removed at the code's index before the code itself is
                        // removed; swapping the two would make indexOf return -1 and removeAt
                        // throw. Codes and labels stay aligned by index only if the source lists
                        // are.
                        AppSession.getInstance().masterLabels.removeAt(AppSession.getInstance().masterShortCodes.indexOf("design_master_online"))
                        AppSession.getInstance().masterShortCodes.remove("design_master_online")
                    }
                    if (SessionManager.ConfigStore.resolveSetting("show_inventory").equals("No", ignoreCase = true) && AppSession.getInstance().masterShortCodes.contains("inventory_master_online")) {
                        AppSession.getInstance().masterLabels.removeAt(AppSession.getInstance().masterShortCodes.indexOf("inventory_master_online"))
                        AppSession.getInstance().masterShortCodes.remove("inventory_master_online")
                    }
                    // If both masters were hidden, Design is restored, so the list is never empty
                    // and index 0 below is valid.
                    if (AppSession.getInstance().masterShortCodes.size == 0) {
                        AppSession.getInstance().masterShortCodes.add("design_master_online")
                        AppSession.getInstance().masterLabels.add("Design")
                    }
                    // designType follows the first visible master, and a first code that is
                    // neither known value leaves designType unchanged. Example: [design,
                    // inventory] with show_design No becomes [inventory] and inventory_master.
                    if (AppSession.getInstance().masterShortCodes[0].equals("design_master_online", ignoreCase = true)) {
                        AppSession.getInstance().designType = "design_master"
                    } else if (AppSession.getInstance().masterShortCodes[0].equals("inventory_master_online", ignoreCase = true)) {
                        AppSession.getInstance().designType = "inventory_master"
                    }
                    // Example: both masters visible gives size 2, so true; a single remaining
                    // master gives false.
                    AppSession.getInstance().hasMultipleMasters=AppSession.getInstance().masterShortCodes.size >= 2
                }
            }
        }

        @JvmStatic fun vibrate(ctx: Context, time: Int) {
            val v = ctx.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // API 26 and later take a one-shot VibrationEffect at the default amplitude, and older
            // releases use the deprecated duration overload; both read time as milliseconds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(time.toLong(), VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                v.vibrate(time.toLong())
            }
        }

        @JvmStatic fun isPresenterRestricted(): Boolean {
            // Because the first term requires a login, a logged-out user always gets false. The
            // result is true only for a logged-in user whose type is not 14, whose vc_presentor is
            // not 1 and whose screenshot setting is not Yes in any case.
            return SessionManager.ConfigStore.isLoggedIn() && (!SessionManager.ConfigStore.isLoggedIn() || (SessionManager.ConfigStore.getUserType() != "14" && SessionManager.ConfigStore.resolveSetting("vc_presentor") != "1")) && !SessionManager.ConfigStore.resolveSetting("screenshot").equals("Yes", ignoreCase = true)
        }

        @JvmStatic fun isAccessRequestApprovalEnabled(): Boolean {
            // The app-level show flag gates everything: unless it equals show in any case, the
            // answer is false without consulting login state or the other settings.
            return if (!AppSession.getInstance().settings["show_access_request_approval_app"].equals("show", ignoreCase = true)) {
                false
            } else SessionManager.ConfigStore.isLoggedIn() && !SessionManager.ConfigStore.resolveSetting("userType").equals("16", ignoreCase = true) && SessionManager.ConfigStore.getSettingOr("allow_access_approval", "0") == "1"
        }

        @JvmStatic fun randomSixDigitNumber(): Int {
            val random = Random()
            // nextInt(999999) yields 0 through 999998, and a new Random is created on every call.
            return random.nextInt(999999)
        }

        @JvmStatic fun randomEightDigitId(): Long {
            val random = Random()
            var id = ""
            // Builds the id as text with one draw per position: position 0 draws from nextInt(9)
            // and the other seven from nextInt(10), each shifted by AppUtils.decimalDigitOf of a
            // character.
            for (i in 0..7) {
                id += if (i == 0) {
                    // Generate numbers from 1 -> 9
                    (random.nextInt(9) + AppUtils.decimalDigitOf('1')).toString()
                } else {
                    // Generate numbers from 0 -> 9
                    (random.nextInt(10) + AppUtils.decimalDigitOf('0')).toString()
                }
            }
            // The concatenated text is parsed with toLong, which holds any eight-digit value.
            return id.toLong()
        }

        @JvmStatic fun getOrderImagesBaseUrl(): String {
            // Returns a bucket path with no scheme; when unified_jewelkam_bucket is 1, the
            // lowercased fixed company token is appended as a subfolder. Example: bucket b gives
            // b/<token>/uploads/kam_order_images.
            var jewelBucket = AppSession.getInstance().settings["jewelkam_bucket_name"]
            val companyTyoe = "ACMEGOLD".lowercase()
            if (AppSession.getInstance().settings["unified_jewelkam_bucket"] == "1") {
                jewelBucket = "$jewelBucket/$companyTyoe"
            }
            return "$jewelBucket/uploads/kam_order_images"
        }

        @JvmStatic fun getSocialMediaIconUrl(ctx: Context?, imageName: String): String {
            var jewelBucket = AppSession.getInstance().settings["jewelkam_bucket_name"]
            val companyTyoe = "ACMEGOLD".lowercase()
            if (AppSession.getInstance().settings["unified_jewelkam_bucket"] == "1") {
                jewelBucket = "$jewelBucket/$companyTyoe"
            }
            // With a context and NetworkChecker.shouldUseCdn true, the cdn setting is joined
            // directly to the folder, so it must carry its own trailing slash; otherwise an https
            // bucket URL is built. A null context always takes the bucket branch.
            return if (ctx != null && NetworkChecker(ctx).shouldUseCdn()) AppSession.getInstance().settings["cdn"].toString() + "social_media_icon/" + imageName else "https://$jewelBucket/social_media_icon/$imageName"
        }

        @JvmStatic fun getVisitingCardUrl(ctx: Context?, imageName: String): String {
            var jewelBucket = AppSession.getInstance().settings["jewelkam_bucket_name"]
            val companyTyoe = "ACMEGOLD".lowercase()
            if (AppSession.getInstance().settings["unified_jewelkam_bucket"] == "1") {
                jewelBucket = "$jewelBucket/$companyTyoe"
            }
            // Makes the same CDN-or-bucket choice as getSocialMediaIconUrl, for the
            // uploads/visiting_card folder.
            return if (ctx != null && NetworkChecker(ctx).shouldUseCdn()) AppSession.getInstance().settings["cdn"].toString() + "uploads/visiting_card/" + imageName else "https://$jewelBucket/uploads/visiting_card/$imageName"
        }

        @JvmStatic fun getVisitingCardBaseUrl(): String {
            var jewelBucket = AppSession.getInstance().settings["jewelkam_bucket_name"]
            val companyTyoe = "ACMEGOLD".lowercase()
            if (AppSession.getInstance().settings["unified_jewelkam_bucket"] == "1") {
                jewelBucket = "$jewelBucket/$companyTyoe"
            }
            // Like getOrderImagesBaseUrl, this returns a bare bucket path with no scheme.
            return "$jewelBucket/uploads/visiting_card"
        }

        @JvmStatic fun getFlatDiscountPrintFlag(): String {
            // Maps the setting to a string flag: show, in any case, gives 1, and any other or
            // missing value gives 0.
            return if (AppSession.getInstance().settings["show_flat_discount_final_amt_printslip_app"].equals("show", ignoreCase = true)) "1" else "0"
        }

        @JvmStatic fun getOrderImageUrl(path: String): String {
            var jewelBucket = AppSession.getInstance().settings["jewelkam_bucket_name"]
            val companyTyoe = "ACMEGOLD".lowercase()
            if (AppSession.getInstance().settings["unified_jewelkam_bucket"] == "1") jewelBucket = "$jewelBucket/$companyTyoe"
            // Prefixes a fixed S3 regional host. An empty path falls back to the order-images
            // folder, while a non-empty path is appended as given, so it must be relative to the
            // bucket with no leading slash.
            return "https://s3-ap-southeast-1.amazonaws.com/$jewelBucket/" + if (path.isEmpty()) "uploads/kam_order_images/" else "$path"
        }

        @JvmStatic fun formatOrder(order: SlipDetailsParcel): String {
            // Example: order 12, category Ring, 2 pcs, weight 5 to 6 gives Order No: 12 | Category
            // Name: Ring | Quantity: 2 pcs | Weight: 5 to 6 Gms | before the item fields.
            var orderText = "Order No: ${order.orderNo} | "
            if (order.catName.isNotEmpty()) orderText += "Category Name: ${order.catName} | "
            val qty = order.quantity
            val pcs_gms = order.unitOfMeasurement
            val weightFrom = order.fromWt
            val weightTo = order.toWt
            orderText += "Quantity: $qty $pcs_gms | Weight: $weightFrom to $weightTo Gms | "
            val fieldDetails = order.itemDetails
            for (i in fieldDetails.indices) {
                val item = fieldDetails[i]
                // Fields with empty values are skipped. Only the list's final index drops the
                // trailing separator, so a skipped last field leaves the text ending in a
                // separator.
                if (item.fieldValue.isNotEmpty()) {
                    orderText += if (i == fieldDetails.size - 1) "${item.fieldName}: ${item.fieldValue}" else "${item.fieldName}: ${item.fieldValue} | "
                }
            }
            return orderText
        }

        @JvmStatic fun totalQuantity(designList: ArrayList<DesignItem>?): Int {
            var total = 0
            // A null list gives 0. Each product_count goes through this package's
            // AppUtils.toDecimalString, not the imported util.AppUtils, and is parsed with toInt,
            // so a non-integer result throws NumberFormatException.
            designList?.forEach { design ->
                total += app.util3.AppUtils.toDecimalString(design.product_count).toInt()
            }
            return total
        }
    }

    object CatalogHelper {
        @JvmStatic fun getProductDisplayKey(
            product: CatalogueItem,
            categoryName: String
        ): String {
            // Chooses the label by the fsv_navigation_title setting, and a null product field
            // becomes an empty string. Any other or missing setting uses the categoryName
            // argument, falling back to the product's own category when that argument is empty.
            return when (AppSession.getInstance().settings["fsv_navigation_title"]) {
                "product_name" -> {
                    product.productName ?: ""
                }
                "search_item_code" -> {
                    product.searchItemCode ?: ""
                }
                "mfg_code" -> {
                    product.mfgCode ?: ""
                }
                else -> {
                    if (categoryName.isNotEmpty()) {
                        categoryName
                    } else {
                        product.categoryName ?: ""
                    }
                }
            }
        }

        @JvmStatic fun shareAccessRequestViaWhatsApp(context: Context) {
            // Without a request_access_number setting, the call does nothing.
            if (AppSession.getInstance().settings.containsKey("request_access_number")) {
                var mText = ""
                // Only a logged-in user gets a prefilled message: greeting and request text, a
                // blank line, then name, company, city and mobile number on separate lines.
                // Otherwise the chat opens with empty text.
                if (SessionManager.ConfigStore.isLoggedIn()) {
                    mText = (context.getString(R.string.whatsapp_greeting) + "\n" + context.getString(R.string.whatsapp_access_request)).trimIndent()
                    mText += "\n\n"
                    mText += SessionManager.ConfigStore.resolveSetting("full_name")
                    mText += "\n"
                    mText += SessionManager.ConfigStore.resolveSetting("company_name")
                    mText += "\n"
                    mText += SessionManager.ConfigStore.resolveSetting("city")
                    mText += "\n"
                    mText += SessionManager.ConfigStore.resolveSetting("mobile_no")
                }
                val i = Intent(Intent.ACTION_VIEW)
                // The text is percent-encoded with Uri.encode so that line breaks survive the
                // query string, while the number is inserted as stored.
                i.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + AppSession.getInstance().settings["request_access_number"] + "&text=" + Uri.encode(mText)))
                context.startActivity(i)
            }
        }

        /**
         * Depth-first walk that appends the ids of leaf nodes, meaning those with null or empty
         * subcategories, in tree order. Parent nodes add nothing, leaves with a null id are
         * skipped, and the list is only appended to, never cleared. Example: A with leaf child B
         * and child C holding leaf D adds B, then D.
         */
        @JvmStatic fun collectLeafNames(desination:ArrayList<String>,node: DesignItem?) {
            if (node == null) return

            if (!node.subcategories.isNullOrEmpty()) {
                node.subcategories?.forEach { child ->
                    collectLeafNames(desination,child)
                }
            } else {
                // leaf reached
                node.id?.let {
                    desination.add(it)
                }
            }
        }

        @JvmStatic fun getStaticPageUrl(context: Context, staticPageItem: StaticPages): String {
            // The base URL is joined without a separator, so it must end in a slash; the built URL
            // carries the brand token, the page id and device=android.
            val url = ApiConfig(context).baseUrl
            val companyCode = ThemeConfig.getBrandToken()
            var mWebUrl = "$url" +
                    "online_api/v3/StaticPage?company_code=$companyCode" +
                    "&page=${staticPageItem.pagesId}&device=android"
            // A direct_static_url item replaces the built URL with its own url, used as given.
            if (staticPageItem.typeOfLink.equals("direct_static_url", ignoreCase = true)) {
                mWebUrl = staticPageItem.url
            }
            return mWebUrl
        }
    }
}
