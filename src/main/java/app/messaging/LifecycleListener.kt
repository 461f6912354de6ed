/*
 * Four callbacks, each receiving an event object that wraps a Message.
 */
package app.messaging

interface LifecycleListener {
    fun onDidDismiss(event: DismissEvent)
    fun onDidDisplay(event: DisplayEvent)
    fun onWillDismiss(event: WillDismissEvent)
    fun onWillDisplay(event: WillDisplayEvent)
}
