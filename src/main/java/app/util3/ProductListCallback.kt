/*
 * Parses a JSON array response into catalogue items and passes them to the listener. When parsing
 * or the request fails, it ends with onFinished instead.
 */
package app.util3

import app.callbacks.ResultCallback
import app.util3.AppLogger.logDebug
import app.util3.CatalogueLoader as CatalogueRepository
import com.android.volley.VolleyError
import kotlin.jvm.internal.Ref
import app.catalogue.model.CatalogueItem
import org.json.JSONArray
import network.ApiClient

class ProductListCallback(
    repository: CatalogueRepository,
    private val sourceRef: Ref.ObjectRef<String>,
    private val keyword: String,
    private val listener: ResultCallback,
) : ApiClient.RequestCallback {

    override fun onStart() = Unit

    override fun onSuccess(response: String?) {
        try {
            val items = arrayListOf<CatalogueItem>()
            // A null body is read as an empty array. Entries carrying an error key are skipped,
            // and sourceRef is read when the response arrives, not at construction.
            val array = JSONArray(response ?: "[]")
            for (j in 0 until array.length()) {
                val entry = array.getJSONObject(j)
                if (!entry.has("error")) {
                    items.add(CatalogueRepository.parseProduct(entry, sourceRef.element, keyword, false))
                }
            }
            listener.onResult(items)
        } catch (ex: Exception) {
            ex.printStackTrace()
            listener.onFinished()
        }
    }

    override fun onError(error: VolleyError?) {
        error?.printStackTrace()
        logDebug("Exception", "network communication${error?.message}")
        listener.onFinished()
    }
}
