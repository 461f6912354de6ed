/*
 * Wraps the Message passed to LifecycleListener.onWillDisplay callbacks.
 */
package app.messaging

interface WillDisplayEvent {
    val message: Message
}
