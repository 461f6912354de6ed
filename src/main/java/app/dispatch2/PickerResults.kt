package app.dispatch2

import android.content.Intent
import attachments.ImageAttachment
import imagepicker.EditableImage

/**
 * The images a picker or crop screen hands back under "com.evravan.jfimagepicker.Output", as
 * attachments of their output files (named by the file's last path segment).
 */
@Suppress("DEPRECATION")
fun Intent.extractImages(): List<ImageAttachment> =
    getParcelableArrayListExtra<EditableImage>("com.evravan.jfimagepicker.Output")
        .orEmpty()
        .map { ImageAttachment(it.outputUri.toString(), it.inputUri.toString(), it.outputUri.lastPathSegment.orEmpty(), metadata = it.metadata) }
