/*
 * Declares the suspending calls that report a notification as opened or as received, for an app, a
 * subscription and a device type. Failures surface as BackendException, and reporting a
 * notification as received may also throw JSONException.
 */
package notification.api

import com.onesignal.common.exceptions.BackendException
import com.onesignal.core.internal.device.IDeviceService.DeviceType
import org.json.JSONException

interface NotificationApi {
    @Throws(BackendException::class)
    suspend fun updateNotificationAsOpened(appId: String, subscriptionId: String, notificationId: String, deliveryData: DeviceType)

    @Throws(BackendException::class, JSONException::class)
    suspend fun updateNotificationAsReceived(appId: String, subscriptionId: String, notificationId: String, deliveryData: DeviceType)
}
