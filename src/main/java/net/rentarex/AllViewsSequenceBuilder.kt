/*
 * Lazily yields a view, then all descendants of a ViewGroup in depth-first pre-order.
 */
package net.rentarex

import android.view.View
import android.view.ViewGroup

internal fun allViews(rootView: View): Sequence<View> = sequence {
    yield(rootView)
    if (rootView is ViewGroup) {
        yieldAll(ViewDescendantIterator(ViewChildIterator(rootView)) { (it as? ViewGroup)?.let(::ViewChildIterator) })
    }
}
