package app.status

/**
 * Hears a PDF's progress: while it downloads (loading, progress), once its pages are shown
 * (ready, then the page in view) and when it fails.
 */
interface PdfStatusListener {
    fun showPdfLoading()

    /** 0 means the length is unknown; otherwise the percentage downloaded. */
    fun setLoadingProgress(progress: Int)

    fun showPdfReady()

    /** pageIndex counts from 0. */
    fun updatePageIndicator(pageIndex: Int, pageCount: Int)

    fun onError(throwable: Throwable)
}
