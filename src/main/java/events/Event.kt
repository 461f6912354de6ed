package events

/** A value handed out once: the reader that takes [content] sets [hasBeenHandled]. */
class Event<out T>(@JvmField val content: T) {
    @JvmField var hasBeenHandled = false
}
