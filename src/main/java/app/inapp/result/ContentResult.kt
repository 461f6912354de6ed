/*
 * Pairs optional in-app message content with a retry flag.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package app.inapp.result

import com.onesignal.inAppMessages.internal.InAppMessageContent

internal class ContentResult(val content: InAppMessageContent?, val shouldRetry: Boolean)
