/*
 * Presents a bottom sheet that lets the user take a photo or pick from the gallery, obtains the
 * needed permission, optionally sends the result through a cropper, and hands the final
 * ImageAttachment list to listener. Settings arrive as fragment arguments that onCreateView copies
 * into the fields. onViewCreated then either wires the option views or, when only one source is
 * enabled, opens that source on its own. launchCamera and launchGalleryPicker fall back to
 * requestPermissionOrRationale, and permission callbacks and the return from app settings loop
 * back into them through pendingPermissionAction. Successful, non-empty results end either in
 * launchCropper or in listener followed by dismiss.
 */
package app.dispatch2

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.dispatch.ImagePickerConfig
import app.dispatch.SelectionMode
import app.dispatch.createCameraIntent
import app.dispatch.createImagePickerIntent
import attachments.ImageAttachment
import attachments.ProminentDisclosure
import camera.CameraOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.evravan.jfimagepicker.ucrop.UCropActivity
import imagepicker.EditableImage
import databinding.CategoryItemBinding
import com.evravan.jewelflowpro.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import listeners.ImageLoadListener
import permissions.PermissionType
import util.AppUtils
import java.io.File
import java.util.Locale
import java.util.UUID

/**
 * Every launcher except multiPickLauncher is registered in a property initializer, so it is
 * registered while the fragment is constructed. multiPickLauncher waits for onCreateView because
 * its item limit comes from maxSelectionCount, which is read from the arguments.
 */
class ImagePickerBottomSheet : BottomSheetDialogFragment() {

    lateinit var binding: CategoryItemBinding
    /**
     * Values above 1 select the multi-item paths (PickMultipleVisualMedia, or
     * SelectionMode.MULTIPLE in the legacy picker). A value of 1 or less picks a single item.
     * onCreateView overwrites this from the arguments.
     */
    var maxSelectionCount: Int = 5
    var showCameraOption: Boolean = true
    /**
     * Camera results reach the cropper only when this is true and at least one returned item has
     * an image/ MIME type.
     */
    @JvmField var isCropCameraImage: Boolean = false
    /**
     * A non-empty message is shown in a dialog before the camera permission request, and it also
     * becomes the rationale text. An empty message skips that dialog.
     */
    var cameraDisclosure: ProminentDisclosure = ProminentDisclosure.DEFAULT
    var showGalleryOption: Boolean = true
    var isCropGalleryImage: Boolean = false
    var galleryDisclosure: ProminentDisclosure = ProminentDisclosure.DEFAULT
    /**
     * Switches the photo picker to ImageAndVideo and sets showVideos in the legacy picker config.
     */
    var includeVideo: Boolean = false
    /**
     * Used only as keepScreenOn in the legacy picker config.
     */
    var lightStatusBar: Boolean = true
    /**
     * navBgColor colours the cropper's status bar and toolbar and is the legacy picker's
     * toolbarTextColor. navFgColor is the cropper widget colour and the legacy toolbarColor.
     */
    var navBgColor: Int = Color.WHITE
    var navFgColor: Int = Color.BLACK
    var accentColor: Int = Color.BLACK
    var backgroundColor: Int = Color.WHITE

    /**
     * Set just before app settings are opened, then read and reset by permissionSettingsLauncher
     * so the matching permission is re-checked on return.
     */
    var pendingPermissionAction: PermissionType = PermissionType.NONE

