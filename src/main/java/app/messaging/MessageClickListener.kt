/*
 * A single callback receiving a MessageResult that pairs a message with an action.
 */
package app.messaging

interface MessageClickListener {
    fun onClick(result: MessageResult)
}
