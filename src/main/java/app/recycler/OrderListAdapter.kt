/*
 * Shows order slips as cards with multi-selection by checkbox, using the selectedItems list and
 * onItemClick callback from the SelectionAdapter base. onCreateViewHolder gathers the row's views
 * into an OrderItemBinding and stops with the name of the first missing one. OrderViewHolder then
 * applies theme colors, an optional stacked phone layout and the click handlers once per holder.
 * onBindViewHolder fills a row from a SlipDetailsParcel and shows or hides each optional line on
 * every bind. Taps on the image, the details block and the checkbox go to callbacks, helper and
 * toggleOrder; toggleOrder redraws the row so its checkbox follows selectedItems.
 */
package app.recycler

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.i_2
import androidx.recyclerview.widget.RecyclerView
import app.util3.ViewUtils as ViewExtensions
import app.handlers.OrderSelectionHandler
import app.handlers.SelectionModeHandler
import app.menu.dialog.ForwardingFunction
import app.picker.selection.SelectionAdapter
import app.util3.AppHelpers
import app.util3.AppSession
import app.util3.SessionManager
import app.util3.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.internal.b_2
import com.onesignal.common.ViewUtils as o_2
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.SlipDetailsParcel
import theme.ThemeColors
import ui.binding.OrderItemBinding

