/*
 * Shows an access-request approval screen: onCreate reads the request id and title from intent
 * extras, inflates AccessRequestBinding, colours each view from ThemeColors keys and wires click
 * listeners. Taps go either to ApproveClickAction with an index (0 for the pending field, 1 for
 * approve) or straight to ApproveViewModel methods. The note field collects text through a
 * showMessage dialog and passes it to onNoteChanged, while tapping the items field also runs
 * ActionLambda with index 6 and raises the soft keyboard. FunctionObserver lets a Function1 be
 * registered as a LiveData Observer.
 */
package com.evravan.jewelflowpro.access_request_approval.ui

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.activity.viewModels
import app.actions.ActionLambda
import app.util3.ViewUtils
import theme.ThemeColors
import requestapproval.ApproveActivityBase
import requestapproval.ApproveClickAction
import requestapproval.ApproveViewModel
import ui.binding.AccessRequestBinding
import app.util3.DrawableFactory

class AccessRequestApproveActivity: ApproveActivityBase() {

      companion object {
    @JvmField val DEFAULT_INDEX = 0
         }

    /** Observes a LiveData with one of the approve handlers. */
    class FunctionObserver(private val function: functions.Function1<Any?, Any?>) : Observer<Any?> {
        /**
         * Forwards each emitted value, null included, unchanged to the wrapped function, and
         * discards the function's return value.
         */
        override fun onChanged(value: Any?) {
            function.invoke(value)
        }
    }


    /**
     * viewModels() creates the activity-scoped ApproveViewModel on first .value access, so the
     * listeners below resolve it lazily and share one instance that survives configuration
     * changes.
     */
    @JvmField val viewModel: Lazy<ApproveViewModel> = viewModels()
    @JvmField var requestId: String = ""
    private var title: String = ""
    @JvmField val pendingItems: ArrayList<String> = arrayListOf()
    @JvmField var note: String = ""
    @JvmField val selectedItems: ArrayList<com.evravan.jewelflowpro.common.models.NamedItem> = arrayListOf()
    /**
     * Assigned at the top of onCreate; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: AccessRequestBinding
    


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AccessRequestBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // A null intent or a missing extra leaves the id and title as empty strings rather than
        // null.
        requestId = intent?.getStringExtra("access_request_id") ?: ""
        title = intent?.getStringExtra("access_request_title") ?: ""

        createHeader(title)
        binding.bodyLayout.setBackgroundColor(ThemeColors.color("body_background"))
       
        binding.titleText.setTextColor(ThemeColors.color("mycatalogue_cell_title_fg_color"))
        
            binding.pendingText.setTextColor(ThemeColors.color("mycatalogue_cell_title_fg_color"))
            // The factory singleton is created on demand before each badge call; the later
            // repeated checks do nothing once it exists.
            if (DrawableFactory.instance == null) {
                DrawableFactory.instance = DrawableFactory()
            }
            binding.pendingText.background = DrawableFactory.createAltIconBadgeLayer(
                this,
                0,
                ThemeColors.color("mycatalogue_cell_title_fg_color"),
                ThemeColors.color("mycatalogue_cell_title_fg_color")
            )
            
            binding.noteText.setTextColor(ThemeColors.color("mycatalogue_cell_title_fg_color"))
            binding.cancelButton.setTextColor(ThemeColors.color("btn_primary_color"))
            
            binding.noteLabel.setTextColor(ThemeColors.color("mycatalogue_cell_title_fg_color"))
            if (DrawableFactory.instance == null) {
                DrawableFactory.instance = DrawableFactory()
            }
            binding.noteText.background = DrawableFactory.createIconBadgeLayer(
                this,
                0,
                ThemeColors.color("mycatalogue_cell_title_fg_color"),
                ThemeColors.color("mycatalogue_cell_title_fg_color")
            )
            
            binding.itemLabel.setTextColor(ThemeColors.color("mycatalogue_cell_title_fg_color"))
            binding.itemText.setTextColor(ThemeColors.color("mycatalogue_cell_title_fg_color"))
            if (DrawableFactory.instance == null) {
                DrawableFactory.instance = DrawableFactory()
            }
            binding.itemText.background = DrawableFactory.createAltIconBadgeLayer(
                this,
                0,
                ThemeColors.color("mycatalogue_cell_title_fg_color"),
                ThemeColors.color("mycatalogue_cell_title_fg_color")
            )
        binding.bottomBar.setBackgroundColor(ThemeColors.color("fsv_bottom_toolbar_bg_color"))
        
        binding.approveButton.setTextColor(ThemeColors.color("btn_primary_foreground_color"))
        // Tints the button's existing background drawable instead of replacing it, so its shape
        // stays while its colour follows the theme.
        binding.approveButton.background.setTint(ThemeColors.color("btn_primary_color"))

        ViewUtils.applyFont(
            binding.titleText
        )
        
        ViewUtils.applyFont(binding.itemLabel)


        // Passes index 0 to ApproveClickAction; the approve button below gets the same action type
        // with index 1.
        ViewUtils.setClickListener(binding.pendingText, ApproveClickAction(this, 0))
        ViewUtils.setClickListener(binding.noteText) {
            showMessage("Note") { newMessage ->
                viewModel.value.onNoteChanged(newMessage)
            }
        }
        ViewUtils.setClickListener(binding.cancelButton) {
            viewModel.value.onCancelMenu()
        }
        // Notifies the view model, runs ActionLambda with index 6, then focuses itemText and
        // requests the keyboard, in that order.
        ViewUtils.setClickListener(binding.itemText) {
            viewModel.value.onItemsClicked()
            ActionLambda(this, 6).invoke()
            showKeyboard(binding.itemText)
        }
        ViewUtils.setClickListener(binding.approveButton, ApproveClickAction(this, 1))
    

    }

    /** Asks for one line of text under the given title and hands it to onInput when confirmed. */
    private fun showMessage(title: String, onInput: (String) -> Unit) {
        // A new EditText is built for each dialog, so no earlier input carries over; cancelling
        // dismisses without calling onInput, while OK passes the text even when empty.
        val input = EditText(this)
        AlertDialog.Builder(this)
            .setTitle(title)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> onInput(input.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun showKeyboard(view: View) {
        // Focus is requested first because showSoftInput targets the view that holds input focus;
        // flag 0 asks for no special show mode.
        view.requestFocus()
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, 0)
    }
}
