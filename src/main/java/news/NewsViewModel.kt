/*
 * Fetches the news for an id by posting user_id and news_id to News/get_data through the shared
 * Volley queue. The coroutine suspends until the callbacks built around the continuation answer,
 * and each JSON object of the array body then becomes an UpdateItem. The list is emitted once,
 * after the try block.
 */
package news

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.section.data.SectionRepository
import app.util3.ApiUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import network.ApiRequest
import network.ApiResponseCallback
import network.VolleyErrorCallback
import network.VolleySingleton
import org.json.JSONArray
import prefs.PreferenceStore
import updates.UpdateItem

/** The news screen's data: the news list read from the backend through the repository's context. */
class NewsViewModel(private val repository: SectionRepository) : ViewModel() {

    /**
     * Each call returns a new LiveData that fetches once it becomes active. A failed request or an
     * unreadable body emits an empty list.
     */
    fun loadNews(newsId: String): LiveData<List<UpdateItem>> = liveData {
        val news = ArrayList<UpdateItem>()
        try {
            val response = suspendCancellableCoroutine<String> { cont ->
                val params = hashMapOf(
                    "user_id" to PreferenceStore.read(PreferenceStore.SessionPrefs, "user_id"),
                    "news_id" to newsId
                )
                val request = ApiRequest(
                    ApiUtils.getBaseUrl(repository.context) + "News/get_data",
                    ApiResponseCallback(cont), VolleyErrorCallback(cont), params, repository.context
                )
                VolleySingleton.getInstance(repository.context).addToRequestQueue(request)
                // Cancelling the liveData coroutine, for example when it stays unobserved past its
                // timeout, also cancels the queued Volley request.
                cont.invokeOnCancellation { request.cancel() }
            }
            // A body that is not a JSON array throws here. A failure partway through keeps the
            // items already added, so if the third element is not an object, the first two are
            // still emitted.
            val array = JSONArray(response)
            for (i in 0 until array.length()) {
                val json = array.getJSONObject(i)
                news.add(UpdateItem().apply {
                    id = json.optString("id")
                    title = json.optString("title")
                    subtitle = json.optString("subtitle")
                    description = json.optString("description")
                    imagePath = json.optString("image_path")
                    path = json.optString("video_path")
                    // optString yields "" for a missing key; only type defaults to "0".
                    type = json.optString("type", "0")
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        emit(news)
    }
}