class OrderListAdapter(
    val orders: ArrayList<SlipDetailsParcel>,
    val callbacks: (SlipDetailsParcel) -> Unit,
    val helper: ForwardingFunction,
    orderSelectionHandler: OrderSelectionHandler,
    selectionModeHandler: SelectionModeHandler
) : SelectionAdapter<SlipDetailsParcel, RecyclerView.ViewHolder>(orderSelectionHandler, selectionModeHandler) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_order, parent, false)
        // Id of the view that is looked up last; reported when it is missing
        var missingId = R.id.cb_slip_item
        // The labelled run block returns null at the first view that is not found. missingId is
        // updated before each lookup, so the exception below names exactly the view that failed.
        val binding = run bind@{
            val selectCheckBox = b_2.findViewByIdRecursive(view, R.id.cb_slip_item) as CheckBox? ?: return@bind null
            missingId = R.id.order_inward_location_text
            val inwardLocationText = b_2.findViewByIdRecursive(view, R.id.order_inward_location_text) as TextView? ?: return@bind null
            missingId = R.id.order_images_layout
            val imageContainer = b_2.findViewByIdRecursive(view, R.id.order_images_layout) as RelativeLayout? ?: return@bind null
            // The row root must be a CardView, or this cast throws instead of reaching the
            // missing-view message.
            val root = view as CardView
            missingId = R.id.order_image
            val orderImage = b_2.findViewByIdRecursive(view, R.id.order_image) as ImageView? ?: return@bind null
            missingId = R.id.order_content_layout
            val contentLayout = b_2.findViewByIdRecursive(view, R.id.order_content_layout) as LinearLayout? ?: return@bind null
            missingId = R.id.order_details_layout
            val detailsLayout = b_2.findViewByIdRecursive(view, R.id.order_details_layout) as LinearLayout? ?: return@bind null
            missingId = R.id.order_row_layout
            // order_row_layout is required by this check but is not kept in the binding.
            b_2.findViewByIdRecursive(view, R.id.order_row_layout) as LinearLayout? ?: return@bind null
            missingId = R.id.order_no_text
            val orderNoText = b_2.findViewByIdRecursive(view, R.id.order_no_text) as TextView? ?: return@bind null
            missingId = R.id.order_zone_text
            val zoneNameText = b_2.findViewByIdRecursive(view, R.id.order_zone_text) as TextView? ?: return@bind null
            missingId = R.id.order_client_text
            val clientText = b_2.findViewByIdRecursive(view, R.id.order_client_text) as TextView? ?: return@bind null
            missingId = R.id.order_date_text
            val orderDateText = b_2.findViewByIdRecursive(view, R.id.order_date_text) as TextView? ?: return@bind null
            missingId = R.id.order_delivery_date_text
            val deliveryDateText = b_2.findViewByIdRecursive(view, R.id.order_delivery_date_text) as TextView? ?: return@bind null
            missingId = R.id.order_details_text
            val detailsText = b_2.findViewByIdRecursive(view, R.id.order_details_text) as TextView? ?: return@bind null
            missingId = R.id.order_due_days_text
            val dueDaysText = b_2.findViewByIdRecursive(view, R.id.order_due_days_text) as TextView? ?: return@bind null
            missingId = R.id.order_image_count_text
            val imageCountText = b_2.findViewByIdRecursive(view, R.id.order_image_count_text) as TextView? ?: return@bind null
            missingId = R.id.order_person_text
            val personNameText = b_2.findViewByIdRecursive(view, R.id.order_person_text) as TextView? ?: return@bind null
            missingId = R.id.order_ref_no_text
            val refNoText = b_2.findViewByIdRecursive(view, R.id.order_ref_no_text) as TextView? ?: return@bind null
            missingId = R.id.order_status_text
            val statusText = b_2.findViewByIdRecursive(view, R.id.order_status_text) as TextView? ?: return@bind null
            missingId = R.id.karigar_completion_date_text
            val karigarCompletionDateText = b_2.findViewByIdRecursive(view, R.id.karigar_completion_date_text) as TextView? ?: return@bind null
            missingId = R.id.karigar_text
            val karigarText = b_2.findViewByIdRecursive(view, R.id.karigar_text) as TextView? ?: return@bind null
            missingId = R.id.karigar_due_date_text
            val karigarDueDateText = b_2.findViewByIdRecursive(view, R.id.karigar_due_date_text) as TextView? ?: return@bind null
            missingId = R.id.order_placed_by_text
            val placedByText = b_2.findViewByIdRecursive(view, R.id.order_placed_by_text) as TextView? ?: return@bind null
            OrderItemBinding(
                root, selectCheckBox, inwardLocationText, imageContainer,
                orderImage, contentLayout, detailsLayout, orderNoText, zoneNameText,
                clientText, orderDateText, deliveryDateText, detailsText, dueDaysText,
                imageCountText, personNameText, refNoText, statusText, karigarCompletionDateText,
                karigarText, karigarDueDateText, placedByText
            )
        } ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
        // Every lookup above succeeded here, so each field of the binding is non-null.
        return OrderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val order = orders[position]
        val viewHolder = holder as OrderViewHolder

        // Read on every bind. The same flag drives the checkbox, the order number padding, the
        // status source and the client line.
        val isKarigar = SessionManager.isKarigar()

        // The checkbox appears only for karigar sessions, and only when showShareButton is the
        // string "1" or isInKarigarDefaultStatus equals "Yes" in any case.
        if (isKarigar && (order.showShareButton == "1" || order.isInKarigarDefaultStatus.equals("Yes", true))) {
            ViewExtensions.show(viewHolder.binding.selectCheckBox)
            // Selection is matched by id rather than by object, so a re-created parcel with the
            // same id still shows as checked.
            val isSelected = selectedItems.any { it.id == order.id }
            viewHolder.binding.selectCheckBox.isChecked = isSelected
        } else {
            ViewExtensions.hide(viewHolder.binding.selectCheckBox)
        }

        // The first name is appended to the URL built from imagePath for the thumbnail. The rest
        // are only counted.
        val images: ArrayList<*> = order.names
        if (images.isNotEmpty()) {
            ViewExtensions.show(viewHolder.binding.imageContainer)
            val baseUrl = AppHelpers.getOrderImageUrl(order.imagePath)
            val fullUrl = baseUrl + images[0]

            // Reload only when the view shows a different image
            if (viewHolder.binding.orderImage.tag == null || viewHolder.binding.orderImage.tag != fullUrl) {
                // Holders are recycled, so the tag records which URL this ImageView last
                // requested. A recycled row with a different order then starts a new load.
                viewHolder.binding.orderImage.tag = fullUrl
                Glide.with(viewHolder.binding.root.context).load(fullUrl)
                    .apply(RequestOptions.placeholderOf(R.drawable.placeholder).error(R.drawable.placeholder))
                    .into(viewHolder.binding.orderImage)
            }
        } else {
            ViewExtensions.hide(viewHolder.binding.imageContainer)
        }

        // The count is the number of extra images beyond the thumbnail. For example, 3 names show
        // "+2", while 1 name hides the badge.
        if (images.size - 1 > 0) {
            viewHolder.binding.imageCountText.text = "+${images.size - 1}"
            ViewExtensions.show(viewHolder.binding.imageCountText)
        } else {
            ViewExtensions.hide(viewHolder.binding.imageCountText)
        }

        viewHolder.binding.orderNoText.text =
            viewHolder.binding.root.context.getString(R.string.Order) + " " + order.orderNo

        val formattedDate = order.orderDate
        val orderDate =
            viewHolder.binding.root.context.getString(R.string.order_date) + " " + i_2.reformatDate(
                "dd-MM-yyyy", "dd-MMM-yyyy", formattedDate
            )

        viewHolder.binding.orderDateText.text = orderDate

        // This reads the visibility set by the image step above. The order number is indented by
        // 28 dp only when no image is visible but the checkbox is shown.
        if (viewHolder.binding.imageContainer.visibility == View.VISIBLE) {
            viewHolder.binding.orderNoText.setPadding(0, 0, 0, 0)
        } else if (isKarigar && (order.showShareButton == "1" || order.isInKarigarDefaultStatus.equals("Yes", true))) {
            viewHolder.binding.orderNoText.setPadding(ViewExtensions.dpToPixels(28).toInt(), 0, 0, 0)
        } else {
            viewHolder.binding.orderNoText.setPadding(0, 0, 0, 0)
        }

        if (!order.referenceNo.isNullOrEmpty()) {
            ViewExtensions.show(viewHolder.binding.refNoText)
            viewHolder.binding.refNoText.text = "REF. NO: ${order.referenceNo}"
        } else {
            ViewExtensions.hide(viewHolder.binding.refNoText)
        }

        if (!order.clientDueDate.isNullOrEmpty()) {
            ViewExtensions.show(viewHolder.binding.deliveryDateText)
            viewHolder.binding.deliveryDateText.text = "Delivery: " + i_2.reformatDate(
                "dd-MM-yyyy", "dd-MMM-yyyy", order.clientDueDate
            )
        } else {
            ViewExtensions.hide(viewHolder.binding.deliveryDateText)
        }

        if (!order.clientDueDateDaysLeft.isNullOrEmpty()) {
            ViewExtensions.show(viewHolder.binding.dueDaysText)
            "Due in ${order.clientDueDateDaysLeft} days".also { it1 -> viewHolder.binding.dueDaysText.text = it1 }
        } else {
            ViewExtensions.hide(viewHolder.binding.dueDaysText)
        }

        // The setting is compared ignoring case. "range" gives " | Weight: 5 to 8 Gms | ", and any
        // other value gives " | Weight: 5 Gms | " using fromWt alone.
        val formattedWeight = if (AppSession.getInstance().settings.get("kam_weight_field_type").equals("range", true)) {
            " | Weight: ${order.fromWt} to ${order.toWt} Gms | "
        } else {
            " | Weight: ${order.fromWt} Gms | "
        }

        // With quantity 2, unit "Pcs", category "Rings" and item details [Size=12, Purity=22K],
        // the text becomes "Quantity: 2 Pcs | Weight: 5 Gms | Category: Rings | Size : 12 | Purity
        // : 22K".
        var orderDetails = "Quantity: ${order.quantity} ${order.unitOfMeasurement}" + formattedWeight

        order.catName?.let { category ->
            if (category.isNotEmpty()) {
                orderDetails = orderDetails + "Category: " + category + " | "
            }
        }

        // The " | " separator depends on the index, not on whether a field was written before. If
        // entry 0 is empty, entry 1 still starts with " | ".
        order.itemDetails.forEachIndexed { index, itemDetail ->
            if (itemDetail.fieldValue.isNotEmpty()) {
                orderDetails = orderDetails +
                    if (index > 0) " | " + itemDetail.fieldName + " : " + itemDetail.fieldValue
                    else itemDetail.fieldName + " : " + itemDetail.fieldValue
            }
        }

        viewHolder.binding.detailsText.text = orderDetails

        var orderStatus = ""

        // Karigar sessions see the karigar status. Everyone else sees the order status. Both use
        // the same badge colors from the order.
        if (isKarigar) {
            orderStatus = order.karigarStatusName
        } else {
            orderStatus = order.orderStatusName
        }

        if (orderStatus.length > 0) {
            viewHolder.binding.statusText.text = orderStatus
            // This overrides the foreground color set in the holder's init whenever a status is
            // shown.
            viewHolder.binding.statusText.setTextColor(ThemeColors.parseColor(order.orderStatusBadgeFgColor))
            val bg = GradientDrawable()
            bg.shape = GradientDrawable.RECTANGLE
            bg.cornerRadius = 8.0f

            // If the order gives no badge background, the theme's primary button color is used.
            if (order.orderStatusBadgeBgColor != null) {
                bg.setColor(ThemeColors.parseColor(order.orderStatusBadgeBgColor))
            } else {
                bg.setColor(ThemeColors.getColor("btn_primary_color"))
            }
            viewHolder.binding.statusText.background = bg
            ViewExtensions.show(viewHolder.binding.statusText)
        } else {
            ViewExtensions.hide(viewHolder.binding.statusText)
        }

        // An empty string hides the line. Any other value is passed with both date patterns and
        // prefixed with the label.
        if (!order.karigarCompletionDate.equals("", true)) {
            ViewExtensions.show(viewHolder.binding.karigarCompletionDateText)

            val formattedDateKarigar =
                "Karigar Completion Date: " + i_2.reformatDate(
                    "dd-MM-yyyy", "dd-MMM-yyyy", order.karigarCompletionDate
                )

            viewHolder.binding.karigarCompletionDateText.text = formattedDateKarigar
        } else {
            ViewExtensions.hide(viewHolder.binding.karigarCompletionDateText)
        }

        // The client line is never shown to karigar sessions, even when companyName is set.
        if (!order.companyName.equals("", true) && !isKarigar) {
            ViewExtensions.show(viewHolder.binding.clientText)
            "Client: ${order.companyName}".also { viewHolder.binding.clientText.text = it }
        } else {
            ViewExtensions.hide(viewHolder.binding.clientText)
        }

        if (!order.userName.equals("", true)) {
            ViewExtensions.show(viewHolder.binding.personNameText)
            "Person Name: ${order.userName}".also { viewHolder.binding.personNameText.text = it }
        } else {
            ViewExtensions.hide(viewHolder.binding.personNameText)
        }

        if (!order.placeByWhom.equals("", true)) {
            ViewExtensions.show(viewHolder.binding.placedByText)
            "Placed by: ${order.placeByWhom}".also { viewHolder.binding.placedByText.text = it }
        } else {
            ViewExtensions.hide(viewHolder.binding.placedByText)
        }

        if (order.inwardLocation.equals("", true)) {
            ViewExtensions.hide(viewHolder.binding.inwardLocationText)
        } else {
            ViewExtensions.show(viewHolder.binding.inwardLocationText)
            viewHolder.binding.inwardLocationText.text = viewHolder.binding.root.context.getString(R.string.inward_location) + " " + order.inwardLocation
        }

        if (order.zoneName.equals("", true)) {
            ViewExtensions.hide(viewHolder.binding.zoneNameText)
        } else {
            ViewExtensions.show(viewHolder.binding.zoneNameText)
            viewHolder.binding.zoneNameText.text = viewHolder.binding.root.context.getString(R.string.zone_name) + " " + order.zoneName
        }

        // With no vendor company, both karigar lines are hidden.
        if (order.vendorCompanyName.isNullOrEmpty()) {
            ViewExtensions.hide(viewHolder.binding.karigarText)
            ViewExtensions.hide(viewHolder.binding.karigarDueDateText)
        } else {
            ViewExtensions.show(viewHolder.binding.karigarText)
            "Karigar: ${order.vendorCompanyName}".also { viewHolder.binding.karigarText.text = it }

            // The karigar line is shown only together with its due date
            if (order.karigarDueDate.isNullOrEmpty()) {
                ViewExtensions.hide(viewHolder.binding.karigarDueDateText)
                ViewExtensions.hide(viewHolder.binding.karigarText)
            } else {
                ViewExtensions.show(viewHolder.binding.karigarDueDateText)
                val formattedDueDate =
                    "Karigar Due Date: " +
                            i_2.reformatDate("dd-MM-yyyy", "dd-MMM-yyyy", order.karigarDueDate)
                viewHolder.binding.karigarDueDateText.text = formattedDueDate
            }
        }
    }

    override fun getItemCount(): Int = orders.size

    inner class OrderViewHolder(val binding: OrderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * This runs once per created holder, so every color and listener here lasts across
         * rebinds. Only the per-order values in onBindViewHolder change.
         */
        init {

            binding.contentLayout.setBackgroundColor(ThemeColors.getColor("kam_cell_bg_color"))

            binding.imageCountText.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))

            binding.detailsText.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))

            binding.orderNoText.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))

            binding.statusText.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"))

            binding.orderDateText.setTextColor(ThemeColors.getColor("kam_cell_subtitle_fg_color"))

            binding.deliveryDateText.setTextColor(ThemeColors.getColor("kam_cell_subtitle_fg_color"))

            binding.dueDaysText.setTextColor(ThemeColors.getColor("kam_cell_subtitle_fg_color"))

            binding.clientText.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))

            binding.personNameText.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))

            binding.placedByText.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))

            binding.inwardLocationText.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))

            binding.zoneNameText.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))

            binding.karigarCompletionDateText.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))

            binding.karigarText.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))

            binding.karigarDueDateText.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))

            binding.refNoText.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))

            binding.imageContainer.setBackgroundColor(ThemeColors.getColor("kam_cell_bg_color"))
            // The count badge is drawn inverted. Its text uses the cell background color, and its
            // background drawable is tinted with the title color via SRC_IN, which keeps the
            // drawable's shape.
            binding.imageCountText.setTextColor(ThemeColors.getColor("kam_cell_bg_color"))

            binding.imageCountText.background.setColorFilter(
                ThemeColors.getColor("kam_cell_title_fg_color"),
                PorterDuff.Mode.SRC_IN
            )

            val colorStateList =
                ColorStateList.valueOf(ThemeColors.getColor("filter_content_checkbox_color"))
            binding.selectCheckBox.setButtonTintList(colorStateList)

            // The layout is chosen when the holder is created. A change to the setting affects
            // only holders made afterwards.
            if (isTopToBottomLayout()) {
                binding.contentLayout.orientation = LinearLayout.VERTICAL
                val screenWidth =
                    itemView.context.resources.displayMetrics.widthPixels
                val padding = o_2.dpToPx(16)

                // The image becomes a square as wide as the screen minus the 16 dp converted by
                // o_2. For example, if that conversion gives 48 on a 1080-px screen, the image is
                // 1032 by 1032 px.
                val width = screenWidth - padding

                var layoutParams = binding.imageContainer.layoutParams as LinearLayout.LayoutParams
                layoutParams.width = width
                layoutParams.height = width
                // Weight is cleared so the fixed size and MATCH_PARENT take effect in the now
                // vertical contentLayout.
                layoutParams.weight = 0.0f

                binding.imageContainer.layoutParams = layoutParams

                layoutParams = binding.detailsLayout.layoutParams as LinearLayout.LayoutParams
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                layoutParams.weight = 0.0f
                binding.detailsLayout.layoutParams = layoutParams
            }

            // Image taps pass the whole order to callbacks, and taps on the details block pass it
            // to helper. Each looks the order up by the current adapter position at the moment of
            // the tap.
            ViewExtensions.setClickAction(binding.orderImage) {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    callbacks(orders[adapterPosition])
                }
            }
            ViewExtensions.setClickAction(binding.detailsLayout) {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    helper.invoke(orders[adapterPosition])
                }
            }

            // The checkbox's own checked toggle is not used as the source of truth. toggleOrder
            // updates selectedItems, and the rebind sets isChecked from that list.
            binding.selectCheckBox.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    toggleOrder(adapterPosition)
                }
            }
        }

        // Full-width stacked layout, used on phones when configured
        fun isTopToBottomLayout(): Boolean {
            // The check is true only on non-tablet devices when the setting equals "top_to_bottom"
            // exactly. Case matters here, unlike the weight setting.
            return !ViewUtils.getInstance()
                .isTabletCheck(itemView.context) && AppSession.getInstance().settings.get("oms_order_lisitng_view_type").equals(
                "top_to_bottom",
                false
            )
        }

        /**
         * The position must be valid for orders. The checkbox listener passes it only after the
         * NO_POSITION check.
         */
        fun toggleOrder(position: Int) {
            val order = orders[position]

            ThemeColors.updateSelection(selectedItems, order)
            // onItemClick receives the updated list, the tapped order and its position after the
            // selection has changed.
            onItemClick.invoke(selectedItems, order, position)

            // Once the last order is deselected, clearSelection resets the base adapter's
            // selection state.
            if (selectedItems.isEmpty()) {
                clearSelection()
            }

            // This redraws the row so onBindViewHolder can set the checkbox from selectedItems
            // again.
            notifyItemChanged(position)
            notifyItemChanged(position)
        }
    }
}
