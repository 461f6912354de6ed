package app.inapp.result

import com.onesignal.inAppMessages.internal.d_2

/**
 * Pairs optional content with a flag telling the caller whether to retry.
 */
class ContentResult(val content: d_2?, val shouldRetry: Boolean)
