/*
 * Wraps the Message passed to LifecycleListener.onDidDisplay callbacks.
 */
package app.messaging

interface DisplayEvent {
    val message: Message
}
