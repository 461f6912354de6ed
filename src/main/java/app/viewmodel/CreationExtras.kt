package app.viewmodel

/** Extra values handed to a ViewModel factory, kept in a map by key. */
abstract class CreationExtras {
    val extras: MutableMap<Any, Any?> = mutableMapOf()

    /** No extras. */
    object Empty : CreationExtras()
}
