/*
 * Walks a ViewGroup's children by index; remove() deletes the last returned child and steps the
 * index back so no child is skipped.
 */
package net.rentarex

import android.view.View
import android.view.ViewGroup

internal class ViewChildIterator(val group: ViewGroup) : MutableIterator<View> {
    var index = 0
    override fun hasNext(): Boolean {
        return index < group.getChildCount()
    }
    override fun next(): View {
        val view = group.getChildAt(index++)
        if(view!=null){
            return view
        }
        throw IndexOutOfBoundsException()
    }
    override fun remove() {
        group.removeViewAt(--index)
    }
}
