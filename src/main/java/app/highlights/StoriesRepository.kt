/*
 * Fetches the current user's highlight stories from the server and turns the JSON reply into Story
 * objects. getStoryList suspends while a Volley request runs, and the response and error callbacks
 * resume it. It then walks the returned array, building a StoryItem for each file and a Story for
 * each highlight. Network and parsing exceptions come back as an error Result instead of being
 * thrown.
 */
package app.highlights

import app.config2.BaseApplication
import app.stories.Story
import app.stories.StoryItem
import app.util3.ApiUtils
import app.util3.AppSession
import prefs.PreferenceStore
import app.util3.Result
import network.ApiRequest
import network.ApiResponseCallback
import network.VolleyErrorCallback
import com.android.volley.DefaultRetryPolicy
import network.VolleySingleton
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray

class StoriesRepository(private val context: BaseApplication) {
    suspend fun getStoryList(): Result<List<Story>> {
        return try {
            val response = suspendCancellableCoroutine<String> { cont ->
                val map = HashMap<String, String>().apply {
                    put("user_id", PreferenceStore.read(PreferenceStore.SessionPrefs, "user_id"))
                }
                val jsonObjectRequest = ApiRequest(
                    ApiUtils.getBaseUrl(context) + "Highlight/get_data",
                    ApiResponseCallback(cont),
                    VolleyErrorCallback(cont),
                    map,
                    context
                )
                // Uses a 50000 ms timeout with one retry, so a slow first attempt is sent once
                // more before the error callback resumes the coroutine.
                jsonObjectRequest.retryPolicy = DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                VolleySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest)
                // If the caller's coroutine is cancelled, the queued request is cancelled too, so
                // it does not keep running after nobody is waiting.
                cont.invokeOnCancellation { jsonObjectRequest.cancel() }
            }
            val storyList = mutableListOf<Story>()
            val jsonArray = JSONArray(response)
            for (i in 0 until jsonArray.length()) {
                val story = jsonArray.getJSONObject(i)
                // getString throws when id is missing, which fails the whole list through the
                // catch below. optString tolerates an absent name or thumbnail.
                val id = story.getString("id")
                val highlightName = story.optString("highlight_name")
                val thumbnail = story.optString("thumbnail_img")
                // The cdn entry from the session config is the prefix. For example, cdn "C/" and
                // thumbnail a.jpg give C/uploads/highlights/thumbnail_img/a.jpg.
                val s3Url =
                    "${AppSession.getInstance().config["cdn"] ?: ""}uploads/highlights/thumbnail_img/$thumbnail"
                val snapsList = mutableListOf<StoryItem>()
                // Each highlight must carry a files array, or the whole call returns an error.
                val filesArray = story.getJSONArray("files")

                for (j in 0 until filesArray.length()) {
                    val filesObject = filesArray.getJSONObject(j)
                    val fileId = filesObject.getString("id")
                    val fileThumbnail = filesObject.optString("file_name")
                    var fileUrl =
                        "${AppSession.getInstance().config["cdn"] ?: ""}uploads/highlights/files/$fileThumbnail"

                    // Check if it's a video based on the file extension
                    val isVideo = fileUrl.endsWith(".mp4") ||
                            fileUrl.endsWith(".avi") ||
                            fileUrl.endsWith(".mkv") ||
                            fileUrl.endsWith(".mov") ||
                            fileUrl.endsWith(".wmv")

                    // For example, clip.mov gives isVideo true and photo.jpg gives false.
                    val storyItem = StoryItem(fileId, fileUrl, isVideo)
                    snapsList.add(storyItem)
                }

                // toList copies the items into a read-only list before the Story is built.
                val storyItem = Story(id, highlightName, s3Url, snapsList.toList())
                storyList.add(storyItem)
            }
            Result.Success(storyList)
        } catch (e: Exception) {
            // Failures from the request, JSON parsing or the loops all arrive here.
            // ApiUtils.toErrorResult turns them into the returned Result.
            e.printStackTrace()
            ApiUtils.toErrorResult(e)
        }

    }
}
