/*
 * Wraps the Message passed to LifecycleListener.onDidDismiss callbacks.
 */
package app.messaging

interface DismissEvent {
    val message: Message
}