    /**
     * Passes promptOnDenial as true, so a denial here can lead to the rationale dialog or to app
     * settings.
     */
    @JvmField val cameraPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            onCameraPermissionResult(granted, true)
        }

    @JvmField val storagePermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            onStoragePermissionResult(granted, true)
        }

    /**
     * Calls the handlers with promptOnDenial false, so a permission still missing after settings
     * does not reopen settings. The sheet then stays open if both options are shown, or is
     * dismissed otherwise.
     */
    @JvmField val permissionSettingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
            // Back from the app settings screen: re-check the permission that sent the user there
            when (pendingPermissionAction) {
                PermissionType.CAMERA ->
                    onCameraPermissionResult(
                        ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_GRANTED,
                        false
                    )

                PermissionType.STORAGE ->
                    onStoragePermissionResult(
                        ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED,
                        false
                    )

                else -> Unit
            }

            // Clearing the action keeps a later, unrelated return from settings from re-running a
            // check.
            pendingPermissionAction = PermissionType.NONE
        }

    val cameraLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK is handled. A cancelled camera leaves the sheet open with nothing
                // delivered.
                val images = result.data?.extractImages()
                images?.let {
                    if (it.isNotEmpty()) {
                        // For example, one returned video with isCropCameraImage true has no
                        // image/ item, so it goes straight to listener.
                        if (isCropCameraImage && it.any { a -> a.mimeType.startsWith("image/") }) {
                            launchCropper(it)
                        } else {
                            listener.onImagesSelected(ArrayList(it))
                            dismiss()
                        }
                    }
                }
            }
        }

    /**
     * Reads the result whatever its resultCode. A null intent or an empty list leaves the sheet
     * open.
     */
    val galleryLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val images = result.data?.extractImages()
            images?.let {
                if (it.isNotEmpty()) {
                    handleSelection(it)
                }
            }
        }

    val singlePickLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
            uri?.let {
                // The picked item's name and MIME type are read from the content resolver; an item
                // whose name cannot be read is dropped.
                AppUtils.queryImageAttachment(requireContext(), it, it, null)?.let { a -> handleSelection(listOf(a)) }
            }
        }

    /**
     * Null until onCreateView registers it for maxSelectionCount above 1. launchSystemPicker calls
     * it with a safe call, so a multi request does nothing while it is null.
     */
    var multiPickLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null

    /**
     * On RESULT_OK the sheet is dismissed even when the returned list is null or empty. A
     * cancelled crop keeps it open.
     */
    val cropLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val croppedUris = result.data?.extractImages()
                croppedUris?.let {
                    if (it.isNotEmpty()) {
                        listener.onImagesSelected(ArrayList(it))
                    }
                }
                dismiss()
            }
        }

    /**
     * A grant goes to launchCamera, which checks again. On a denial with promptOnDenial, the
     * rationale dialog appears if the system asks for one; otherwise the user is sent straight to
     * app settings.
     */
    fun onCameraPermissionResult(granted: Boolean, promptOnDenial: Boolean) {
        if (granted) {
            launchCamera()
            return
        }
        if (promptOnDenial) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                showPermissionRationale(true)
                return
            }
            pendingPermissionAction = PermissionType.CAMERA
            val context = requireContext()
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.data = Uri.fromParts("package", context.packageName, null)
            permissionSettingsLauncher.launch(intent)
            return
        }
        // With both options visible the user can still choose the other source, so the sheet
        // stays. Single-source mode has nothing left to show, so it closes.
        if (showCameraOption && showGalleryOption) {
            return
        }
        dismiss()
    }

    /**
     * Same flow as onCameraPermissionResult, but for READ_EXTERNAL_STORAGE, leading to
     * launchGalleryPicker.
     */
    fun onStoragePermissionResult(granted: Boolean, promptOnDenial: Boolean) {
        if (granted) {
            launchGalleryPicker()
            return
        }
        if (promptOnDenial) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showPermissionRationale(false)
                return
            }
            pendingPermissionAction = PermissionType.STORAGE
            val context = requireContext()
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.data = Uri.fromParts("package", context.packageName, null)
            permissionSettingsLauncher.launch(intent)
            return
        }
        if (showCameraOption && showGalleryOption) {
            return
        }
        dismiss()
    }

    /**
     * Crops only when isCropGalleryImage is set and at least one item is an image. Camera results
     * are handled in cameraLauncher using isCropCameraImage. Otherwise the list goes straight to the
     * listener and the sheet closes.
     */
    fun handleSelection(selectedImages: List<ImageAttachment>) {
        if (isCropGalleryImage && selectedImages.any { it.mimeType.startsWith("image/") }) {
            launchCropper(selectedImages)
        } else {
            // Copied into an ArrayList because the listener method takes that type.
            listener.onImagesSelected(ArrayList(selectedImages))
            dismiss()
        }
    }

    /**
     * The no-op default discards results until a real listener is assigned, which the builder does
     * in build.
     */
    @JvmField var listener: ImageLoadListener = NoOpSelectionListener()

    class NoOpSelectionListener : ImageLoadListener {
        override fun onImagesSelected(imageAttachments: ArrayList<ImageAttachment>) = Unit
    }

    /**
     * Writes the consent flag on every call. From then on, launchGalleryPicker on API 33+ skips
     * the disclosure step and opens the system picker directly.
     */
    fun launchSystemPicker() {
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
            .putBoolean("system_picker_consent_allowed", true)
            .apply()
        // Multi-item requests go through multiPickLauncher. Otherwise the single launcher is used,
        // with the same media type choice.
        if (maxSelectionCount > 1) {
            val request = if (includeVideo) {
                PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
                    .build()
            } else {
                PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                    .build()
            }
            multiPickLauncher?.launch(request)
            return
        }

        val request = if (includeVideo) {
            PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
                .build()
        } else {
            PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                .build()
        }
        singlePickLauncher.launch(request)

    }

    /**
     * Checks the permission again because option clicks reach this method directly. A denial
     * routes to the camera disclosure or permission request.
     */
    fun launchCamera() {
        val granted = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.CAMERA
        )
        if (granted == PackageManager.PERMISSION_GRANTED) {
            val options = CameraOptions().apply {
            // The camera output folder sits under externalCacheDir and is created on first use.
            // The leading slash in the child name still resolves under that folder.
            path = File(requireContext().externalCacheDir, "/jfPickerCamera").apply {
                if (!exists()) mkdirs()
            }.path}
            val intent = requireContext().createCameraIntent(options)
            cameraLauncher.launch(intent)
        } else {
            requestPermissionOrRationale(true)
        }
    }


    /**
     * Orders images ahead of other types, then by MIME type. For example, [video/mp4, image/png,
     * image/jpeg] becomes [image/jpeg, image/png, video/mp4]. Each source is paired with a new
     * cropped_img_<uuid>.jpg file in croppedImages.
     */
    fun launchCropper(selectedImages: List<ImageAttachment>) {
        val sourceUris: List<Uri> = selectedImages
            .sortedWith(
                compareByDescending<ImageAttachment> { it.mimeType.startsWith("image/") }
                    .thenBy { it.mimeType }
            )
            .map { Uri.parse(it.uri) }

        val destUris = mutableListOf<Uri>()
        destUris.addAll(sourceUris)

        val targetUris = mutableListOf<Uri>()
        for (i in destUris.indices) {
            val croppedFile = File(
                File(requireContext().externalCacheDir, "/croppedImages").apply {
                    if (!exists()) mkdirs()
                },
                "cropped_img_${UUID.randomUUID()}.jpg"
            )
            val croppedUri: Uri = requireContext().let { ctx ->
                val appContext = ctx.applicationContext
                // The authority is packageName followed by .imagepicker.provider. FileProvider
                // throws IllegalArgumentException if no provider with that authority covers the
                // file.
                FileProvider.getUriForFile(
                    appContext,
                    String.format(
                        Locale.ENGLISH, "%s%s", appContext.packageName, ".imagepicker.provider"
                    ), croppedFile
                )
            }
            targetUris.add(croppedUri)
        }
        val imageList = ArrayList<EditableImage>()
        // The loop adds one target per source, so the sizes always match and each EditableImage
        // pairs entries by index.
        if (destUris.size == targetUris.size) {
            for (index in destUris.indices) {
                val sourceUri = destUris[index]
                val croppedUri = targetUris[index]
                imageList.add(EditableImage(sourceUri, croppedUri, null))
            }
        }
        val cropperIntent = Intent()
        val bundle = Bundle()
        bundle.putBoolean("com.evravan.jfimagepicker.MultiImageMode", true)
        bundle.putParcelableArrayList("com.evravan.jfimagepicker.EditableImageList", imageList)
        bundle.putFloat("com.evravan.jfimagepicker.AspectRatioX", 1f)
        bundle.putFloat("com.evravan.jfimagepicker.AspectRatioY", 1f)
        val bundleIndividual = Bundle()
        bundleIndividual.putBoolean("com.evravan.jfimagepicker.FreeStyleCrop", true)
        bundleIndividual.putFloat("com.evravan.jfimagepicker.AspectRatioX", 0f)
        bundleIndividual.putFloat("com.evravan.jfimagepicker.AspectRatioY", 0f)
        bundleIndividual.putInt("com.evravan.jfimagepicker.StatusBarColor", navBgColor)
        bundleIndividual.putInt("com.evravan.jfimagepicker.ToolbarColor", navBgColor)
        bundleIndividual.putInt("com.evravan.jfimagepicker.UcropToolbarWidgetColor", navFgColor)
        // putAll copies bundleIndividual over the same aspect-ratio keys. After it, AspectRatioX
        // and AspectRatioY are 0f rather than 1f.
        bundle.putAll(bundleIndividual)
        cropperIntent.setClass(requireActivity(), UCropActivity::class.java)
        cropperIntent.putExtras(bundle)
        cropLauncher.launch(cropperIntent)
    }




    /**
     * On API 33+ no storage permission is checked. The stored consent flag decides between the
     * disclosure step (requestPermissionOrRationale) and launchSystemPicker. Older versions check
     * READ_EXTERNAL_STORAGE and open the legacy picker.
     */
    fun launchGalleryPicker() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (!PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("system_picker_consent_allowed",false)) {
                requestPermissionOrRationale(false)
            } else {
                launchSystemPicker()
            }
            return
        }

        val granted = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        if (granted == PackageManager.PERMISSION_GRANTED) {
            val options = ImagePickerConfig().apply {
            // Multiple mode is chosen when maxSelectionCount exceeds 1. showCamera and
            // allowMultiple are fixed values.
            mode = if (this@ImagePickerBottomSheet.maxSelectionCount > 1) SelectionMode.MULTIPLE else SelectionMode.SINGLE
            maxCount = maxSelectionCount
            showCamera = true
            allowMultiple = false
            keepScreenOn = this@ImagePickerBottomSheet.lightStatusBar
            toolbarColor=this@ImagePickerBottomSheet.navFgColor
            toolbarTextColor =this@ImagePickerBottomSheet.navBgColor
            accentColor =this@ImagePickerBottomSheet.accentColor
            accentTextColor=this@ImagePickerBottomSheet.backgroundColor
            showVideos = this@ImagePickerBottomSheet.includeVideo
        }
            val intent = requireContext().createImagePickerIntent(options)
            galleryLauncher.launch(intent)
        } else {
            requestPermissionOrRationale(false)
        }
    }



    /**
     * The dialog cannot be cancelled, so the user must pick a button. An empty disclosure message
     * falls back to the built-in text. Open Setting records the pending permission before
     * launching settings so the return handler knows what to re-check.
     */
    fun showPermissionRationale(isCamera: Boolean) {
        val disclosure = if (isCamera) this.cameraDisclosure else this.galleryDisclosure
        AlertDialog.Builder(requireContext())
            .setTitle("Permission Denied")
            .setMessage(
                disclosure.message.ifEmpty {
                    "Please enable permission from app settings"
                }
            )
            .setPositiveButton("Open Setting") { _, _ ->
                pendingPermissionAction = if (isCamera) {
                    PermissionType.CAMERA
                } else {
                    PermissionType.STORAGE
                }
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.data = Uri.fromParts("package", requireContext().packageName, null)
                permissionSettingsLauncher.launch(intent)
            }
            .setNegativeButton("Cancel") { _, _ ->
                if (!showCameraOption || !showGalleryOption) dismiss()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * A non-empty disclosure message is shown first, and the request starts only after its
     * positive button. For the gallery on API 33+ there is no permission request: the system
     * picker opens and launchSystemPicker records consent.
     */
    fun requestPermissionOrRationale(isCamera: Boolean) {
        val disclosure =
            if (isCamera) this.cameraDisclosure else this.galleryDisclosure

        if (disclosure.message.isNotEmpty()) {
            AlertDialog.Builder(requireContext())
                .setMessage(disclosure.message)
                .setPositiveButton(disclosure.positiveOptionLabel) { _, _ ->
                    if (isCamera) {
                        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                    } else {
                        if (Build.VERSION.SDK_INT >= 33) {
                            launchSystemPicker()
                        } else {
                            storagePermissionLauncher.launch(
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                        }
                    }
                }
                .setNegativeButton(disclosure.negativeOptionLabel) { _, _ ->
                    if (!showCameraOption || !showGalleryOption) dismiss()
                }
                .setCancelable(false)
                .show()
        } else {
            if (isCamera) {
                cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            } else {
                if (Build.VERSION.SDK_INT >= 33) {
                    launchSystemPicker()
                } else {
                    storagePermissionLauncher.launch(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Binds the views by hand. Each required child is looked up in turn, and missingId records
        // the ID being tried so the exception names the first one absent. The fourth lookup must
        // exist but is not passed to CategoryItemBinding.
        val view = inflater.inflate(
            R.layout.activity_car_details, null, false
        )
        var missingId = R.id.textViewCategoryItemDescription
        val cameraOption = ViewBindings.findChildViewById<TextView>(view, missingId)
        if (cameraOption != null) {
            missingId = R.id.textViewCategoryItemDropdown
            val galleryOption = ViewBindings.findChildViewById<TextView>(view, missingId)
            if (galleryOption != null) {
                missingId = R.id.textViewCategoryItemTitle
                val cancelOption = ViewBindings.findChildViewById<TextView>(view, missingId)
                if (cancelOption != null) {
                    missingId = R.id.img_categoryDelete
                    if (ViewBindings.findChildViewById<TextView>(view, missingId) != null) {
                        binding = CategoryItemBinding(
                            view as LinearLayout, cameraOption, galleryOption, cancelOption
                        )

                        // Arguments take precedence. savedInstanceState is read only when there
                        // are no arguments.
                        val arguments = arguments ?: savedInstanceState
                        arguments?.let { args ->
                            maxSelectionCount = args.getInt("maxSelectionCount", 5)
                            showCameraOption = args.getBoolean("showCameraOption", true)
                            isCropCameraImage = args.getBoolean("isCropCameraImage", false)
                            cameraDisclosure =
                                (if (Build.VERSION.SDK_INT >= 33) {
                                    args.getParcelable("cameraProminentDisclosure", ProminentDisclosure::class.java)
                                } else {
                                    args.getParcelable<ProminentDisclosure>("cameraProminentDisclosure")
                                }) ?: ProminentDisclosure.DEFAULT
                            showGalleryOption = args.getBoolean("showGalleryOption", true)
                            isCropGalleryImage = args.getBoolean("isCropGalleryImage", false)
                            galleryDisclosure =
                                (if (Build.VERSION.SDK_INT >= 33) {
                                    args.getParcelable("galleryProminentDisclosure", ProminentDisclosure::class.java)
                                } else {
                                    args.getParcelable<ProminentDisclosure>("galleryProminentDisclosure")
                                }) ?: ProminentDisclosure.DEFAULT
                            includeVideo = args.getBoolean("isIncludeVideo", false)
                            // The current field values serve as defaults, so a missing key keeps
                            // the class default.
                            navBgColor = args.getInt("navBgColor", navBgColor)
                            navFgColor = args.getInt("navFgColor", navFgColor)
                            accentColor = args.getInt("accentColor", accentColor)
                            backgroundColor =
                                args.getInt("backgroundColor", backgroundColor)
                            lightStatusBar =
                                args.getBoolean("isLightStatusBar", lightStatusBar)
                        }
                        if (maxSelectionCount > 1) {
                            multiPickLauncher = registerForActivityResult(
                                ActivityResultContracts.PickMultipleVisualMedia(maxSelectionCount)
                            ) { uris: List<Uri> ->
                                handleSelection(uris.mapNotNull { AppUtils.queryImageAttachment(requireContext(), it, it, null) })
                            }
                        }
                        return binding.root
                    }
                }
            }
        }
        // missingId still holds the ID whose lookup returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Making the container transparent lets only the inflated layout's own background show.
        val parentView = view.parent as View
        parentView.setBackgroundColor(Color.TRANSPARENT)

        (dialog as BottomSheetDialog?)?.behavior?.let { behavior ->
            behavior.isHideable = false
            behavior.state = 3

            val screenSize = requireContext().resources.configuration.screenLayout and
                    Configuration.SCREENLAYOUT_SIZE_MASK
            if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE ||
                screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE
            ) {
                // On large and extra-large screens the collapsed height is fixed at 600 pixels.
                behavior.peekHeight = 600
            }
        }

        if (!showCameraOption || !showGalleryOption) {
            // In single-source mode the screen behind the sheet is not dimmed while the camera or
            // picker opens.
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        lifecycleScope.launch(Dispatchers.Main) {
            // Only when both sources are enabled are the click listeners wired and the root made
            // visible. The title view dismisses, the description view opens the camera and the
            // dropdown view opens the gallery.
            if (showCameraOption && showGalleryOption) {
                binding.root.visibility = View.VISIBLE
                binding.textViewCategoryItemTitle.setOnClickListener {
                    dismiss()
                }
                binding.textViewCategoryItemDescription.setOnClickListener {
                    launchCamera()
                }
                binding.textViewCategoryItemDropdown.setOnClickListener {
                    launchGalleryPicker()
                }
            } else if (showCameraOption) {
                // A single enabled source opens after 300 ms. With both options off, nothing is
                // launched.
                delay(300)
                launchCamera()
            } else if (showGalleryOption) {
                delay(300)
                launchGalleryPicker()
            }
        }
    }
}
