package com.evravan.jewelflowpro.utils.jfview.jfPdfView

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.viewpager2.widget.ViewPager2
import app.actions2.ActionDispatcher
import app.config2.AttrIds
import app.image2.ZoomImageAdapter
import app.pdf.PdfPageExporter
import app.pdf.PdfQuality
import app.status.PdfStatusListener
import kotlinx.coroutines.Job
import media.ImageItem
import java.io.File

/**
 * The `JfPdfView` class is a custom `FrameLayout` that displays a `ViewPager2` to render
 * and navigate through a PDF file's pages. It manages the loading of PDF pages and provides methods
 * to navigate to the next and previous pages. A `PdfStatusListener` can be set to listen to changes in
 * the PDF's status.
 *
 * @constructor Creates an instance of `JfPdfView` from a given `Context` and `AttributeSet`.
 * @param context The context used to initialize the view.
 * @param attrs The attributes of the View set from XML.
 */
class JfPdfView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs, NO_FLAGS) {
    /**
     * The path to the PDF file to be displayed.
     */
    var pdfFilePath: String? = null
        private set

    /**
     * The quality used for rendering the PDF pages.
     */
    var renderQuality: PdfQuality = PdfQuality.ULTRA

    /**
     * Lazy initialization of the `ViewPager2` instance.
     */
    private val viewPager by lazy { ViewPager2(context) }

    /**
     * The instance of the PDF renderer responsible for rendering PDF pages.
     */
    private lateinit var pdfRendererCore: PdfPageExporter

    /**
     * A listener for PDF status updates such as when loading is complete.
     */
    var statusListener: PdfStatusListener? = null
    @JvmField val pageList = arrayListOf<ImageItem?>()
    private val pendingJobs = hashMapOf<Int, Job?>()

    /**
     * Companion object defining a constant for no flags in the view.
     */
    companion object {
        const val NO_FLAGS = 0

        /** Turns swiping between pages on or off (the page adapter's listener). */
        @JvmStatic
        fun handleToggle(view: JfPdfView, isEnabled: Boolean): Any {
            view.viewPager.isUserInputEnabled = isEnabled
            return Unit
        }
    }

    init {
        context
            .obtainStyledAttributes(attrs, AttrIds.chipAttrs, NO_FLAGS, NO_FLAGS)
            .also(::setTypeArray)
    }

    /**
     * Sets the typed array attributes to configure the PDF rendering behavior.
     *
     * @param typeArray The `TypedArray` containing attribute values.
     */
    private fun setTypeArray(typeArray: TypedArray) {
        val ratio = typeArray.getInt(1, renderQuality.ratio)
        // first() throws NoSuchElementException when the attribute's ratio matches no PdfQuality
        // entry. With the attribute absent, the default is the current ratio, so ULTRA is kept.
        renderQuality = PdfQuality.entries.first { it.ratio == ratio }
        val isSwipeEnabled = typeArray.getBoolean(2, true)
        val buttonDrawableId = typeArray.getDrawable(0)
        // The TypedArray must not be read after recycle(). Every lookup by index 0..2 of
        // AttrIds.chipAttrs has to come before this line.
        typeArray.recycle()
    }

    /**
     * Function to navigate to the next page in the ViewPager.
     */
    fun showNextPage() {
        val currentItem = viewPager.currentItem
        val nextItem = currentItem + 1
        // On the last page this stays on the last page. Needs loadPdf first, because
        // totalPageCount reads the lateinit renderer. With zero pages, the range 0..-1 is empty
        // and coerceIn throws IllegalArgumentException.
        val safeNextItem = nextItem.coerceIn(0, totalPageCount - 1)
        viewPager.setCurrentItem(safeNextItem, true)
    }

    /**
     * Function to navigate to the previous page in the ViewPager.
     */
    fun showPreviousPage() {
        val currentItem = viewPager.currentItem
        val previousItem = currentItem - 1
        // On page 0 this stays on page 0, with the same zero-page and loadPdf preconditions as
        // showNextPage.
        val safePreviousItem = previousItem.coerceIn(0, totalPageCount - 1)
        viewPager.setCurrentItem(safePreviousItem, true)
    }

    /**
     * Loads a PDF file using the specified file path and quality.
     *
     * @param filePath The path to the PDF file to be rendered.
     * @param quality The quality at which to render the PDF pages.
     */
    fun loadPdf(filePath: String?, quality: PdfQuality) {
        val pdfFile = File(filePath)
        pdfFilePath = pdfFile.path
        pdfRendererCore = PdfPageExporter(context, pdfFile, quality)
        // Adds one null placeholder per page, so the adapter's item count equals the page count. A
        // null renderer adds none.
        pageList.clear()
        repeat(pdfRendererCore.renderer?.pageCount ?: 0) {
            pageList.add(it, null)
        }
        ZoomImageAdapter().apply {
            images = pageList
            // Lets the adapter switch swiping on or off, e.g. while a page is zoomed
            listener = ActionDispatcher(this@JfPdfView, 6)
            viewPager.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            viewPager.adapter = this
        }.also {
            if (viewPager.parent == null) addView(viewPager)
        }
        // Reports the starting position once, since the callback below only fires on scrolling.
        statusListener?.updatePageIndicator(viewPager.currentItem, totalPageCount)
        viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    // Reports currentItem, not the scrolled position. This fires many times per
                    // drag, so the listener can receive the same page repeatedly.
                    statusListener?.updatePageIndicator(viewPager.currentItem, totalPageCount)
                }
            }
        )
        // Fires only after the adapter, the view and the page callback are all attached.
        statusListener?.showPdfReady()
    }

    /**
     * Gets the total number of pages in the PDF document.
     *
     * @return The total page count, or 0 if unknown.
     */
    val totalPageCount: Int
        get() = pdfRendererCore.renderer?.pageCount ?: 0

    /**
     * Handles the removal of a view from the PDF display.
     * This method is called automatically when a view is removed from the view hierarchy.
     */
    @CallSuper
    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        // Removing any child, not only the pager, cancels every job in pendingJobs.
        pendingJobs.forEach { (_, job) ->
            job?.cancel()
        }
    }
}
