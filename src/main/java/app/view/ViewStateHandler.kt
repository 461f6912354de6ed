/*
 * One class serves three unrelated callbacks, and the caller's choice of constructor arguments
 * decides how the four untyped values are cast. As a window insets listener, it sizes the
 * edge-to-edge spacers and pads the root view from EdgeToEdgeActivity.edgeMode. As a selection
 * listener, it shows or hides dependant form fields and updates their visible flags. Through
 * apply, it appends a transport context's persisted events to a list. Passing an object of the
 * wrong type fails with ClassCastException at the first cast in the callback that runs.
 */
package app.view

import app.presenter.ButtonSelector
import com.evravan.jewelflowpro.common.models.FormField
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity
import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.jvm.internal.Ref
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import app.dispatch.StatusBarDrawMode
import java.io.Serializable
import java.util.ArrayList

/**
 * The meaning of target, items and host depends on the role. For insets they are the Ref holders
 * of the status and navigation bar spacers and the EdgeToEdgeActivity. For selection they are the
 * chosen FormField, the list of dependant fields and the form activity. For apply they are the
 * event store, the output list and the TransportContext. kind is read only by onItemSelected.
 */
class ViewStateHandler(
    val target: Any?,
    val items: Serializable?,
    val host: Any?,
    val kind: Int
) : OnApplyWindowInsetsListener, ButtonSelector.ItemSelectListener {

    /**
     * Nothing happens unless the selected field's dependentFlag is exactly "1". Each dependant
     * field is checked against each dependency name found in its shortName, using a case-sensitive
     * contains. The field is shown if shortName equals dependency + "_" + selectedKey, ignoring
     * case, and hidden otherwise. Example: with dependency "metal" and key "Gold", "metal_gold" is
     * shown, "metal_silver" is hidden and "size" is untouched. When several dependencies occur in
     * one shortName, the last one checked decides.
     */
    override fun onItemSelected(position: Int, selectedKey: String) {
        // kind 2 drives the multi-order form. Every other value, including the 0 passed by the
        // insets path, is treated as the filter screen.
        when (kind) {
            2 -> {

                val activity = host as CreateKamMultiOrderActivity
                val dependantFormFields = items as ArrayList<FormField>
                val filterItem = target as FormField

                if (filterItem.dependentFlag == "1") {
                    dependantFormFields.forEach { formField ->

                    filterItem.dependencies.forEach { dep ->

                        if (formField.shortName.contains(dep)) {

                            val combinedDependency = dep + "_" + selectedKey

                            val isMatch =
                                combinedDependency.equals(formField.shortName, true)

                            if (isMatch) {
                                // A field backed by a button group is shown through its optional
                                // caption and the group's RecyclerView, and a text field is looked
                                // up only if no button group matches. A shortName found in neither
                                // map changes no view and keeps its current flags.
                                if (activity.buttonGroups.containsKey(formField.shortName)) {
                                    if (activity.captionViews.containsKey(formField.shortName)) {
                                        activity.captionViews[formField.shortName]!!.visibility =
                                            View.VISIBLE
                                    }
                                    activity.buttonGroups[formField.shortName]!!.recyclerView.visibility =
                                        View.VISIBLE
                                    // The model flags are set only together with a view change, so
                                    // they stay in step with what is displayed.
                                    formField.visible = true
                                    formField.visibleFlag = "1"
                                } else if (activity.textFields.containsKey(formField.shortName)) {

                                    activity.textFields[formField.shortName]!!.visibility =
                                        View.VISIBLE

                                    formField.visible = true
                                    formField.visibleFlag = "1"
                                }

                            } else {
                                // Hiding mirrors the show branch but uses GONE, so the hidden
                                // field takes no layout space.
                                if (activity.buttonGroups.containsKey(formField.shortName)) {
                                    if (activity.captionViews.containsKey(formField.shortName)) {
                                        activity.captionViews[formField.shortName]!!.visibility =
                                            View.GONE
                                    }
                                    activity.buttonGroups[formField.shortName]!!.recyclerView.visibility =
                                        View.GONE
                                    formField.visible = false
                                    formField.visibleFlag = "0"
                                } else if (activity.textFields.containsKey(formField.shortName)) {

                                    activity.textFields[formField.shortName]!!.visibility =
                                        View.GONE

                                    formField.visible = false
                                    formField.visibleFlag = "0"
                                }
                            }
                        }
                    }
                }
                }
            }

            else -> {
                // Same rule as the kind 2 branch, applied to the filter activity's
                // dropdownButtons, labelViews and textFieldViews maps.
                val activity = host as KamFilterActivity
                val dependantFormFields = items as ArrayList<FormField>
                val filterItem = target as FormField

                if (filterItem.dependentFlag == "1") {

                    dependantFormFields.forEach { formField ->
                        filterItem.dependencies.forEach { dep ->
                            if (formField.shortName.contains(dep)) {

                                val combinedDependency = dep + "_" + selectedKey

                                val isMatch =
                                    combinedDependency.equals(formField.shortName, true)

                                if (isMatch) {
                                    if (activity.dropdownButtons.containsKey(formField.shortName)) {

                                        if (activity.labelViews.containsKey(formField.shortName)) {
                                            activity.labelViews[formField.shortName]!!.visibility =
                                                View.VISIBLE
                                        }
                                        activity.dropdownButtons[formField.shortName]!!.recyclerView.visibility =
                                            View.VISIBLE
                                        formField.visible = true
                                        formField.visibleFlag = "1"
                                    } else if (activity.textFieldViews.containsKey(formField.shortName)) {

                                        activity.textFieldViews[formField.shortName]!!.visibility =
                                            View.VISIBLE

                                        formField.visible = true
                                        formField.visibleFlag = "1"
                                    }

                                } else {

                                    if (activity.dropdownButtons.containsKey(formField.shortName)) {

                                        if (activity.labelViews.containsKey(formField.shortName)) {
                                            activity.labelViews[formField.shortName]!!.visibility =
                                                View.GONE
                                        }
                                        activity.dropdownButtons[formField.shortName]!!.recyclerView.visibility =
                                            View.GONE
                                        formField.visible = false
                                        formField.visibleFlag = "0"
                                    } else if (activity.textFieldViews.containsKey(formField.shortName)) {

                                        activity.textFieldViews[formField.shortName]!!.visibility =
                                            View.GONE

                                        formField.visible = false
                                        formField.visibleFlag = "0"
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Appends the context's pending persisted events to items, and always returns null.
     */
    fun apply(@Suppress("UNUSED_PARAMETER") input: Cursor): Any? {
        // The store's own loadBatch reads the pending rows of the context: it maps each to a
        // persisted event, with inline payloads read from the row and chunked ones joined from
        // event_payloads in sequence_num order.
        val fragment = target as SQLiteEventStore
        (items as ArrayList<Any?>).addAll(fragment.loadBatch(host as TransportContext))
        return null
    }

    /**
     * Passes the insets on untouched unless both the navigation and the status bars are visible.
     */
    override fun onApplyWindowInsets(target: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // NO_COLOR is 0 and is used here as the padding for any side that the mode lets content
        // draw behind.
        val defaultColor = EdgeToEdgeActivity.NO_COLOR
        // When either bar is not visible, the spacer heights and the root padding keep their
        // previous values.
        if (insets.isVisible(WindowInsetsCompat.Type.navigationBars()) && insets.isVisible(WindowInsetsCompat.Type.statusBars())) {
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The Ref element stays null below API 35, where setupEdgeToEdge adds no spacers, so
            // on those versions only the padding is applied.
            val statusBarSpacer = (this.target as Ref.ObjectRef<*>).element as View?
            val top = systemBarInsets.top
            if (statusBarSpacer != null) {
                // The spacers were created with FrameLayout.LayoutParams, a MarginLayoutParams
                // subclass. Reassigning layoutParams makes the view lay out again at the new
                // height.
                val params = statusBarSpacer.layoutParams as ViewGroup.MarginLayoutParams
                params.height = top
                statusBarSpacer.layoutParams = params
            }

            val navBarSpacer = (this.items as Ref.ObjectRef<*>).element as View?
            val bottom = systemBarInsets.bottom
            if (navBarSpacer != null) {
                val params = navBarSpacer.layoutParams as ViewGroup.MarginLayoutParams
                params.height = bottom
                navBarSpacer.layoutParams = params
            }

            // host must be the EdgeToEdgeActivity whose root view this listener was installed on.
            val device = host as EdgeToEdgeActivity
            val mode = device.edgeMode

            // Example: with top 63 and bottom 48, DRAW_AFTER_SYSTEM_BAR pads 63 and 48.
            // DRAW_BEHIND_STATUS_BAR pads 0 and 48. Left and right padding always take the bars' left and right.
            val newTopInset =
                if (mode == StatusBarDrawMode.DRAW_AFTER_SYSTEM_BAR ||
                    mode == StatusBarDrawMode.DRAW_BEHIND_NAVIGATION_BAR
                ) top else defaultColor
            // DRAW_BEHIND_NAVIGATION_BAR is the reverse of the status-bar case: with top 63 and
            // bottom 48 it pads 63 and 0. A mode that matches neither condition gets 0 on that
            // side.
            val newBottomInset =
                if (mode == StatusBarDrawMode.DRAW_AFTER_SYSTEM_BAR ||
                    mode == StatusBarDrawMode.DRAW_BEHIND_STATUS_BAR
                ) bottom else defaultColor

            target.setPadding(
                systemBarInsets.left,
                newTopInset,
                systemBarInsets.right,
                newBottomInset
            )
        }
        // Whether or not padding changed, the insets go on to the view's own default handling, and
        // its result is returned.
        return ViewCompat.onApplyWindowInsets(target, insets)
    }
}
