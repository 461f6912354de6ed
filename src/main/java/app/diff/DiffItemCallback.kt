/*
 * DiffUtil callback whose identity and content checks both delegate to stored ObjectEqualsFunction
 * instances, so items match exactly when equals says so.
 */
package app.diff

import androidx.recyclerview.widget.DiffUtil
import functions.Function2

class DiffItemCallback<T : Any>() : DiffUtil.ItemCallback<T>() {
    /**
     * The kind argument is ignored; this builds the same callback as the no-argument constructor.
     */
    constructor(@Suppress("UNUSED_PARAMETER") kind: Int) : this()

    @JvmField val areItemsTheSame: Function2<T, T, Boolean> = ObjectEqualsFunction<T>()
    @JvmField val areContentsTheSame: Function2<T, T, Boolean> = ObjectEqualsFunction<T>()

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = areItemsTheSame.invoke(oldItem, newItem)

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = areContentsTheSame.invoke(oldItem, newItem)
}
