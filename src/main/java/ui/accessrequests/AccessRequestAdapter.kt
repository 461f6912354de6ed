/*
 * Shows a list of access requests as themed cards in a RecyclerView and sends taps on parts of
 * each card to two callbacks. onCreateViewHolder inflates the cell, finds every child view by id
 * and packs them into an AccessRequestCellBinding. The view holder applies theme colours and click
 * handlers once per holder. onBindViewHolder then fills in one request's fields, using the
 * adapter-wide expanded flag to pick the layout. Clicks and binding both index into the same
 * accessRequestList, so that list must stay in step with what the RecyclerView shows.
 */
package ui.accessrequests

import accessrequest.model.AccessRequest
import androidx.core.content.ContextCompat as ColorResolver
import com.google.gson.internal.b_2
import theme.ThemeColors
import requestapproval.RejectReasonHandler
import requestapproval.RequestItemClickAction
import ui.binding.AccessRequestCellBinding
import extensions.hide
import views.setClickListener
import extensions.show
import views.showIfNotEmpty
import views.tint

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList
import com.evravan.jewelflowpro.R

/**
 * The adapter reads accessRequestList directly and does not copy it, so both getItemCount and the
 * click handlers see later changes to it. The expanded flag is fixed at construction and applies
 * to every row.
 */
