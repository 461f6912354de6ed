package ui.binding

import com.evravan.jewelflowpro.utils.jfview.jfPdfView.JfPdfView
import java.io.File
import java.net.URL

/**
 * Downloads the PDF at url into the cache under fileName on a background thread, reporting the
 * progress to the viewer's status listener, then opens it in the viewer at its render quality; a
 * failure goes to the status listener.
 */
class HeadingBinding(url: String, fileName: String, pdfView: JfPdfView) {
    init {
        pdfView.statusListener?.showPdfLoading()
        Thread {
            val file = File(pdfView.context.cacheDir, fileName)
            try {
                val connection = URL(url).openConnection()
                val total = connection.contentLength
                connection.getInputStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        var count = input.read(buffer)
                        while (count != -1) {
                            output.write(buffer, 0, count)
                            done += count
                            if (total > 0) {
                                val progress = (done * 100 / total).toInt()
                                pdfView.post { pdfView.statusListener?.setLoadingProgress(progress) }
                            }
                            count = input.read(buffer)
                        }
                    }
                }
                pdfView.post { pdfView.loadPdf(file.path, pdfView.renderQuality) }
            } catch (e: Exception) {
                file.delete()
                pdfView.post { pdfView.statusListener?.onError(e) }
            }
        }.start()
    }
}
