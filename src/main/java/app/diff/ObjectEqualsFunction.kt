package app.diff

import functions.Function2

/**
 * A simple [Function2] implementation that delegates to `Object.equals`.
 *
 * This is used by [DiffItemCallback] to provide default behavior.
 */
class ObjectEqualsFunction<T> : Function2<T, T, Boolean> {
    /**
     * Uses ==, so two nulls are equal and otherwise the old item's equals decides.
     */
    override fun invoke(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
