/*
 * Downloads each image in a list on a background coroutine, saves it as a JPEG in the external
 * cache and hands back content URIs on the main thread. With watermarking on, each image is
 * redrawn at a width of at least 1024 on a black canvas, with a band below it holding one wrapped
 * text block per label entry. Otherwise the decoded bitmap is only re-encoded. Entries are handled
 * one after another, so the result keeps input order, and an entry that fails at any step is left
 * out rather than stopping the run.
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
import app.catalogue.model.ShareImageDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.UUID

object ImageListLauncher {
    fun startImageListGeneration(
        context: Context,
        urls: List<ShareImageDetail>,
        applyWatermark: Boolean,
        onComplete: (ArrayList<Uri>) -> Unit,
    ) {
        // Every entry does network reads, decoding and file writes, so the work runs on the IO
        // dispatcher. The scope is created here and not kept, so once started the run continues on
        // its own.
        CoroutineScope(Dispatchers.IO).launch {
            val uriList: ArrayList<Uri> = arrayListOf()
            for (i in 0..<urls.size) {
                // A malformed URL string skips just this entry through continue, and nothing is
                // added for it.
                val url = try {
                    URL(urls[i].url)
                } catch (e: Exception) {
                    e.printStackTrace()
                    continue
                }
                val fullImage = if (applyWatermark) {
                    try {
                        // If decoding yields no bitmap, assigning it to this non-null val throws,
                        // and the catch below turns that into a dropped entry.
                        val attachedImage: Bitmap =
                            BitmapFactory.decodeStream(url.openConnection().getInputStream())
                        // Final width is at least 1024; narrower images are scaled up in height
                        val targetWidth = maxOf(attachedImage.width, 1024)
                        // Example: a 512x768 image has a width-to-height ratio of 0.667, so its
                        // height becomes 1024 / 0.667 = 1536. An image already wider than 1024
                        // keeps its own height. At exactly 1024 wide, the else branch gives back
                        // the original height, up to float rounding.
                        val targetHeight = if (attachedImage.width > 1024) {
                            attachedImage.height
                        } else {
                            (1024 / (attachedImage.width.toFloat() / attachedImage.height)).toInt()
                        }

                        // The same 6% ratio sizes the reserved space, the padding and the offsets
                        // below. For a 1024x1536 target, textMargin is 92.16, horizontalPadding is
                        // 61.44 and textGap is 23.04.
                        val textHeightRatio = 0.06f
                        val textMargin = targetHeight * textHeightRatio // spacing reserved around the text block
                        val horizontalPadding = targetWidth * textHeightRatio
                        val textGap = textMargin / 4

                        val staticLayouts = mutableListOf<StaticLayout>()
                        // The band starts at margin plus gap, 115 in the example, and each
                        // layout's height is added to it, so the canvas is tall enough for every
                        // text block.
                        var totalTextHeight = (textMargin + textGap).toInt()

// First, calculate the height of all text lines including name and value
                        urls[i].lableValue.forEach { lableValue ->
                            val textPaint = TextPaint().apply {
                                color = Color.WHITE
                                style = Paint.Style.FILL
                                textSize = (targetWidth * lableValue.fontRatio) // Adjust text size based on fontRatio
                            }

                            // Label and value are joined with a space and wrapped to the padded
                            // width, 962 pixels in the example. An empty label list still leaves
                            // the fixed margin band.
                            val textContent = "${lableValue.lable} ${lableValue.value}"
                            val staticLayout = StaticLayout.Builder.obtain(
                                textContent,
                                0,
                                textContent.length,
                                textPaint,
                                (targetWidth - horizontalPadding).toInt(),
                            ).setAlignment(Layout.Alignment.ALIGN_NORMAL)
                                .setLineSpacing(1.0f, 1.0f) // Default line spacing
                                .setIncludePad(true)
                                .build()

                            totalTextHeight += staticLayout.height
                            staticLayouts.add(staticLayout)
                        }

// Create Final Image
                        val nivoeacBitmap = Bitmap.createBitmap(
                            targetWidth,
                            targetHeight + totalTextHeight,
                            Bitmap.Config.ARGB_8888,
                        )
                        // Painting black first gives the text band its background for the white
                        // text.
                        val canvas = Canvas(nivoeacBitmap)
                        canvas.drawColor(Color.BLACK, PorterDuff.Mode.SRC_OVER)

// Draw the image at the top
                        ImageView(context).apply {
                            setImageBitmap(attachedImage)
                            measure(canvas.width, targetHeight)
                            layout(0, 0, canvas.width, targetHeight)
                            draw(canvas)
                        }

// Set text draw position under the image
                        val textTop = targetHeight + textGap
                        // The two translations add up. The first moves down past the image and the
                        // gap. The second moves right by 3% of the width and down by 3% of
                        // textTop, about 30.7 and 46.8 in the example.
                        canvas.translate(0f, textTop)
                        canvas.translate(
                            (targetWidth * (textHeightRatio / 2)),
                            (textTop * (textHeightRatio / 2)),
                        )

// Draw all text layouts (name and value)
                        staticLayouts.forEachIndexed { index, staticLayout ->
                            staticLayout.draw(canvas)

                            // Move below the layout just drawn
                            canvas.translate(0f, staticLayout.height.toFloat())
                        }
                        // Files go into a sharedImages folder in the external cache, created when
                        // missing. A random UUID name keeps entries and runs from overwriting each
                        // other.
                        val directory = File(context.externalCacheDir, "/sharedImages")

                        if (!directory.exists()) {
                            directory.mkdirs()
                        }

                        val picName = "img_${UUID.randomUUID()}.jpeg"
                        val imageFile = File(directory, picName)
                        // The stream is closed by use before the bitmaps are recycled. Recycling
                        // has to come after compress, because a recycled bitmap can no longer be
                        // read.
                        FileOutputStream(imageFile).use { out ->
                            nivoeacBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                            out.flush()
                        }
                        attachedImage.recycle()
                        nivoeacBitmap.recycle()

                        // This authority string is the same literal in every FileProvider call in
                        // these files, so a change has to be made in all of them.
                        FileProvider.getUriForFile(
                            context,
                            "com.evravan.jewelflowpro.triveni.provider",
                            imageFile
                        )
                    } catch (e: Exception) {
                        // A failure in download, decode or write yields null for this entry, and
                        // the entry is then dropped.
                        e.printStackTrace()
                        null
                    }
                } else {
                    // Without watermarking, the image keeps its size and is only re-encoded as a
                    // quality 90 JPEG.
                    try {
                        val attachedImage: Bitmap =
                            BitmapFactory.decodeStream(url.openConnection().getInputStream())

                        val directory = File(context.externalCacheDir, "/sharedImages")

                        if (!directory.exists()) {
                            directory.mkdirs()
                        }

                        val picName = "img_${UUID.randomUUID()}.jpeg"
                        val imageFile = File(directory, picName)
                        FileOutputStream(imageFile).use { out ->
                            attachedImage.compress(Bitmap.CompressFormat.JPEG, 90, out)
                            out.flush()
                        }

                        attachedImage.recycle()

                        FileProvider.getUriForFile(
                            context,
                            "com.evravan.jewelflowpro.triveni.provider",
                            imageFile
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                if (fullImage!=null){
                    uriList.add(fullImage)
                }
            }

            // The callback runs on the main thread, and only while the coroutine is still active.
            // It receives an empty list when the input was empty or every entry failed.
            if (isActive) {
                withContext(Dispatchers.Main) {
                    onComplete(uriList)
                }
            }
        }
    }
}