class AccessRequestAdapter(
    val accessRequestList: ArrayList<AccessRequest>,
    val expanded: Boolean,
    val itemClickListener: RejectReasonHandler,
    val itemLongClickListener: RequestItemClickAction
) : RecyclerView.Adapter<AccessRequestAdapter.RequestViewHolder>() {

    // ViewHolder
    inner class RequestViewHolder(val binding: AccessRequestCellBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Colours are resolved here, once per holder rather than on every bind, so recycled
         * holders keep the colours resolved when they were created.
         */
        init {
            binding.cardView.setCardBackgroundColor(ThemeColors.resolveColor("kam_cell_bg_color"))
            binding.row8.setBackgroundColor(ThemeColors.resolveColor("kam_cell_bg_color"))
            binding.badge.background.setTint(ThemeColors.resolveColor("kam_hairline_color"))
            binding.titleText.setTextColor(ThemeColors.resolveColor("kam_cell_title_fg_color"))
            binding.nameText.setTextColor(ThemeColors.resolveColor("kam_cell_title_fg_color"))
            binding.roleText.setTextColor(ThemeColors.resolveColor("kam_cell_title_fg_color"))
            binding.icon4.tint(ThemeColors.resolveColor("kam_cell_title_fg_color"))
            binding.icon6.tint(ThemeColors.resolveColor("kam_cell_title_fg_color"))
            binding.icon5.tint(ThemeColors.resolveColor("kam_cell_title_fg_color"))
            binding.row5Text.setTextColor(ThemeColors.resolveColor("kam_cell_title_fg_color"))
            binding.icon7.tint(ThemeColors.resolveColor("kam_cell_title_fg_color"))
            binding.row7Text.setTextColor(ThemeColors.resolveColor("kam_cell_title_fg_color"))
            binding.icon9.tint(ThemeColors.resolveColor("kam_cell_title_fg_color"))
            binding.accessStatusText.setTextColor(ThemeColors.resolveColor("kam_cell_title_fg_color"))
            binding.icon8.tint(ThemeColors.resolveColor("kam_cell_title_fg_color"))
            binding.row10Text.setTextColor(ThemeColors.resolveColor("kam_cell_title_fg_color"))
            binding.icon1.tint(ThemeColors.resolveColor("kam_cell_title_fg_color"))
            binding.row1Text.setTextColor(ThemeColors.resolveColor("kam_cell_title_fg_color"))
            binding.icon2.tint(ThemeColors.resolveColor("kam_cell_title_fg_color"))
            binding.row2Text.setTextColor(ThemeColors.resolveColor("kam_cell_title_fg_color"))
            binding.icon3.tint(ThemeColors.resolveColor("kam_cell_title_fg_color"))
            binding.row3Text.setTextColor(ThemeColors.resolveColor("kam_cell_title_fg_color"))

            // Only the status row goes to itemClickListener; the mobile row and both buttons go to
            // itemLongClickListener. Each handler looks up the item at click time so it matches
            // the row's current position.
            binding.row9.setClickListener(this) { view, _ ->
                val item = accessRequestList[bindingAdapterPosition]
                itemClickListener.invoke(item, bindingAdapterPosition)
            }
            binding.row6.setClickListener(this) { view, _ ->
                val item = accessRequestList[bindingAdapterPosition]
                itemLongClickListener.invoke(item, bindingAdapterPosition)
            }
            binding.secondaryButton.setClickListener(this) { view, position ->
                val item = accessRequestList[position]
                itemLongClickListener.invoke(item, position)
            }
            binding.actionButton.setClickListener(this) { view, position ->
                val item = accessRequestList[position]
                itemLongClickListener.invoke(item, position)
            }
        }
    }

    // ── Adapter boilerplate
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RequestViewHolder {
        // Inflate the cell layout and bind its child views by id
        val view = LayoutInflater.from(parent.context).inflate(R.layout.access_request_cell, parent, false)

        // Throws with the missing id's resource name, so a layout lacking any expected view fails
        // right when it is inflated rather than later during binding.
        fun requireView(id: Int): View = b_2.findViewByIdRecursive(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val actionButton = requireView(R.id.access_approve_button) as Button
        val secondaryButton = requireView(R.id.access_reject_button) as Button
        // The layout root itself is cast, so access_request_cell must have a CardView as its root;
        // it fills both the root and cardView slots of the binding.
        val cardView = view as CardView
        val icon1 = requireView(R.id.access_icon_action_date) as ImageView
        val icon2 = requireView(R.id.access_icon_tat) as ImageView
        val icon3 = requireView(R.id.access_icon_reason) as ImageView
        val icon4 = requireView(R.id.access_icon_expand) as ImageView
        val icon5 = requireView(R.id.access_icon_email) as ImageView
        val icon6 = requireView(R.id.access_icon_mobile) as ImageView
        val icon7 = requireView(R.id.access_icon_expiry) as ImageView
        val icon8 = requireView(R.id.access_icon_action_by) as ImageView
        val icon9 = requireView(R.id.access_icon_status) as ImageView
        val row1 = requireView(R.id.access_row_action_date) as LinearLayout
        val row2 = requireView(R.id.access_row_tat) as LinearLayout
        val row3 = requireView(R.id.access_row_reason) as LinearLayout
        val row4 = requireView(R.id.ll_popup_body) as LinearLayout
        val row5 = requireView(R.id.access_row_email) as LinearLayout
        val row6 = requireView(R.id.access_row_mobile) as LinearLayout
        val row7 = requireView(R.id.access_row_expiry) as LinearLayout
        val row8 = requireView(R.id.ll_row) as LinearLayout
        val row9 = requireView(R.id.access_row_status) as LinearLayout
        val row10 = requireView(R.id.access_row_action_by) as LinearLayout
        val row1Text = requireView(R.id.access_action_date_text) as TextView
        val row2Text = requireView(R.id.access_tat_text) as TextView
        val row3Text = requireView(R.id.access_reason_text) as TextView
        val row5Text = requireView(R.id.cart_session_tv_city_name) as TextView
        val titleText = requireView(R.id.access_company_text) as TextView
        val row6Text = requireView(R.id.access_mobile_text) as TextView
        val row7Text = requireView(R.id.access_expiry_text) as TextView
        val nameText = requireView(R.id.access_name_text) as TextView
        val badge = requireView(R.id.access_badge_text) as TextView
        val dateText = requireView(R.id.access_date_text) as TextView
        val row10Text = requireView(R.id.access_action_by_text) as TextView
        val accessStatusText = requireView(R.id.access_status_text) as TextView
        val roleText = requireView(R.id.access_role_text) as TextView
        val statusBar = requireView(R.id.access_status_bar)

        // The arguments are positional, so their order must match the binding constructor's
        // parameters exactly; swapping two views of the same type would still compile.
        val binding = AccessRequestCellBinding(
            cardView, actionButton, secondaryButton, cardView,
            icon1, icon2, icon3, icon4, icon5, icon6, icon7, icon8, icon9,
            row1, row2, row3, row4, row5, row6, row7, row8, row9, row10,
            row1Text, row2Text, row3Text, row5Text, titleText, row6Text, row7Text,
            nameText, badge, dateText, row10Text, accessStatusText, roleText,
            statusBar
        )
        return RequestViewHolder(binding)
    }

    /**
     * The count comes from the live list, so edits to accessRequestList must be followed by the
     * usual notify calls.
     */
    override fun getItemCount(): Int = accessRequestList.size

    override fun onBindViewHolder(holder: RequestViewHolder, position: Int) {
        val item = accessRequestList[position]
        with(holder.binding) {
            // Header
            val initials = item.fullName.trim().uppercase()
                .split(" ").filter { it.isNotEmpty() }
                .let { parts ->
                    when (parts.size) {
                        0    -> "--"
                        1    -> if (parts[0].length == 1) parts[0] else parts[0].take(2)
                        else -> "${parts[0][0]}${parts.last()[0]}"
                    }
                } ?: "--"
            badge.text      = initials
            // Only the company name is trimmed; the full name is shown as stored.
            titleText.text  = item.companyName.trim()
            nameText.text   = item.fullName
            roleText.text   = item.userRole
            dateText.text   = item.requestDateTime

            // Optional Detail Rows
            row6.showIfNotEmpty(item.mobileNo).also { row6Text.text = item.mobileNo }
            // The text is set whether or not showIfNotEmpty shows the row, because `also` runs on
            // every call. The mobile row above follows the same pattern.
            row5.showIfNotEmpty(item.emailId).also { row5Text.text = item.emailId }

            // Access Status Section
            if (expanded) {
                // In expanded mode the status bar and all action rows are hidden, and the status
                // text puts the duration on a second line, for example "Pending" with "2 days"
                // gives "Pending\n(2 days)".
                statusBar.hide()
                accessStatusText.text = "${item.status}\n(${item.requestDuration})"
                // Each row's visibility is set explicitly in both branches, so a recycled holder
                // never keeps a row that was visible from its previous item.
                row7.hide(); row10.hide(); row1.hide(); row2.hide(); row3.hide()
                // The ll_popup_body row is shown only in expanded mode and hidden in the other
                // branch.
                row4.show()
            } else {
                statusBar.show()
                // Set background color based on status
                val backgroundColor = if (item.status.lowercase() == "approved") {
                    ColorResolver.getColor(root.context, R.color.access_status_approved)
                } else {
                    ColorResolver.getColor(root.context, R.color.access_status_pending)
                }
                // The tint is applied to the bar's background drawable rather than replacing the
                // background, so the drawable's shape stays as it is.
                statusBar.background.setTint(backgroundColor)
                accessStatusText.text = item.status
                // Each optional row's visibility is decided by showIfNotEmpty on its own value,
                // while its text is still assigned every time, as with the email and mobile rows.
                row7.showIfNotEmpty(item.expiryDateTime).also { row7Text.text = item.expiryDateTime }
                row10.showIfNotEmpty(item.actionBy).also { row10Text.text = item.actionBy }
                row1.showIfNotEmpty(item.actionDateTime).also { row1Text.text = item.actionDateTime }
                row2.showIfNotEmpty(item.actionTat).also { row2Text.text = item.actionTat }
                row3.showIfNotEmpty(item.rejectReason).also { row3Text.text = item.rejectReason }
                // Hiding the ll_popup_body row mirrors the expanded branch, so a holder bound in
                // one mode shows only that mode's rows.
                row4.hide()
            }
        }
    }
}
