/*
 * Shows a remarks dialog that cannot be cancelled, with a themed header, a close icon, a text
 * field and a primary submit button. onCreateView inflates the layout, collects the required child
 * views into a RemarksDialogBinding, and fails with the resource name of the first view it cannot
 * find. onViewCreated then depends on that binding: it reads the title, the starting text and the
 * auto-dismiss flag, applies theme colors, focuses the field, forces the keyboard open and wires
 * both buttons. Submitting invokes an ActionRunner with this fragment and the binding, then
 * dismisses only when autoDismiss is true.
 */
package dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import app.util3.DrawableFactory
import com.evravan.jewelflowpro.R
import databinding.RemarksDialogBinding
import theme.ThemeColors
import ui.setClickListener

class RemarksDialogFragment : DialogFragment()
{
    // onCreateView(): UI prep
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_remarks, container, false)
        // every required child view must be present, otherwise the missing id is reported
        var missingId = R.id.btn_primary_action
        val submitButton = view.findViewById<Button>(R.id.btn_primary_action)
        if (submitButton != null) {
            missingId = R.id.cancel_order_reason
            val inputField = view.findViewById<EditText>(R.id.cancel_order_reason)
            if (inputField != null) {
                missingId = R.id.icon_close
                val closeIcon = view.findViewById<ImageView>(R.id.icon_close)
                if (closeIcon != null) {
                    missingId = R.id.ll_dialog_header
                    // The dialog header is only checked for presence and is not stored in the
                    // binding.
                    if (view.findViewById<LinearLayout>(R.id.ll_dialog_header) != null) {
                        missingId = R.id.ll_row
                        val header = view.findViewById<LinearLayout>(R.id.ll_row)
                        if (header != null) {
                            missingId = R.id.title
                            val titleView = view.findViewById<TextView>(R.id.title)
                            if (titleView != null) {
                                missingId = R.id.remarks_divider
                                val divider = view.findViewById<View>(R.id.remarks_divider)
                                if (divider != null) {
                                    // The layout root is assumed to be a CardView; any other root
                                    // type throws ClassCastException here.
                                    val root = view as CardView
                                    binding = RemarksDialogBinding(root, submitButton, inputField, closeIcon, header, titleView, divider)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:type/entry form of the id, which makes the error
        // message readable.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing the container background lets only the card's own shape show.
        this.view?.parent?.let { (it as View).setBackgroundColor(Color.TRANSPARENT) }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back presses and outside taps no longer close the dialog, so the close icon and submit
        // are the only ways out.
        isCancelable = false
        (arguments ?: savedInstanceState)?.let {
            title = it.getString("title") ?: "Remarks"
            input = it.getString("input") ?: ""
            autoDismiss = it.getBoolean("is_auto_dismiss", true)
        }
        binding.titleView.text = title
        binding.header.setBackgroundColor(ThemeColors.getColor("sort_popup_bg_color"))
        binding.titleView.setTextColor(ThemeColors.getColor("highlight_color"))
        binding.titleView.setBackgroundColor(ThemeColors.getColor("sort_popup_bg_color"))
        binding.closeIcon.setBackgroundColor(ThemeColors.getColor("sort_popup_bg_color"))
        binding.divider.setBackgroundColor(ThemeColors.getColor("fsv_hairline_color"))
        binding.closeIcon.setColorFilter(ThemeColors.getColor("sort_fg_color"), PorterDuff.Mode.SRC_IN)
        // The shared DrawableFactory is created lazily on first use and reused after that.
        if (DrawableFactory.instance == null) {
            DrawableFactory.instance = DrawableFactory()
        }
        // The same primary color is passed for both color arguments, so the button is drawn in one
        // color.
        val shape = DrawableFactory.instance!!.createRoundRect(
            requireContext(),
            ThemeColors.getColor("btn_primary_color"),
            ThemeColors.getColor("btn_primary_color"),
            4,
            2
        )
        binding.submitButton.background = shape
        binding.submitButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"))
        binding.inputField.setText(input)
        // The field takes focus before the keyboard is forced open, so typing goes straight into
        // it.
        binding.inputField.requestFocus()
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        binding.closeIcon.setClickListener { dismiss() }
        binding.submitButton.setClickListener {
            ActionRunner(0, this, binding).invoke()
            // When autoDismiss is false the dialog stays open after submit and must be closed
            // another way.
            if (autoDismiss) dismiss()
        }
    }



    /**
     * Reading this before onCreateView has run throws UninitializedPropertyAccessException.
     */
    lateinit var binding: RemarksDialogBinding
    private var title = ""
    private var input = ""
    /**
     * A value set from Java or Kotlin is overwritten in onViewCreated whenever a bundle is
     * present.
     */
    @JvmField var autoDismiss = true
    @JvmField var onInputSubmitted: (String) -> Unit = { _ -> }
}
