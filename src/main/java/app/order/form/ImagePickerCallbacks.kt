/*
 * Handles the add and tap callbacks of the order form's image grid for a KamOrderFragment. Add
 * opens a cropping camera and gallery picker whose results go to a SelectedItemsCallback bound to
 * the same fragment. Tapping a deletable image stores it in the fragment's pendingImage and then
 * shows an action sheet under a fixed result code.
 */
package app.order.form

import android.graphics.Color
import app.dispatch2.ImagePickerBuilder
import app.menu.MenuOption
import app.menu.dialog.MenuBottomSheet
import app.picker.JewelImageAdapter
import app.util3.ViewUtils
import com.evravan.jewelflowpro.common.models.ImageItem

class ImagePickerCallbacks(private val fragment: KamOrderFragment) : JewelImageAdapter.ImageClickListener {
    override fun onAddClick() {
        ImagePickerBuilder().apply {
            cropCameraImage = true
            showGalleryOption = true
            cropGalleryImage = true
            // Caps one pick at the fragment's remainingImageSlots, so the grid cannot grow past
            // its limit in a single selection.
            maxSelectionCount = fragment.remainingImageSlots
            ViewUtils.ThemeSetup.applyThemeColors(this)
            ViewUtils.ThemeSetup.applyDialogMessages(this)
            SelectedItemsCallback(fragment).also { listener = it }
        }.build().show(fragment.childFragmentManager, "JfImagePicker")
    }

    override fun onRemoveClick(item: ImageItem, position: Int) {
        // Only items with canDelete get the action sheet; other items open in the zoom viewer at
        // their position.
        if (item.canDelete) {
            // Set before the sheet opens, because the sheet is given only option ids and the
            // result code, not the item.
            fragment.pendingImage = item
            val options = arrayListOf<MenuOption>().apply {
                add(MenuOption("view_image", "View Image"))
                // Edit appears only for local images; view and remove are listed for every item
                // with actions.
                if (item.isLocalImage) {
                    add(MenuOption("edit_image", "Edit Image"))
                }
                add(MenuOption("remove_image", "Remove Image", color = Color.RED))
            }
            // Shown on the activity's supportFragmentManager, while the picker uses the fragment's
            // childFragmentManager.
            MenuBottomSheet.Builder.build(
                title = "Select Action",
                options = options,
                resultCode = 3454
            ).show(fragment.requireActivity().supportFragmentManager, "ImageActions")
        } else {
            fragment.openImageZoom(position)
        }
    }

    /**
     * Plain taps need no handling, since taps route through onRemoveClick.
     */
    override fun onImageClick(item: ImageItem) = Unit
}
