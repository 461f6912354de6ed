/*
 * Holds a paused flag and add and remove calls for click and lifecycle listeners, plus string
 * triggers keyed by name, set, removed or cleared singly or in bulk.
 */
package app.messaging

interface MessageController {
    var paused: Boolean
    fun addClickListener(listener: MessageClickListener)
    fun addLifecycleListener(listener: LifecycleListener)
    fun addTrigger(key: String, value: String)
    fun addTriggers(triggers: Map<String, String>)
    fun clearTriggers()
    fun removeClickListener(listener: MessageClickListener)
    fun removeLifecycleListener(listener: LifecycleListener)
    fun removeTrigger(key: String)
    fun removeTriggers(keys: Collection<String>)
}
