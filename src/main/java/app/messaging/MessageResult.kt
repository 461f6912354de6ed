/*
 * Pairs a Message with the MessageAction reported to click listeners.
 */
package app.messaging

interface MessageResult {
    val message: Message
    val result: MessageAction
}
