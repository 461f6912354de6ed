package app.messaging

/**
 * Only the message identifier is exposed here.
 */
interface Message2 {
    val messageId: String
}
