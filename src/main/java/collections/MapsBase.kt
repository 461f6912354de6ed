package collections

/**
 * It has no body and only adds an open subtype of PreferenceStore.
 */
open class MapsBase: PreferenceStore()
