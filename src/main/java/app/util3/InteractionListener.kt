package app.util3

import org.json.JSONObject

/**
 * Taps that wait for the sign-in to finish: SessionManager runs them once the login answer is in,
 * and drops them (with the views they belong to) on logout.
 */
object InteractionListener {
    @JvmField val pendingClicks = ArrayList<Runnable>()
    @JvmField val pendingViews = ArrayList<android.view.View>()

    @JvmStatic
    fun handleResponse(response: JSONObject) {
        val clicks = ArrayList(pendingClicks)
        pendingClicks.clear()
        pendingViews.clear()
        clicks.forEach { it.run() }
    }
}
