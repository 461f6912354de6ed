/*
 * Declares operations to show an in-app message or a preview by id, and to dismiss the current
 * one.
 */
package inapp

import com.onesignal.inAppMessages.IInAppMessage as InAppMessage

interface InAppMessageHandler {
    suspend fun displayMessage(message: InAppMessage): Boolean
    suspend fun displayPreviewMessage(previewId: String): Boolean
    fun dismissCurrentInAppMessage()
}
