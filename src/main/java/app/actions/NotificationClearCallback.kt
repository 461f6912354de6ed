package app.actions

import com.android.volley.VolleyError
import com.evravan.jewelflowpro.feature_notification.NotificationList
import network.ApiClient

class NotificationClearCallback(val notificationList: NotificationList) :
    ApiClient.RequestCallback {

    override fun onStart() {
        // The list is emptied as soon as the request starts, before any response arrives.
        notificationList.items.clear()
    }

    override fun onSuccess(response: String) {
    }

    override fun onError(error: VolleyError) {
    }
}
