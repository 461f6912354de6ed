package app.ui.dialogs

import app.util3.AppLogger
import java.net.Proxy
import java.net.URI
import java.util.concurrent.CountDownLatch

/**
 * Bound to one manager, which receives every message.
 */
class LiveRatesSocket(val manager: LiveRatesManager, serverUri: URI?) :
    se.a_2() {

    init {
        val draft = te.a_2()
        g = null
        h = null
        i = null
        k = Proxy.NO_PROXY
        n = CountDownLatch(1)
        o = CountDownLatch(1)
        g = serverUri
        p = com.google.gson.internal.b_2(23)
        h = re.c_2(this, draft)
    }

    override fun e() {
        AppLogger.logDebug("JF_LIVE_RATE_SOCKET", "onOpen")
    }

    /**
     * Each text message is merged as a single rate. isSocket is false, so the listener hears every
     * update.
     */
    override fun k(s: String?) {
        manager.handleMessage(s, "SOCKET", false)
    }

    override fun c() {
        AppLogger.logDebug("JF_LIVE_RATE_SOCKET", "onClose")
    }

    override fun d(exception: Exception?) {
        AppLogger.logError("JF_LIVE_RATE_SOCKET", "onError: " + exception?.message)
    }
}
