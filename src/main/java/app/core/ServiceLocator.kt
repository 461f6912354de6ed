package app.core

import app.util3.AppSession

/** Where the start finds the server: the session's own base url, and whether its settings are loaded. */
object ServiceLocator {
    @JvmStatic
    val baseUrl: String
        get() = AppSession.getInstance().baseUrl ?: ""

    @JvmStatic
    val isConfigured: Boolean
        get() = AppSession.getInstance().settings?.isNotEmpty() == true
}
