package ui.binding

/**
 * A screen whose view shows one page at a time; ActionDispatcher kind 12 turns it back to the
 * first page.
 */
class ScreenHost(val screen: Paged) {
    /** The view that shows the given page. */
    fun interface Paged {
        fun setPage(page: Int)
    }
}
