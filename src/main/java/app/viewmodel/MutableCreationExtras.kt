package app.viewmodel

/**
 * Copies another CreationExtras; the empty constructor copies CreationExtras.Empty.
 */
class MutableCreationExtras : CreationExtras {
    /**
     * Creates a default, empty [MutableCreationExtras] that is filled with initial values later.
     */
    constructor() : this(CreationExtras.Empty)

    /**
     * Creates a [MutableCreationExtras] with [initialExtras].
     * @param initialExtras [CreationExtras] to initialize the [MutableCreationExtras] with.
     */
    constructor(
        initialExtras: CreationExtras
    ) : super() {
        extras.putAll(initialExtras.extras)
    }
}
