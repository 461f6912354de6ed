/*
 * Acts as one callback object for several screens: image-picker results, an Observable source that
 * composes and uploads a necklace image, PDF viewer status, upload progress and a cross-process
 * file lock. The type code decides what the untyped owner and data fields hold, and the methods
 * cast them to the classes their role expects, so an object must only be used through the methods
 * of the role it was built for. acquireLock builds lock objects that releaseLock undoes, and the
 * Context constructor builds objects that are read through getDataSource.
 */
package app.dispatch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.ProfilePhotoHolder
import com.evravan.jewelflowpro.common.models.Paging
import com.evravan.jewelflowpro.common.models.DesignViewHolder
import com.evravan.jewelflowpro.feature_account.EditProfile
import com.evravan.jewelflowpro.feature_account.RegistrationActivity
import com.evravan.jewelflowpro.feature_necklacebuilder.NecklaceBuilder
import com.evravan.jewelflowpro.feature_order.ReviewOrderActivity
import com.evravan.jewelflowpro.feature_other.PdfViewActivity
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.net.URL
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import app.diamond.ui.GlideRequestManager
import app.util3.AppLogger
import app.util3.AppSession
import app.util3.ShareImageUtil
import app.util3.ViewUtils as ViewVisibility
import app.ui.dialogs.LoaderDialog
import app.ui.dialogs.ToastHelper
import app.actions2.AwsS3Uploader
import app.callbacks.EmitterUploadCallback
import common.ItemClickCallback as DataSource
import app.status.PdfStatusListener
import app.picker.OnImagePickedListener
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.ObservableEmitter
import callback.BatchUploadCallback
import attachments.ImageAttachment
import ui.binding.ScreenBinding

class MultiTaskCallback : OnImagePickedListener, ObservableOnSubscribe<Paging>, PdfStatusListener, BatchUploadCallback {
    /**
     * Role code read by the when branches: 8 selects the EditProfile branch of onImagePicked, 1
     * and 4 select the ReviewOrderActivity and AddUpdateProductActivity upload branches, and any
     * other value takes the else branches.
     */
    val type: Int
    /**
     * Untyped payload whose real type depends on the role: a holder key, a Paging, a
     * ScreenBinding, a URL list, a field map, a FileChannel or a lazy Handler.
     */
    val data: Any?
    val owner: Any?

    constructor(type: Int, owner: Any?, data: Any?) {
        this.type = type
        this.owner = owner
        this.data = data
    }

    /**
     * Stores value1 as data and value2 as owner, the reverse of the three-argument constructor.
     * acquireLock passes the channel first and the lock second, which matches the casts in
     * releaseLock. local is not stored.
     */
    constructor(type: Int, value1: Any?, value2: Any?, local: Boolean) {
        this.type = type
        this.data = value1
        this.owner = value2
    }

    /**
     * Type 0: neither the main-thread Handler nor the DataSource (the picker's image reader) is
     * built until first read; context is not kept.
     */
    constructor(context: Context) {
        this.type = 0
        this.data = lazy { Handler(Looper.getMainLooper()) }
        this.owner = lazy { DataSource() }
    }

    constructor(
        container: LinearLayout,
        chartHolder: LinearLayout,
        chartRecycler: RecyclerView
    ) {
        // Only chartHolder and chartRecycler are kept, as data and owner; container is not stored.
        this.type = 6
        this.data = chartHolder
        this.owner = chartRecycler
    }

    private fun noOp() {}

