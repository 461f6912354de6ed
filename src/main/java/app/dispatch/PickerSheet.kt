package app.dispatch

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.camera.CameraModule
import app.catalogue.ActionClickListener
import app.util3.CallbackAdapter
import attachments.ImageAttachment
import com.evravan.jewelflowpro.R
import com.evravan.jfimagepicker.features.ImagePickerActivity
import common.ItemClickCallback
import events.Event
import imagepicker.EditableImage
import selection.ImageSelectionState

/**
 * The gallery of ImagePickerActivity: the device's folders, then a folder's images to pick from.
 * Done hands the picks back to the activity, which returns them as EditableImages; a photo taken
 * from here goes back the same way.
 */
class PickerSheet : Fragment() {

    /** The picker's options, from the activity's intent. */
    val config: ImagePickerConfig by lazy { (requireActivity() as ImagePickerActivity).config ?: ImagePickerConfig() }

    /** The options, the camera and the picker's state. */
    val presenter by lazy { MultiCallback(config, CameraModule(), ItemClickCallback()) }

    /** The list, its progress bar and empty text; null until the view exists. */
    var binding: Views? = null

    lateinit var recyclerViewManager: ImageSelectionState

    /** Picked images go back to the caller as EditableImages (input and output both the picked uri). */
    val interactionListener = InteractionListener { result ->
        @Suppress("DEPRECATION")
        val picked = result.getParcelableArrayListExtra<ImageAttachment>("selectedImages").orEmpty()
        val images = ArrayList(picked.map { Uri.parse(it.uri).let { uri -> EditableImage(uri, uri, it.metadata) } })
        (requireActivity() as ImagePickerActivity).finishPickImages(images)
    }

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (granted.values.all { it }) loadImages() else showEmpty("Permission to read images was denied")
    }

    class Views(val root: View, val progressBar: ProgressBar, val recyclerView: RecyclerView, val emptyText: TextView)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_image_picker, container, false)
        binding = Views(root, root.findViewById(R.id.picker_progress), root.findViewById(R.id.picker_list), root.findViewById(R.id.picker_empty_text))
        root.findViewById<View>(R.id.picker_done).setOnClickListener(ActionClickListener(requireActivity(), 1))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerViewManager = ImageSelectionState(binding!!.recyclerView, config, this)
        presenter.third.liveData.observe(viewLifecycleOwner, Observer { DispatchLambda(this, 0).invoke(it) })
        // Back from a folder's images returns to the folders; from the folders it leaves the picker.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            val state = presenter.third.state as ImagePickerState
            if (!recyclerViewManager.isShowingFolders && state.folders.isNotEmpty()) {
                recyclerViewManager.setFolders(state.folders)
                resetPicker()
            } else {
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
        @Suppress("UNCHECKED_CAST")
        val permissions = SwitchSupplier(1).invoke() as Array<String>
        if (permissions.all { ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED }) {
            loadImages()
        } else {
            permissionLauncher.launch(permissions)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun loadImages() = presenter.third.load(requireContext(), config)

    private fun showEmpty(message: String) {
        binding?.let {
            it.progressBar.visibility = View.GONE
            it.emptyText.text = message
            it.emptyText.visibility = View.VISIBLE
        }
    }

    /** The title tells how many images are picked. */
    fun resetPicker() {
        val count = if (::recyclerViewManager.isInitialized) recyclerViewManager.selectedImages.size else 0
        requireActivity().title = if (count == 0) "Select images" else "$count selected"
    }

    fun refreshViews() = resetPicker()

    /** The done button: the picks go back to the caller. */
    fun handleActionClick() = completeSelection()

    fun completeSelection() {
        val itemClick = presenter.third
        itemClick.state = (itemClick.state as ImagePickerState).copy(finishPickJfLocalImage = Event(ArrayList(recyclerViewManager.selectedImages)))
        itemClick.liveData.value = itemClick.state as ImagePickerState
    }

    /** After a photo was taken the gallery is read again, so the photo shows. */
    fun finishPicking() = loadImages()

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 2000: the photo taken from the picker's camera action goes back like the camera-only mode.
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK) presenter.second.deliver(requireContext(), CallbackAdapter(requireActivity(), 0))
            else presenter.second.discard(requireContext())
        }
    }
}
