/*
 * Builds the user-facing text for photo and location permission prompts, each wrapped in a
 * Bracketed with 0. The photo text depends on the platform SDK level and on AppSession settings
 * and session data, which are read afresh on every call. The location text depends on
 * StartupLocationFlag and the caller's error code.
 */
package app.util3

import android.os.Build
import com.evravan.jewelflowpro.common.models.Bracketed

object PermissionMessages {

    @JvmStatic
    fun buildPhotoPermissionMessage(shouldShowCameraRationale: Boolean): Bracketed {

        val isLoggedIn =
            AppSession.getInstance().sessionData["is_logged_in"] == "1"
        val kamModuleEnabled =
            AppSession.getInstance().settings.get("online_show_kam_module").equals("yes", ignoreCase = true) && isLoggedIn
        val multiUserEnabled = AppSession.getInstance().settings.get("show_kam_module_userwise")
                .equals("yes", ignoreCase = true)

        // Product images are mentioned only when online_show_kam_module is "yes" and is_logged_in
        // is "1". With the per-user setting on, the session flag must also be "Yes"; an empty flag
        // counts as "No" and a missing one gives false.
        val kamModuleAllowed =
            kamModuleEnabled && (if (multiUserEnabled) AppSession.getInstance().sessionData["show_kam_based_on_user"]?.ifEmpty { "No" }
                .equals("Yes", ignoreCase = true) else true)


        // QR scanning is listed if the cart scanner setting is "show" or QR product search is
        // "Yes".
        val qrEnabled = AppSession.getInstance().settings["show_pos_scanner_in_cart"].equals("show", ignoreCase = true) || AppSession.getInstance().settings["show_product_search_via_qrcode"].equals("Yes", ignoreCase = true)

        val items = mutableListOf<String>()

        if (qrEnabled) items.add("scanning QR codes")

        if (kamModuleAllowed) items.add("capturing and uploading profile picture and product images on our server.")
            else items.add("capturing and uploading profile picture on our serve.")

        val items2 = mutableListOf<String>()

        if (kamModuleAllowed) items2.add("selecting and uploading profile picture and product images on our server.")
        else items2.add("selecting and uploading profile picture on our server.")

        // The camera branch lists items and the gallery branch lists items2, each entry on its own
        // tab-indented dash line, e.g. "camera for:\n\t- scanning QR codes\n\t- capturing ...".
        return buildString msg@{
            append("To improve your experience, please allow access to your device's ")


            if (shouldShowCameraRationale) {
                append("camera for:")
                items.joinTo(this, separator = "\n\t- ", prefix = "\n\t- ") { it }

                append("\n\nYou can manage camera permissions in your device settings.")
            } else {
                append(if (Build.VERSION.SDK_INT <= 32) "photos, media and files for:" else "photos for:")

                items2.joinTo(this, separator = "\n\t- ", prefix = "\n\t- ") { it }

                // Above SDK 32 the lambda returns early, so the settings sentence is left off.
                if (Build.VERSION.SDK_INT > 32) return@msg

                append("\n\nYou can manage gallery permissions in your device settings.")
            }
        }.let { Bracketed(it, 0) }
    }

    @JvmStatic
    fun buildLocationPermissionMessage(errorCode: Int): Bracketed {
        val enforce = StartupLocationFlag.isForceLocationOnStartup
        // the extra note is left out when bit 2 is set
        val transient = errorCode and 2 == 0

        // With enforcement on, errorCode 1 adds the proceeding note and errorCode 3 does not. With
        // it off, the settings sentence follows in the same paragraph whatever the code.
        return buildString {
            append("Allow access to your device's Location to detect your current location so that we can serve you better.")
            if (enforce) {
                if (transient) {
                    append("\n\nWe need your current location before proceeding further.")
                }
            } else {
                append(" You can manage location permission in your device settings.")
            }
        }.let { Bracketed(it, 0) }
    }
}