    /**
     * Only the first picked image is used. data is the key of the target holder, and owner is the
     * activity whose holder maps are updated.
     */
    override fun onImagePicked(images: ArrayList<ImageAttachment>) {
        when (this.type) {
            8 -> {
                if (images.size > 0) {
                    val pickedUri = Uri.parse(images[0].uri)
                    val editProfile = owner as EditProfile
                    val keyItem = data as String
                    val holder = editProfile.photoHolders[keyItem] as ProfilePhotoHolder
                    holder.uri = pickedUri
                    (Glide.with(editProfile) as GlideRequestManager)
                        .load(pickedUri)
                        .into(holder.image)
                    holder.container.visibility = View.VISIBLE
                }
            }

            else -> {
                if (images.isEmpty()) {
                    // Every type other than 8 expects a RegistrationActivity owner and shows a
                    // toast when nothing was picked.
                    ToastHelper.show(owner as RegistrationActivity, 1, "No Image selected")
                } else {
                    val imageAttachment = images[0]
                    val imageUri = Uri.parse(imageAttachment.uri)
                    val rez = owner as RegistrationActivity
                    val title = data as String
                    val formFields = rez.profilePicHolders
                    // profilePicHolders is checked before visitingCardHolders, and a key found in
                    // neither changes nothing.
                    if (formFields[title] is ProfilePhotoHolder) {
                        val photoHolder = rez.profilePicHolders[title] as ProfilePhotoHolder
                        photoHolder.uri = imageUri
                        photoHolder.image.setImageURI(imageUri)
                        photoHolder.container.visibility = View.VISIBLE
                    } else if (rez.visitingCardHolders[title] is DesignViewHolder) {
                        val designHolder = rez.visitingCardHolders[title] as DesignViewHolder
                        // Matching is case-insensitive, so a key such as Card_FRONT fills the
                        // front slot. A key containing both _front and _back fills only the front,
                        // and a key with neither is ignored.
                        if (title.lowercase().contains("_front")) {
                            designHolder.uri = imageUri
                            designHolder.icon.setImageURI(imageUri)
                            designHolder.title.visibility = View.VISIBLE
                        } else if (title.lowercase().contains("_back")) {
                            designHolder.thumbUri = imageUri
                            designHolder.image.setImageURI(imageUri)
                            designHolder.subtitle.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    override fun setLoadingProgress(progress: Int) {
        val progressBar = data as ScreenBinding
        // Zero shows an indeterminate bar; any other value, such as 45, makes the bar determinate
        // at 45.
        if (progress == 0) {
            progressBar.progressBar.setIndeterminate(true)
            return
        }
        progressBar.progressBar.setIndeterminate(false)
        progressBar.progressBar.setProgress(progress)
    }

    override fun onUploadProgress(uploaded: Int, total: Int) {
        when (this.type) {
            1 -> AppLogger.logDebug("syod_file_upload", "$uploaded / $total Images Uploaded")

            4 -> AppLogger.logDebug("AWS_FILE_UPLOAD", "$uploaded / $total Images Uploaded")

            else -> {
                AppLogger.logDebug("AWS_FILE_UPLOAD", "$uploaded / $total Images Uploaded")
                // Types other than 1 and 4 also record cursor 20 on the shared Paging without
                // emitting it.
                val paging = data as Paging
                paging.cursor = 20
            }
        }
    }

    override fun onUploadDone() {
        when (this.type) {
            1 -> {}
            4 -> {
                val addUpdateProductActivity = owner as AddUpdateProductActivity
                ToastHelper.show(
                    addUpdateProductActivity,
                    0,
                    addUpdateProductActivity.getString(R.string.new_product_created)
                )
                // For the product screen, the loader dialog is dismissed after the success toast.
                LoaderDialog.getInstance().dismiss(addUpdateProductActivity)
            }

            else -> {
                // Other types mark the Paging with cursor 40 and emit it to the ObservableEmitter
                // held as owner.
                val paging = data as Paging
                paging.cursor = 40
                @Suppress("UNCHECKED_CAST") val pagerPresenter = owner as ObservableEmitter<Paging>
                pagerPresenter.onNext(paging)
            }
        }
    }

    override fun onUploadResult() {
        when (this.type) {
            1 -> {
                val response = owner as ReviewOrderActivity
                val uploadedNames = data as String?
                if (!uploadedNames.isNullOrEmpty()) {
                    // Drops the last two characters of the name list before placing the order, so
                    // a 12-character string passes its first 10. A null or empty list places the
                    // order with an empty string.
                    response.placeOrder(uploadedNames.substring(0, uploadedNames.length - 2))
                    AppLogger.logDebug("uploadstring", "" + uploadedNames.substring(0, uploadedNames.length - 2))
                } else {
                    response.placeOrder("")
                }
            }

            4 -> {
                val addUpdateProductActivity = owner as AddUpdateProductActivity
                // A null or empty name list is replaced by the literal @@ before it is stored
                // under design_file and the map is sent to uploadProduct.
                if (addUpdateProductActivity.uploadedImageNames.isNullOrEmpty()) {
                    addUpdateProductActivity.uploadedImageNames = "@@"
                }
                @Suppress("UNCHECKED_CAST") val hm = data as HashMap<String, String>
                hm["design_file"] = addUpdateProductActivity.uploadedImageNames
                addUpdateProductActivity.uploadProduct(hm)
            }

            else -> {
                val paging = data as Paging
                // Other types emit the Paging with cursor 30.
                paging.cursor = 30
                @Suppress("UNCHECKED_CAST") val pagerPresenter = owner as ObservableEmitter<Paging>
                pagerPresenter.onNext(paging)
            }
        }
    }

    override fun showPdfLoading() {
        // PDF roles hold a ScreenBinding in data and the PdfViewActivity in owner. Loading shows
        // its text and an indeterminate bar.
        val screenBinding = data as ScreenBinding
        (screenBinding.body as TextView).text = (owner as PdfViewActivity).getString(R.string.loading_your_pdf)
        screenBinding.progressBar.setIndeterminate(true)
    }

    override fun showPdfReady() {
        val screenBinding = data as ScreenBinding
        ViewVisibility.hide(screenBinding.loadingLayout)
        val pdfViewActivity = owner as PdfViewActivity
        val shareMenuItem = pdfViewActivity.menuItem
        // menuItem can be null, so the share item is shown only when it exists.
        if (shareMenuItem != null) {
            shareMenuItem.setVisible(true)
        }
        ViewVisibility.show(screenBinding.pdfView)
        ViewVisibility.show(screenBinding.toolbar.root)
    }

    override fun onError(throwable: Throwable) {
        // Reverses showPdfReady: the message text is shown with an error string, the PDF view,
        // loader and toolbar are hidden, and the share item is hidden when present.
        val screenBinding = data as ScreenBinding
        ViewVisibility.show(screenBinding.messageText)
        val header = screenBinding.messageText as TextView
        val pdfViewActivity = owner as PdfViewActivity
        header.text = pdfViewActivity.getString(R.string.there_was_some_problem)
        ViewVisibility.hide(screenBinding.pdfView)
        ViewVisibility.hide(screenBinding.loadingLayout)
        ViewVisibility.hide(screenBinding.toolbar.root)
        val shareMenuItem = pdfViewActivity.menuItem
        if (shareMenuItem != null) {
            shareMenuItem.setVisible(false)
        }
    }

    override fun updatePageIndicator(pageIndex: Int, pageCount: Int) {
        val activity = owner as PdfViewActivity
        val binding = activity.binding
        val pageText = binding.toolbar.pageText as TextView
        // pageIndex is zero-based. Index 0 of 5 reads Page 1 of 5 and dims previous to 0.4, index
        // 4 dims next, and with a single page both arrows are dimmed.
        pageText.text = "Page " + (pageIndex + 1) + " of " + pageCount
        binding.toolbar.previous.setAlpha(if (pageIndex == 0) 0.4f else 1.0f)
        binding.toolbar.next.setAlpha(if (pageIndex == pageCount - 1) 0.4f else 1.0f)
    }

    override fun subscribe(emitter: ObservableEmitter<Paging>) {
        // Does nothing for an already disposed subscriber. Otherwise it builds one combined image
        // and hands the upload to AwsS3Uploader, with the emitter wrapped in
        // EmitterUploadCallback.
        if (!emitter.isDisposed()) {
            val activity = owner as NecklaceBuilder
            val currentDate = Date()
            // The name carries the current time to the second in the device locale. It is stored
            // on the activity, and the upload reads it back from there.
            val sdf = SimpleDateFormat("dd-MM-yyyy-hh-mm-ss", Locale.getDefault())
            val dateText = sdf.format(currentDate)
            val imgName = "NBSingleImage_$dateText.jpeg"
            activity.genImgName = imgName
            // data must hold at least two URLs: index 0 is the necklace and index 1 is the
            // pendant.
            val urls = data as ArrayList<String>
            val necklaceUrl = urls[0]
            val pendantUrl = urls[1]
            val outgoingFileName = activity.genImgName
            var targetFile: File? = null
            try {
                // Both images are fetched with blocking network reads on the subscribing thread.
                val necklaceStream = URL(necklaceUrl).openConnection().getInputStream()
                val necklace = BitmapFactory.decodeStream(necklaceStream)
                val pendantStream = URL(pendantUrl).openConnection().getInputStream()
                val pendant = BitmapFactory.decodeStream(pendantStream)
                // The canvas is 1600 by 1600 pixels. The necklace fills the top 960 rows and,
                // after the translate, the pendant fills the remaining 640, since 960 + 640 =
                // 1600.
                val combined = Bitmap.createBitmap(1600, 1600, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(combined)
                canvas.drawColor(-16777216, PorterDuff.Mode.SRC_OVER)

                val necklaceHolder = ImageView(activity)
                necklaceHolder.setImageBitmap(necklace)
                necklaceHolder.measure(canvas.width, 960)
                necklaceHolder.layout(0, 0, canvas.width, 960)
                necklaceHolder.draw(canvas)

                canvas.translate(0f, 960f)

                val pendantHolder = ImageView(activity)
                pendantHolder.setImageBitmap(pendant)
                pendantHolder.measure(canvas.width, 640)
                pendantHolder.layout(0, 0, canvas.width, 640)
                pendantHolder.draw(canvas)

                targetFile = File(activity.externalCacheDir, outgoingFileName)
                val fos = FileOutputStream(targetFile)
                combined.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                fos.flush()
                fos.close()
            } catch (ex: Exception) {
                ex.printStackTrace()
                targetFile = null
            }
            val res = ShareImageUtil.getUriForFile(activity, targetFile!!)
            val imgUploader = AwsS3Uploader(activity, EmitterUploadCallback(emitter))
            // The upload target is the screenshot bucket name from AppSession followed by
            // /necklace_builder.
            imgUploader.uploadImage(res, AppSession.getInstance().screenshotBucketName + "/necklace_builder", activity.genImgName)
        }
    }

    fun getDataSource(): DataSource {
        // Valid only for objects from the Context constructor, whose owner is a Lazy. The first
        // call builds the DataSource, and later calls reuse it.
        return (owner as Lazy<*>).value as DataSource
    }

    fun releaseLock() {
        // Releases the lock before closing its channel; an IOException is logged and ignored.
        try {
            (owner as FileLock).release()
            (data as FileChannel).close()
        } catch (e: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
        }
    }

    companion object {
        // Takes a file lock shared between processes; returns null when it cannot be acquired.
        @JvmStatic
        fun acquireLock(context: Context): MultiTaskCallback? {
            var channel: FileChannel? = null
            var lock: FileLock? = null
            try {
                // Every caller locks the same file in the app's files directory, so processes of
                // the app exclude one another.
                val file = File(context.filesDir, "generatefid.lock")
                channel = RandomAccessFile(file, "rw").channel
                // lock() blocks until no other process holds the file. An overlapping lock already
                // held in this process throws OverlappingFileLockException instead.
                lock = channel.lock()
                return MultiTaskCallback(12, channel, lock, false)
            } catch (e: Throwable) {
                // Only IOException, Error and OverlappingFileLockException are swallowed; any
                // other throwable propagates.
                if (e !is IOException && e !is Error && e !is OverlappingFileLockException) {
                    throw e
                }
                Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e)
                // Whatever was obtained before the failure is released, with further IOExceptions
                // ignored, and null tells the caller the lock is not held.
                if (lock != null) {
                    try {
                        lock.release()
                    } catch (ignored: IOException) {
                    }
                }
                if (channel != null) {
                    try {
                        channel.close()
                    } catch (ignored: IOException) {
                    }
                }
                return null
            }
        }
    }
}
