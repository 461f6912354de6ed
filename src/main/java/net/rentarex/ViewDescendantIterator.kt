package net.rentarex

/**
 * Yields elements depth-first, each before its children. The stack keeps parent-level iterators so
 * iteration resumes after a subtree is finished.
 */
internal class ViewDescendantIterator<T>(var current: Iterator<T>, val childrenOf:(T)-> Iterator<T>?) : Iterator<T> {
    private val stack = ArrayList<Iterator<T>>()
    override fun hasNext(): Boolean = current.hasNext()
    override fun next(): T {
        val x:T = current.next()
        val children = childrenOf(x)
        if (children != null && children.hasNext()) {
            // Descend into the element's children and resume this level afterwards
            stack.add(current)
            current = children
        } else {
            // Climb back up to the nearest level that still has elements left
            while (!current.hasNext() && !stack.isEmpty()) {
                current = stack.last()
                stack.removeAt(stack.lastIndex)
            }
        }
        return x
    }
}
