/*
 * A bottom-sheet dialog fragment that shows a horizontal strip of images under the title "Select
 * Image To Share". newInstance stores the image strings and that title in the arguments.
 * onCreateDialog installs SheetShowListener to style the sheet when it appears. onCreateView
 * inflates the layout and gathers five required views into a DeviceItemBinding, throwing if any is
 * absent. onViewCreated reads the arguments back, pairs each image with true, and wires the
 * adapter and the click listeners. Because binding is lateinit, onCreateView must have set it
 * before onViewCreated runs.
 */
package app.sharesheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.catalogue.BoundClickListener
import app.catalogue.click.ImageAdapter
import app.diamond.ui.SpacingItemDecoration
import app.dispatch2.ViewClickHandler
import theme.ThemeColors
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.recyclerview.widget.RecyclerView
import ui.binding.DeviceItemBinding
import com.evravan.jewelflowpro.R

class ImageShareSheet : BottomSheetDialogFragment() {

    var title = ""
    /**
     * Each pair holds an image string and a Boolean; onViewCreated sets every Boolean to true.
     */
    var imageList = ArrayList<Pair<String, Boolean>>()
    lateinit var binding: DeviceItemBinding

    companion object {
        @JvmStatic
        fun newInstance(portraitImages: ArrayList<String>) =
            ImageShareSheet().apply {
                arguments = Bundle().apply {
                    putStringArrayList("image_list", portraitImages)
                    putString("title", "Select Image To Share")
                }
            }
    }

    override fun onCreateDialog(savedState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedState) as BottomSheetDialog
        dialog.setOnShowListener(
            SheetShowListener(
                sheet = dialog,
                fragment = this
            )
        )
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.image_share_sheet, container, false)
        // missingId always holds the id about to be looked up. When a lookup returns null, the
        // nested checks fall through with that id still set; for example, a null recycler_view
        // leaves missingId at R.id.recycler_view for the exception.
        var missingId = R.id.bs_layout
        val layout = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.bs_layout) as LinearLayout?
        if (layout != null) {
            missingId = R.id.share_sheet_button
            val button = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.share_sheet_button) as Button?
            if (button != null) {
                missingId = R.id.icon_close
                val imageView = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.icon_close) as ImageView?
                if (imageView != null) {
                    missingId = R.id.recycler_view
                    val recyclerView = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.recycler_view) as RecyclerView?
                    if (recyclerView != null) {
                        missingId = R.id.tv_close_text
                        val titleView = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_close_text) as TextView?
                        if (titleView != null) {
                            // The inflated root must itself be a LinearLayout, or this cast
                            // throws.
                            val root = view as LinearLayout
                            binding = DeviceItemBinding(root, layout, button, imageView, recyclerView, titleView)
                            return root
                        }
                    }
                }
            }
        }
        // Reached only when one of the five lookups returned null; that id's resource name goes
        // into the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)
        (arguments ?: savedState)?.let {
            title = it.getString("title", "") ?: ""
            // A missing list becomes empty rather than null, and each image string is paired with
            // true.
            val list = it.getStringArrayList("image_list").orEmpty().map { image ->
                Pair(image, true)
            }
            imageList = ArrayList(list)
        }
        binding.also {
            it.title.text = title
            it.title.setTextColor(ThemeColors.color("highlight_color"))
            val backgroundColor = ThemeColors.color("sort_popup_bg_color")
            it.layout.setBackgroundColor(backgroundColor)
            val imageView = it.imageView
            imageView.setColorFilter(ThemeColors.color("sort_fg_color"))
            val recyclerView = binding.recyclerView
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            recyclerView.addItemDecoration(
                SpacingItemDecoration(10, 0)
            )
            recyclerView.adapter = ImageAdapter(imageList)
            // The icon and the button get listeners built from this fragment and the values 3 and
            // 1; what each click does lies in those listener classes.
            imageView.setOnClickListener(
                BoundClickListener(this, 3)
            )
            it.button.setOnClickListener(
                ViewClickHandler(this, 1)
            )
        }
    }
}
