package app.pdf

import com.evravan.jewelflowpro.utils.jfview.jfPdfView.JfPdfView
import java.io.File

/** What download() works with: the PDF view it reports to, and the cache folder the file is saved in. */
class HeadingBinding(@JvmField val categoryStory: PdfTarget) {
    val cacheDirectory: Lazy<File> = lazy {
        File(categoryStory.pdfView.context.externalCacheDir, "jfPdfFileCache").apply { mkdirs() }
    }

    /** The view a downloaded PDF is shown in, at the given quality, once its path is ready. */
    class PdfTarget(@JvmField val pdfView: JfPdfView, private val quality: PdfQuality) {
        fun onPathReady(path: String) = pdfView.loadPdf(path, quality)
    }
}
