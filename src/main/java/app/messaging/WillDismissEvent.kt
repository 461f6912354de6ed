/*
 * Wraps the Message passed to LifecycleListener.onWillDismiss callbacks.
 */
package app.messaging

interface WillDismissEvent {
    val message: Message
}
