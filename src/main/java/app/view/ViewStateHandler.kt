package app.view

import app.presenter.ButtonSelector
import com.evravan.jewelflowpro.common.models.FormField
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity
import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import net.rentarex.J_2
import net.rentarex.U_2
import net.rentarex.v_2
import kotlin.jvm.internal.Ref
import L3.j_2
import E3.h_2
import app.dispatch.StatusBarDrawMode
import java.io.Serializable
import java.util.ArrayList

/**
 * One handler serves three callbacks, and kind plus the casts decide what target, items and host
 * hold. For insets, target and items are the spacer refs and host is the activity. For cursor
 * mapping, items collects the results.
 */
class ViewStateHandler(
    val target: Any?,
    val items: Serializable?,
    val host: Any?,
    val kind: Int
) : v_2, j_2.a_2<Cursor, Any?>, ButtonSelector.ItemSelectListener {

    /**
     * Shows or hides the fields that depend on the selected key. kind 2 drives
     * CreateKamMultiOrderActivity; any other kind drives KamFilterActivity, whose view maps have
     * different names.
     */
    override fun onItemSelected(position: Int, selectedKey: String) {
        when (kind) {
            2 -> {

                val activity = host as CreateKamMultiOrderActivity
                val dependantFormFields = items as ArrayList<FormField>
                val filterItem = target as FormField

                // Only a filter whose defaultFlag is "1" changes its dependants; otherwise the
                // selection leaves visibility untouched.
                if (filterItem.defaultFlag == "1") {
                    dependantFormFields.forEach { formField ->

                    filterItem.dependencies.forEach { dep ->

                        if (formField.shortName.contains(dep)) {

                            // Example: dep "metal" and key "gold" give "metal_gold". A field named
                            // "METAL_GOLD" is shown because case is ignored, while "metal_silver"
                            // is hidden. The contains check above is case-sensitive.
                            val combinedDependency = dep + "_" + selectedKey

                            val isMatch =
                                combinedDependency.equals(formField.shortName, true)

                            // Every dependency is checked in turn. A field shown for one dep is
                            // hidden again if a later dep also occurs in its shortName without
                            // matching.
                            if (isMatch) {
                                // A button group wins over a text field with the same shortName.
                                // flag mirrors isVisible as "1" or "0".
                                if (activity.buttonGroups.containsKey(formField.shortName)) {
                                    // The caption is optional, but the button group's recycler
                                    // view is always toggled.
                                    if (activity.captionViews.containsKey(formField.shortName)) {
                                        activity.captionViews[formField.shortName]!!.visibility =
                                            View.VISIBLE
                                    }
                                    activity.buttonGroups[formField.shortName]!!.recyclerView.visibility =
                                        View.VISIBLE
                                    formField.isVisible = true
                                    formField.flag = "1"
                                } else if (activity.textFields.containsKey(formField.shortName)) {

                                    activity.textFields[formField.shortName]!!.visibility =
                                        View.VISIBLE

                                    formField.isVisible = true
                                    formField.flag = "1"
                                }

                            } else {
                                if (activity.buttonGroups.containsKey(formField.shortName)) {
                                    if (activity.captionViews.containsKey(formField.shortName)) {
                                        activity.captionViews[formField.shortName]!!.visibility =
                                            View.GONE
                                    }
                                    activity.buttonGroups[formField.shortName]!!.recyclerView.visibility =
                                        View.GONE
                                    formField.isVisible = false
                                    formField.flag = "0"
                                } else if (activity.textFields.containsKey(formField.shortName)) {

                                    activity.textFields[formField.shortName]!!.visibility =
                                        View.GONE

                                    formField.isVisible = false
                                    formField.flag = "0"
                                }
                            }
                        }
                    }
                }
                }
            }

            else -> {
                val activity = host as KamFilterActivity
                val dependantFormFields = items as ArrayList<FormField>
                val filterItem = target as FormField

                // This is the same rule as kind 2, applied to dropdownButtons, labelViews and
                // textFieldViews.
                if (filterItem.defaultFlag == "1") {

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
                                        formField.isVisible = true
                                        formField.flag = "1"
                                    } else if (activity.textFieldViews.containsKey(formField.shortName)) {

                                        activity.textFieldViews[formField.shortName]!!.visibility =
                                            View.VISIBLE

                                        formField.isVisible = true
                                        formField.flag = "1"
                                    }

                                } else {

                                    if (activity.dropdownButtons.containsKey(formField.shortName)) {

                                        if (activity.labelViews.containsKey(formField.shortName)) {
                                            activity.labelViews[formField.shortName]!!.visibility =
                                                View.GONE
                                        }
                                        activity.dropdownButtons[formField.shortName]!!.recyclerView.visibility =
                                            View.GONE
                                        formField.isVisible = false
                                        formField.flag = "0"
                                    } else if (activity.textFieldViews.containsKey(formField.shortName)) {

                                        activity.textFieldViews[formField.shortName]!!.visibility =
                                            View.GONE

                                        formField.isVisible = false
                                        formField.flag = "0"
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
     * Maps every remaining row to a persisted event, appends it to items, and always returns null.
     * Reading starts at the cursor's current position, so rows already passed are skipped.
     */
    override fun apply(input: Cursor): Any? {
        val cursor: Cursor = input
        val fragment = target as j_2
        while (cursor.moveToNext()) {
            val eventId = cursor.getLong(0)
            val componentType = cursor.getInt(7)
            // A nonzero column 7 means the payload is read inline from column 5. Zero means it is
            // rebuilt from event_payloads rows.
            val isColumnMode = componentType != 0
            val builder = h_2.a_2()
            builder.f = hashMapOf()

            // A null transport name aborts the whole mapping. Events from earlier rows stay in
            // items.
            val transportName = cursor.getString(1) ?: throw NullPointerException("Null transportName")
            builder.a = transportName
            builder.d = cursor.getLong(2)
            builder.e = cursor.getLong(3)

            if (isColumnMode) {
                val policyNameRaw = cursor.getString(4)
                // A null policy name falls back to j_2.f.
                val policy = if (policyNameRaw == null) {
                    j_2.f
                } else {
                    B3.c_2(policyNameRaw)
                }
                val payloadBytes = cursor.getBlob(5)
                builder.c = E3.l_2(policy, payloadBytes)
            } else {
                val policyNameRaw = cursor.getString(4)
                val policy = if (policyNameRaw == null) {
                    j_2.f
                } else {
                    B3.c_2(policyNameRaw)
                }

                // The payload is stored in ordered chunks; join them into one array
                val chunkCursor = fragment.v().query(
                    "event_payloads",
                    arrayOf("bytes"),
                    "event_id = ?",
                    arrayOf(eventId.toString()),
                    null,
                    null,
                    "sequence_num"
                )
                // Example: chunks of 3, 5 and 2 bytes, in sequence_num order, are copied at
                // offsets 0, 3 and 8 into one 10-byte array. No chunk rows gives an empty array.
                try {
                    val chunks = ArrayList<ByteArray>()
                    var totalSize = 0
                    while (chunkCursor.moveToNext()) {
                        val chunk = chunkCursor.getBlob(0)
                        chunks.add(chunk)
                        totalSize += chunk.size
                    }
                    val combinedBytes = ByteArray(totalSize)
                    var offset = 0
                    for (chunk in chunks) {
                        System.arraycopy(chunk, 0, combinedBytes, offset, chunk.size)
                        offset += chunk.size
                    }
                    builder.c = E3.l_2(policy, combinedBytes)
                } finally {
                    // Closed even if reading or copying throws, so the chunk cursor never outlives
                    // this row.
                    chunkCursor.close()
                }
            }

            // Null columns leave the builder field unset, so its own default applies.
            if (!cursor.isNull(6)) {
                builder.b = cursor.getInt(6)
            }
            if (!cursor.isNull(8)) {
                builder.g = cursor.getInt(8)
            }
            if (!cursor.isNull(9)) {
                builder.h = cursor.getString(9)
            }
            if (!cursor.isNull(10)) {
                builder.i = cursor.getBlob(10)
            }
            if (!cursor.isNull(11)) {
                builder.j = cursor.getBlob(11)
            }

            val persistedEvent = L3.b_2(eventId, host as E3.j_2, builder.b())
            (items as ArrayList<Any?>).add(persistedEvent)
        }
        return null
    }

    /**
     * Passes the insets on untouched unless both o(2) and o(1) hold.
     */
    override fun l(target: View, insets: U_2): U_2 {
        val defaultColor = EdgeToEdgeActivity.NO_COLOR
        val windowInsets = insets.a
        if (windowInsets.o(2) && windowInsets.o(1)) {
            val systemBarInsets = windowInsets.f(7)
            val statusBarSpacer = (this.target as Ref.ObjectRef<*>).element as View?
            val top = systemBarInsets.b
            // The spacers are null below API 35, since EdgeToEdgeActivity only creates them there,
            // so only padding changes on those versions.
            if (statusBarSpacer != null) {
                val params = statusBarSpacer.layoutParams as ViewGroup.MarginLayoutParams
                params.height = top
                statusBarSpacer.layoutParams = params
            }

            val navBarSpacer = (this.items as Ref.ObjectRef<*>).element as View?
            val bottom = systemBarInsets.d
            if (navBarSpacer != null) {
                val params = navBarSpacer.layoutParams as ViewGroup.MarginLayoutParams
                params.height = bottom
                navBarSpacer.layoutParams = params
            }

            val device = host as EdgeToEdgeActivity
            val mode = device.edgeMode

            // Example: with top 63 and bottom 48, DRAW_AFTER_SYSTEM_BAR pads 63 and 48.
            // DRAW_BEHIND_STATUS_BAR pads 0 and 48. Left and right padding always take a and c.
            val newTopInset =
                if (mode == StatusBarDrawMode.DRAW_AFTER_SYSTEM_BAR ||
                    mode == StatusBarDrawMode.DRAW_BEHIND_NAVIGATION_BAR
                ) top else defaultColor
            val newBottomInset =
                if (mode == StatusBarDrawMode.DRAW_AFTER_SYSTEM_BAR ||
                    mode == StatusBarDrawMode.DRAW_BEHIND_STATUS_BAR
                ) bottom else defaultColor

            target.setPadding(
                systemBarInsets.a,
                newTopInset,
                systemBarInsets.c,
                newBottomInset
            )
        }
        return J_2.i(target, insets)
    }
}
