/*
 * Uploads one image to S3 and reports its progress to an UploadCallback. uploadImage checks
 * connectivity, copies the Uri's content into a cache file and hands that file to the shared
 * TransferUtility. TransferListenerImpl then forwards state changes, completion and errors to the
 * callback. AwsS3UploaderBatch starts one uploader per item, each with its own BatchItemCallback.
 */
package app.actions2

import android.content.Context
import android.net.Uri
import api.ApiConfig
import app.util3.AppLogger
import app.util3.ShareImageUtil
import callback.BatchUploadCallback
import callback.UploadCallback
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import common.BatchItemCallback
import model.UploadItem
import prefs.NetworkChecker
import java.io.File
import java.io.IOException
import java.util.ArrayList

class AwsS3Uploader(
    @JvmField val context: Context,
    val callback: UploadCallback
) {
    /**
     * Each uploader runs this once, on its first upload, so the client endpoint is reset to the
     * current base URL even when the stored TransferUtility is reused.
     */
    val transferUtility: TransferUtility by lazy {
        // The storage is reached at the server setting, which may have changed since the client was built.
        AwsS3Config.s3Client.setEndpoint(ApiConfig(context).baseUrl)
        AwsS3Config.transferUtility ?: TransferUtility.builder()
            .context(context)
            .s3Client(AwsS3Config.s3Client)
            .build()
            .also { AwsS3Config.transferUtility = it }
    }

    fun uploadImage(imageUri: Uri, fileParentPath: String, fileName: String) {
        // With no connection nothing is copied, and the callback gets only FAILED, with no onError
        // call.
        if(!NetworkChecker(context).isConnected){
            this.callback.onStateChanged(TransferState.FAILED)
            return
        }
        try {
            val file: File = ShareImageUtil.copyUriToCacheFile(context, imageUri)
            transferUtility.upload(fileParentPath, fileName, file).setTransferListener(TransferListenerImpl())
        } catch (e: IOException) {
            e.printStackTrace()
            callback.onError(e)
            callback.onStateChanged(TransferState.FAILED)
        }
    }

    inner class TransferListenerImpl : TransferListener {
        override fun onProgressChanged(id: Int, current: Long, total: Long) {
            AppLogger.logDebug(
                "AWS_FILE_UPLOAD",
                "onProgressChanged: $id, total: $total, current:$current"
            )
        }

        override fun onStateChanged(i: Int, newState: TransferState) {
            AppLogger.logDebug(
                "AWS_FILE_UPLOAD",
                "onStateChanged: $i, $newState"
            )
            // Every state is forwarded, so on completion the callback sees COMPLETED and then
            // onSuccess.
            callback.onStateChanged(newState)
            if (newState == TransferState.COMPLETED) {
                callback.onSuccess()
            }
        }

        override fun onError(d: Int, exc: Exception) {
            // The transfer id goes into the log tag; no state change is sent from here.
            AppLogger.logException("AWS_FILE_UPLOAD_$d", exc)
            callback.onError(exc)
        }
    }


    object AwsS3UploaderBatch {
        /**
         * Upload a list of items in batch.
         *
         * @param context  Context used for the uploads
         * @param items    List of items to upload
         * @param callback Callback to monitor the success
         */
        @JvmStatic
        fun uploadAll(
            context: Context,
            items: ArrayList<UploadItem>,
            callback: BatchUploadCallback?
        ) {
            // Uploads are started one after another without waiting for earlier ones; each item
            // reports through its own BatchItemCallback, which is also given the whole list.
            for (i in items) {
                val batchUploadItem: BatchItemCallback = AwsS3Config.createUploadItem(i, items, callback)
                val uploader = AwsS3Uploader(
                    context,
                    batchUploadItem
                )
                uploader.uploadImage(i.uri, i.awsPath, i.filename)
            }
        }
    }

}
