package app.camera

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.dispatch.ImagePickerConfig
import app.util3.CallbackAdapter
import imagepicker.EditableImage
import java.io.File

/**
 * The picker's camera: makes the capture intent with a file of its own for the photo, then hands
 * the photo on as the picked image, or drops the file when the capture is cancelled.
 */
class CameraModule {
    private var photoFile: File? = null
    private var photoUri: Uri? = null

    fun getCameraIntent(context: Context, config: ImagePickerConfig): Intent {
        val dir = File(context.cacheDir, "camera").apply { mkdirs() }
        val file = File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
        val uri = FileProvider.getUriForFile(context, context.packageName + ".imagepicker.provider", file)
        photoFile = file
        photoUri = uri
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }

    fun discard(context: Context) {
        photoFile?.delete()
        photoFile = null
        photoUri = null
    }

    fun deliver(context: Context, callback: CallbackAdapter) {
        val file = photoFile
        val uri = photoUri
        if (file != null && uri != null && file.length() > 0) {
            callback.onSuccess(arrayListOf(EditableImage(uri, uri, null)))
        }
        photoFile = null
        photoUri = null
    }
}
