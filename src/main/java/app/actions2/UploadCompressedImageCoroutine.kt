/*
 * Compresses the copied image on the IO dispatcher and then uploads it, inside a coroutine
 * launched on the main dispatcher. It reuses the uploader's callback, TransferUtility and
 * TransferListenerImpl, so results reach the callback as they do in uploadImage.
 */
package app.actions2

import android.net.Uri
import app.util3.ShareImageUtil
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import id.zelory.compressor.Compressor
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.NetworkChecker

fun AwsS3Uploader.uploadCompressedImage(
    awsPath: String,
    filename: String,
    fileUri: Uri
): Job {
    // A new scope is created for each call, and the returned Job is the only handle for cancelling
    // this upload.
    return CoroutineScope(Dispatchers.Main).launch {
        if (!NetworkChecker(context).isConnected) {
            callback.onStateChanged(TransferState.FAILED)
            return@launch
        }
        try {
            val file: File = ShareImageUtil.copyUriToCacheFile(context, fileUri)
            // Compress the copied image off the main thread before uploading it
            val compressedFile: File = withContext(Dispatchers.IO) {
                Compressor.compress(context, file)
            }
            transferUtility.upload(awsPath, filename, compressedFile)
                .setTransferListener(TransferListenerImpl())
        } catch (e: IOException) {
            e.printStackTrace()
            callback.onError(e)
            callback.onStateChanged(TransferState.FAILED)
        }
    }
}
