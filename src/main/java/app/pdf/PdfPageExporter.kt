/*
 * Opens a PDF read-only through PdfRenderer and saves page bitmaps as JPEG files named after the
 * page index. If opening fails, the exception is printed and the renderer stays null.
 */
package app.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import app.dispatch.MultiCaseSupplier
import java.io.File
import java.io.FileOutputStream

class PdfPageExporter(@JvmField val context: Context, pdf: File, private val quality: PdfQuality) {
    private var pdfRenderer: PdfRenderer? = null
    /**
     * Null when the PDF could not be opened, so callers must check it before rendering.
     */
    val renderer: PdfRenderer? get() = pdfRenderer
    // directory the saved page images are written to
    private val cacheDirectory by lazy(MultiCaseSupplier(this, 10))

    init {
        try {
            // Open with read-only access
            val fileDescriptor = ParcelFileDescriptor.open(
                pdf,
                ParcelFileDescriptor.MODE_READ_ONLY
            )
            pdfRenderer = PdfRenderer(fileDescriptor)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun savePage(index: Int, bitmap: Bitmap): File {
        val file = File(cacheDirectory as File, "$index.jpg")
        // Returns false if the file exists, and the stream below then overwrites that page's
        // earlier image.
        file.createNewFile()
        FileOutputStream(file).use { fileOutputStream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
            fileOutputStream.flush()
        }
        return file
    }
}
