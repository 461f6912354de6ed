package app.core

import app.util3.AppSession
import deeplink.AccessRequestParams
import deeplink.ProductShareParams

/**
 * Where the start finds the server: the session's own base url, and whether its settings are loaded.
 * It also holds a deep link that arrived before the home screen could open it.
 */
object ServiceLocator {
    @JvmStatic
    val baseUrl: String
        get() = AppSession.getInstance().baseUrl ?: ""

    @JvmStatic
    val isConfigured: Boolean
        get() = AppSession.getInstance().settings?.isNotEmpty() == true

    @JvmField var hasPending = false
    @JvmField var pendingType: String? = null
    @JvmField var productShareParams: ProductShareParams? = null
    @JvmField var accessRequestParams: AccessRequestParams? = null

    /** The pending link is being opened: it stops being pending; its parameters stay readable. */
    @JvmStatic
    fun handlePending() {
        hasPending = false
    }
}
