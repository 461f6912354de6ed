/*
 * Keeps one Volley RequestQueue per process behind a lazily created instance; callers add requests
 * through addToRequestQueue or take the queue itself.
 */
package network

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/** The app's one Volley request queue, made on first use from the application context. */
class VolleySingleton private constructor(context: Context) {
    /**
     * The application context keeps this long-lived queue from holding a caller's activity.
     */
    val requestQueue: RequestQueue = Volley.newRequestQueue(context.applicationContext)

    fun <T> addToRequestQueue(request: Request<T>) {
        requestQueue.add(request)
    }

    companion object {
        @Volatile
        private var instance: VolleySingleton? = null

        /**
         * The volatile read plus a second check inside the lock let concurrent first calls create
         * just one instance.
         */
        @JvmStatic
        fun getInstance(context: Context): VolleySingleton =
            instance ?: synchronized(this) { instance ?: VolleySingleton(context).also { instance = it } }

        @JvmStatic
        fun getRequestQueue(context: Context): RequestQueue = getInstance(context).requestQueue
    }
}
