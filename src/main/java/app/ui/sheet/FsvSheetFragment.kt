/*
 * Shows a child content fragment inside a fixed, non-draggable bottom sheet. onCreate reads the
 * display params from the arguments, and onCreateView inflates the binding and sizes the container
 * to 65% of screen height. onViewCreated then uses that binding: it locks the sheet expanded,
 * applies theme colours and the title, narrows the container on tablets, and wires the close icon.
 * It also dismisses the sheet when the child posts a product-added result and adds the content
 * fragment once. Every dismissal path ends in onDismiss, which notifies the optional
 * dismissListener.
 */
package app.ui.sheet

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.R
import app.catalog.model.FullScreenActivityParams
import app.catalogue.PopupCallback
import app.dispatch.ActionDispatcher
import extensions.bindClick
import app.util3.ViewUtils.Companion.getScreenSize
import app.labelpopup.BaseSheetFragment
import app.theme.getThemeColor
import app.util3.ViewUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ui.binding.StoriesBinding

class FsvSheetFragment : BaseSheetFragment(1) {

    lateinit var binding: StoriesBinding
    /**
     * Built on first access from the ActionDispatcher result cast to Fragment, so it is only
     * created when the sheet first adds it.
     */
    private val contentFragment: Fragment by lazy { ActionDispatcher(this, 10).invoke() as Fragment }
    /**
     * Defaults stay in place when no arguments are set.
     */
    var params = FullScreenActivityParams()
    var dismissListener: PopupCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // API 33+ uses the typed getParcelable overload and older versions use the generic
            // one; a missing value falls back to default params.
            params = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("fsv_params", FullScreenActivityParams::class.java)
            } else {
                it.getParcelable<FullScreenActivityParams>("fsv_params")
            }) ?: FullScreenActivityParams()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StoriesBinding.inflate(inflater, container, false)

        val screenSize: Pair<Int, Int> = getScreenSize(requireActivity())
        // This local params shadows the property and holds the container's layout params. On a
        // 2000 px tall screen the height becomes 1300 px.
        val params = binding.fragmentContainer.layoutParams
        params.height = (screenSize.second * .65f).toInt()
        binding.fragmentContainer.layoutParams = params
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A null listener means nothing is notified beyond the base dismissal.
        dismissListener?.onDismiss()
    }


    @SuppressLint("CommitTransaction")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        (dialog as BottomSheetDialog).behavior.apply {
            // The sheet cannot be dragged or swiped away and opens fully expanded. The peek height
            // of 60% of screen height only applies if the sheet collapses.
            isDraggable = false
            isHideable = false
            peekHeight = (getScreenSize(requireActivity()).second * .6f).toInt()
            state = BottomSheetBehavior.STATE_EXPANDED
        }

        val bgColor = getThemeColor("nav_bar_bg_color")
        binding.content.setBackgroundColor(bgColor)

        val textColor = getThemeColor("nav_bar_foreground_color")
        binding.title.setTextColor(textColor)
        (binding.icon as ImageView).setColorFilter(getThemeColor("nav_bar_foreground_color"))
        binding.title.text = params.titleText

        // On tablets the container is narrowed to 45% of screen width, for example 1600 px becomes
        // 720 px.
        if (ViewUtils.getInstance()!!.isTabletCheck(requireActivity())) {
            with(binding.container as View) {
                layoutParams.apply {
                    width =
                        (getScreenSize(requireActivity()).first * .45).toInt()
                    this@with.layoutParams = this
                    invalidate()
                }
            }
        }

        // close icon
        binding.icon.bindClick {
            // Both branches close the sheet. cancel also runs the dialog's cancel listener before
            // dismissing, and either way onDismiss notifies dismissListener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                dialog?.dismiss()
            } else {
                dialog?.cancel()
            }
        }


        // listening for product add (fragment result)
        childFragmentManager.setFragmentResultListener(
            ON_PRODUCT_ADDED_UPDATE,
            this@FsvSheetFragment,
            { _, _ ->
                dismiss()
            }
        )

        // add the content fragment
        if (childFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            // Child fragments are restored after recreation, so this check keeps a second copy
            // from being added on top.
            childFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, contentFragment)
                .commit()
        }
    }

    companion object {
        /**
         * Result key the child fragment posts when a product is added; receiving it dismisses the
         * sheet.
         */
        private const val ON_PRODUCT_ADDED_UPDATE = "onProductAddedUpdate"
    }
}
