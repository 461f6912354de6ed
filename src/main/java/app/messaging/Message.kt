/*
 * Identifies a message by a string id that events and results reference.
 */
package app.messaging

interface Message {
    val messageId: String
}
