/*
 * Stages files under the app's external cache and exposes them as content URIs. One path copies
 * the data behind a URI into a freshly named file. Another downloads an image, adds a white band
 * with a black caption beneath it and saves the result as a JPEG. Both share files through
 * FileProvider with one fixed authority.
 */
package app.util3

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.net.Uri
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.evravan.jewelflowpro.feature_kam.KamOrderListing
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.UUID

object ShareImageUtil {

    @Throws(IOException::class)
    fun copyUriToCacheFile(context: Context, uri: Uri): File {
        val parentFile = File(context.externalCacheDir, "/awsUploads")
        if (!parentFile.exists()) {
            parentFile.mkdirs()
        }
        // Each call gets a random UUID name with no extension. If createNewFile reports the name
        // as taken, the existing file is returned without copying. If the resolver yields no
        // stream, the new file stays empty.
        val file = File(parentFile, UUID.randomUUID().toString())
        if (file.createNewFile()) {
            context.contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(file).use { output ->
                    val buffer = ByteArray(20460)
                    var bytesRead: Int
                    // Copies chunk by chunk until read returns -1 at the end of the stream,
                    // writing only the bytes actually read on each pass.
                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        output.write(buffer, 0, bytesRead)
                    }
                    output.flush()
                }
            }
        }
        return file
    }

    fun buildAttachmentImage(
        context: KamOrderListing,
        imageDownloadUrl: String,
        fileName: String,
        attachmentText: String,
    ): Uri? {
        // Every failure, including the IllegalArgumentException thrown by the require checks, is
        // caught below and returned as null.
        try {
            // Input validation
            require(imageDownloadUrl.isNotBlank()) { "Image download URL cannot be blank" }
            require(fileName.isNotBlank()) { "File name cannot be blank" }

            // Load and validate image
            val url = URL(imageDownloadUrl)
            val attachedImage: Bitmap =
                BitmapFactory.decodeStream(url.openConnection().getInputStream())
                    ?: throw IllegalArgumentException("Failed to decode image from the provided URL")

            // Calculate dimensions
            val attachedImageWidth =
                if (attachedImage.width < 512) 512 else attachedImage.width
            val imageNameText = attachmentText.trim().toString()
            val textHeightRatio = 0.06

            // Set up text paint and layout
            val textPaint = TextPaint().apply {
                color = Color.BLACK
                style = Paint.Style.FILL
                // Example: a 400x300 source is widened to 512, giving a text size of 512 × 0.05 =
                // 25.6, which is truncated to 25.
                textSize = (attachedImageWidth * 0.05).toInt().toFloat() // Adjust text size
            }
            // The caption wraps at the width minus 6%, 481 pixels in the example. Only the width
            // has a minimum; the source height is used as it is.
            val staticLayout = StaticLayout(
                imageNameText,
                textPaint,
                (attachedImageWidth - (attachedImageWidth * textHeightRatio)).toInt(),
                Layout.Alignment.ALIGN_NORMAL,
                1.0f,
                1.0f,
                true,
            )
            // The band is the wrapped text plus 6% of the image height, 18 pixels for a source 300
            // high. The text itself is shifted down by only 2%, which is 6 pixels.
            val textHeight =
                (staticLayout.height + (attachedImage.height * textHeightRatio)).toInt()

            // Create canvas for drawing
            val nivoeacHeight = attachedImage.height + textHeight
            val nivoeacWidth = attachedImageWidth
            val nivoeacBitmap =
                nivoeacWidth.let { nivoeacHeight.let { it1 -> Bitmap.createBitmap(it, it1,Bitmap.Config.ARGB_8888) } }
            val canvas = Canvas(nivoeacBitmap)
            canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_OVER)

            // Draw attachedImage on canvas
            ImageView(context).apply {
                setImageBitmap(attachedImage)
                measure(canvas.width, attachedImage.height)
                layout(0, 0, canvas.width, attachedImage.height)
                draw(canvas)
            }

            // Draw text with padding
            canvas.translate(0f, attachedImage.height.toFloat())
            canvas.translate(
                ((attachedImageWidth * textHeightRatio) / 2).toFloat(),
                (attachedImage.height * 0.02).toFloat(),
            )
            staticLayout.draw(canvas)

            // Save bitmap to file
            val imageFile = File(context.externalCacheDir, fileName)
            FileOutputStream(imageFile).use { out ->
                nivoeacBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            }

            // Clean up bitmaps to free memory
            attachedImage.recycle()
            // Both bitmaps are recycled only after compress has finished writing the file.
            nivoeacBitmap.recycle()

            return FileProvider.getUriForFile(
                context,
                "com.evravan.jewelflowpro.triveni.provider",
                imageFile
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * JvmStatic exposes this to Java callers as a static method. It uses the same authority as the
     * other FileProvider calls.
     */
    @JvmStatic fun getUriForFile(context: Context, file: File): Uri {
        return FileProvider.getUriForFile(
            context,
            "com.evravan.jewelflowpro.triveni.provider",
            file
        )
    }
}
