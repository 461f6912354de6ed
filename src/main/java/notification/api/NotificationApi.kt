package notification.api

import com.onesignal.common.exceptions.BackendException
import notification.delivery.DeliveryInfo
import org.json.JSONException

interface NotificationApi {
    /**
     * Callers must handle BackendException from this call.
     */
    @Throws(BackendException::class)
    suspend fun updateNotificationAsOpened(appId: String, subscriptionId: String, notificationId: String, deliveryData: DeliveryInfo.Type)

    /**
     * Unlike the opened update, this may also fail with JSONException.
     */
    @Throws(BackendException::class, JSONException::class)
    suspend fun updateNotificationAsReceived(appId: String, subscriptionId: String, notificationId: String, deliveryData: DeliveryInfo.Type)
}
