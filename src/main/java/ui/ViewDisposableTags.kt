package ui

/** The things a view holds that must be disposed of with it, in the order they were added. */
class ViewDisposableTags {
    val disposables = ArrayList<Disposable>()

    fun interface Disposable {
        fun dispose()
    }
}
