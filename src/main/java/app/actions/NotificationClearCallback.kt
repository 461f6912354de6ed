/*
 * Fills a NotificationList from one request's reply. onStart empties the list's shared items and
 * redraws the recycler view. onSuccess appends each object of the returned JSON array in order and
 * redraws again. onError does nothing, so the list stays empty after a failed request.
 */
package app.actions

import com.android.volley.VolleyError
import com.evravan.jewelflowpro.feature_notification.NotificationList
import network.ApiClient
import org.json.JSONArray
import org.json.JSONTokener

class NotificationClearCallback(val notificationList: NotificationList) :
    ApiClient.RequestCallback {

    override fun onStart() {
        notificationList.items.clear()
        notificationList.binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onSuccess(response: String) {
        // The server's notifications, in its order, each kept as its JSON object for the list's rows.
        val list = JSONTokener(response).nextValue() as? JSONArray ?: return
        for (i in 0 until list.length()) notificationList.items.add(list.getJSONObject(i))
        notificationList.binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onError(error: VolleyError) {
    }
}
