package prefs

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.base.PrefsStore

/**
 * Whether the device is online, and the offline-POS settings: the local POS server url and the
 * sb_jewelpos_mode the requests send while POS mode is on.
 */
open class NetworkChecker(private val context: Context) : PrefsStore(context, "jewelflow_network") {

    fun isConnected(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
    fun isOnline(): Boolean = isConnected()

    fun getString(key: String?, default: String): String = getString2(key, default)

    fun getPosMode(): String = getString2("sb_jewelpos_mode", "")
    fun getMode(): String = getPosMode()
    fun getJewelposMode(): String = getPosMode()

    fun isPosModeEnabled(): Boolean = getBoolean2("sb_jewelpos_enabled", false)
    fun isJewelposEnabled(): Boolean = isPosModeEnabled()
    fun isEnabled(): Boolean = isPosModeEnabled()
    fun isActive(): Boolean = isPosModeEnabled()
    fun isAvailable(): Boolean = isPosModeEnabled()

    /** The mode text ("Yes"/"No") and the flag always change together. */
    fun setPosMode(mode: String, enabled: Boolean) {
        putString2("sb_jewelpos_mode", mode)
        putBoolean2("sb_jewelpos_enabled", enabled)
    }

    /** Images come from the CDN except while the app works against the local POS server. */
    fun shouldUseCdn(): Boolean = !isPosModeEnabled()
}
