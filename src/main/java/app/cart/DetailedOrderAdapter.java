/*
 * Binds each Order of a shared list to a detailed card row in a RecyclerView and opens an order
 * detail screen when a row is tapped. onCreateViewHolder inflates the row layout, lets
 * DetailedOrderViewHolder find and colour its views once, and makes that holder the row's click
 * listener; onBindViewHolder then refills the same holder each time it is reused for another
 * position. Optional lines appear only when their Order field is non-empty, and label/value pairs
 * are laid out as generated two-cell rows. On a tap the holder reads the adapter's list, stores
 * the chosen order in AppSession and picks the detail activity from app settings.
 */
package app.cart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.i_2;
import androidx.recyclerview.widget.RecyclerView;

import app.config.RemoteConfigHelper;
import app.util3.AppSession;
import app.util3.AppUtils;
import app.util3.DrawableFactory;
import app.util3.ViewUtils;
import app.util3.ViewUtils.ThemeSetup;
import theme.ThemeColors;
import urls.UrlBuilder;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Order;
import com.evravan.jewelflowpro.feature_order.OrderDetailV1Activity;
import com.evravan.jewelflowpro.feature_order.OrderDetailV2Activity;
import com.evravan.jewelflowpro.feature_order_v3.OrderDetailV3Activity;

import java.util.ArrayList;

public final class DetailedOrderAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Kept by reference and handed to every holder, so item count, binding and tap lookups all
     * read the same list.
     */
    public final ArrayList<Order> orders;

    public DetailedOrderAdapter(Context ctx, ArrayList<Order> list) {
        this.context = ctx;
        this.orders = list;
    }

    @Override
    public final int getItemCount() {
        // The row count is the list size; an empty list shows no rows.
        return this.orders.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever returns a DetailedOrderViewHolder.
        DetailedOrderViewHolder holder = (DetailedOrderViewHolder) viewHolder;
        Order order = this.orders.get(i);
        // Holders are recycled, so each text view is either given new text or hidden on every
        // bind; otherwise a previous order's text would stay on screen.
        holder.orderNumberView.setText(
                context.getString(R.string.order_no_space)
                        + ": "
                        + AppUtils.capitalizeWords(order.voucherNo)
        );
        // In this method's setVisibility calls, 0 is View.VISIBLE and 8 is View.GONE.
        holder.clientView.setVisibility(0);
        holder.clientView.setText(
                context.getString(R.string.client_no_space) + " " +
                        AppUtils.capitalizeWords(order.clientName));
        // An empty voucherOrderType hides the order type line; otherwise
        // RemoteConfigHelper.appendToView receives the fixed label, the value and the target view.
        if (order.voucherOrderType.isEmpty()) {
            holder.orderTypeView.setVisibility(8);
        } else {
            holder.orderTypeView.setVisibility(0);
            RemoteConfigHelper.appendToView(
                    new StringBuilder("Voucher Order Type:  "),
                    order.voucherOrderType,
                    holder.orderTypeView
            );
        }
        // The order date is passed to i_2.reformatDate with the input pattern "yyyy-MM-d hh:mm:ss"
        // and the output pattern "dd-MMM-yyyy", and the result is shown as returned.
        String date_ = i_2.reformatDate("yyyy-MM-d hh:mm:ss", "dd-MMM-yyyy", order.orderDate);
        holder.dateView.setText(date_);

        // This second write to clientView decides what the user sees: it replaces the text set
        // above with a literal "Client: " label, and it hides the view when clientName is empty.
        if (!order.clientName.isEmpty()) {
            holder.clientView.setVisibility(0);
            holder.clientView.setText("Client: " + AppUtils.capitalizeWords(order.clientName));
        } else {
            holder.clientView.setVisibility(8);
        }

        // criNumber fills the remarks line under the reference_ label; an empty string hides that
        // line.
        if (!order.criNumber.isEmpty()) {
            holder.remarksView.setVisibility(0);
            holder.remarksView.setText(context.getString(R.string.reference_)+" " + AppUtils.capitalizeWords(order.criNumber));
        } else {
            holder.remarksView.setVisibility(8);
        }
        // The total, placed-by, order-by and retailer lines follow the same rule: an empty field
        // hides the view, and any other value is shown after its label, passed through
        // AppUtils.capitalizeWords.
        if (order.total.isEmpty()) {
            holder.orderTotalView.setVisibility(8);
        } else {
            holder.orderTotalView.setVisibility(0);
            holder.orderTotalView.setText(context.getString(R.string.total_no_space) + " "
                    + AppUtils.capitalizeWords(order.total));
        }
        if (order.personName.isEmpty()) {
            holder.placedByView.setVisibility(8);
        } else {
            holder.placedByView.setVisibility(0);
            holder.placedByView.setText("Placed By: " + AppUtils.capitalizeWords(order.personName));
        }

        if (order.orderBy.equalsIgnoreCase("")) {
            holder.orderByView.setVisibility(8);
        } else {
            holder.orderByView.setVisibility(0);
            holder.orderByView.setText(RemoteConfigHelper.concatToBuilder(
                    context.getString(R.string.order_by), " ")
                    .append(AppUtils.capitalizeWords(order.orderBy))
                    .toString());
        }

        if (order.retailer.equalsIgnoreCase("")) {
            holder.retailerView.setVisibility(8);
        } else {
            holder.retailerView.setVisibility(0);
            holder.retailerView.setText(context.getString(R.string.retailer) + " " + AppUtils.capitalizeWords(order.retailer));
        } boolean z2 = AppSession.getInstance().appSettings.get("hide_group_by_status_order_list_view").equalsIgnoreCase("show");
        TextView textView2 = holder.statusView;
        // The status badge appears only when the setting hide_group_by_status_order_list_view
        // equals "show", ignoring case; any other value hides it. The rounded background gets
        // statusBgColor for both of its colour arguments, and the text gets statusFgColor.
        if (z2) {
            int p10 = ThemeColors.parseColor(order.statusBgColor);

            // The shared DrawableFactory instance is created on first use, before its static
            // drawable helpers are called.
            if (DrawableFactory.instance == null) {
                DrawableFactory.instance = new DrawableFactory();
            }
            Drawable background_c = DrawableFactory.createRoundRect(context, p10, p10, 4, 2);
            textView2.setBackground(background_c);
            textView2.setTextColor(ThemeColors.parseColor(order.statusFgColor));

            textView2.setText(order.statusName);
            textView2.setVisibility(View.VISIBLE);
        } else {
            textView2.setVisibility(View.GONE);
        }
        LinearLayout containerLabels = holder.rowsContainer;
        // Clearing first keeps a recycled holder from stacking the previous order's field lines
        // under the new ones.
        containerLabels.removeAllViews();
        if (!order.finalizeFields.isEmpty()) {
            for (int fieldIndex = 0; fieldIndex < order.finalizeFields.size(); fieldIndex++) {
                // A finalize field gets a bold black "key : value" line only when
                // visibleAllorderList is "1" (any case) and its value is non-empty; a field
                // failing either test is skipped.
                if (order.finalizeFields.get(fieldIndex).visibleAllorderList.equalsIgnoreCase("1") &&
                        !order.finalizeFields.get(fieldIndex).value.isEmpty()) {
                    TextView labelView = new TextView(context);
                    labelView.setText(order.finalizeFields.get(fieldIndex).key + " : " + order.finalizeFields.get(fieldIndex).value);
                    labelView.setTextSize(14.0f);
                    labelView.setTextColor(Color.BLACK);
                    labelView.setTypeface(labelView.getTypeface(), Typeface.BOLD);
                    containerLabels.addView(labelView);
                }
            }
        }
        LinearLayout containerRows = holder.itemsContainer;
        // This container is also cleared on every bind, because the generated rows would otherwise
        // pile up across reuses.
        containerRows.removeAllViews();

        // Holds the current horizontal row. It is assigned at index 0, which is even, so it is
        // never null when a cell is added to it.
        LinearLayout linearLayout7 = null;

        // two label/value cells per row
        for (int indexV = 0; indexV < order.labels.size(); indexV++) {
            // Even indices start a new row and odd indices join the row just started. With 5
            // labels, 0 and 1 share row one, 2 and 3 share row two, and 4 opens row three alone.
            int itemV = indexV % 2;

            if (itemV == 0) {
                linearLayout7 = new LinearLayout(context);
                linearLayout7.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                linearLayout7.setOrientation(LinearLayout.HORIZONTAL);

                if (DrawableFactory.instance == null) {
                    DrawableFactory.instance = new DrawableFactory();
                }
                // Each new row gets a layered background built from the cell colour and the
                // hairline colour by createRectUnderlineLayer.
                Drawable layerDrawable = DrawableFactory.createRectUnderlineLayer(context, ThemeColors.themeColor( "all_order_cell_bg_color"), ThemeColors.themeColor( "all_order_cell_hairline_color"), 2);
                linearLayout7.setBackground(layerDrawable);
                containerRows.addView(linearLayout7);
            }
            LinearLayout nLayout = new LinearLayout(context);
            // Weight 1 on each cell splits a row into two equal halves.
            nLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1.0f));

            ThemeSetup.Companion.getInstance();
            int dpToPx10_ = ViewUtils.dimenToPixels(context, 5);
            ThemeSetup.Companion.getInstance();
            int dpToPx10__ = ViewUtils.dimenToPixels(context, 5);
            // The cell's top and bottom padding both come from ViewUtils.dimenToPixels(context,
            // 5).
            nLayout.setPadding(0, dpToPx10_, 0, dpToPx10__);

            nLayout.setOrientation(LinearLayout.HORIZONTAL);
            nLayout.setGravity(Gravity.CENTER_VERTICAL);
            nLayout.removeAllViews();

            TextView tv = new TextView(context);
            // With width 0 and weight 1, the label takes whatever space the wrap-content value
            // leaves in the cell.
            tv.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
            tv.setText(order.labels.get(indexV));
            // The second cell of a row also gets left padding, which keeps its label off the
            // divider; the first cell's label starts flush at the row edge.
            if (itemV != 0) {
                ThemeSetup.Companion.getInstance();
                int dpToPx10 = ViewUtils.dimenToPixels(context, 10);
                ThemeSetup.Companion.getInstance();
                int dpToPx10_2 = ViewUtils.dimenToPixels(context, 10);
                ThemeSetup.Companion.getInstance();
                int dpToPx10_3 = ViewUtils.dimenToPixels(context, 10);
                tv.setPadding(dpToPx10, 0, dpToPx10_2, dpToPx10_3);
            } else {
                ThemeSetup.Companion.getInstance();
                int dpToPx10_2 = ViewUtils.dimenToPixels(context, 10);
                ThemeSetup.Companion.getInstance();
                int dpToPx10_3 = ViewUtils.dimenToPixels(context, 10);
                tv.setPadding(0, 0, dpToPx10_2, dpToPx10_3);
            }
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(16.0f);
            tv.setTextColor(ThemeColors.themeColor( "all_order_cell_subtitle_fg_color"));

            TextView tv2 = new TextView(context);
            tv2.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            // order.values is read at the same index as order.labels, so it must hold at least as
            // many entries as labels.
            tv2.setText(order.values.get(indexV));
            tv2.setTextSize(16.0f);
            tv2.setGravity(Gravity.CENTER_VERTICAL);
            ThemeSetup.Companion.getInstance();
            int dpToPx1_20 = ViewUtils.dimenToPixels(context, 20);
            ThemeSetup.Companion.getInstance();
            tv2.setPadding(0, 0, dpToPx1_20, ViewUtils.dimenToPixels(context, 10));
            tv2.setTextColor(ThemeColors.themeColor( "all_order_cell_title_fg_color"));
            View view = new View(context);
            ThemeSetup.Companion.getInstance();
            int dpToPx2 = ViewUtils.dimenToPixels(context, 2);
            // The divider is dimenToPixels(context, 2) wide and as tall as the cell (-1 is
            // MATCH_PARENT).
            view.setLayoutParams(new LinearLayout.LayoutParams(dpToPx2, -1));
            view.setBackgroundColor(ThemeColors.themeColor( "all_order_cell_hairline_color"));
            ThemeSetup.Companion.getInstance();
            int dpToPx1_10_2 = ViewUtils.dimenToPixels(context, 10);
            ThemeSetup.Companion.getInstance();
            int dpToPx1_10_4 = ViewUtils.dimenToPixels(context, 10);
            ThemeSetup.Companion.getInstance();
            int dpToPx1_10_6 = ViewUtils.dimenToPixels(context, 10);
            ThemeSetup.Companion.getInstance();
            view.setPadding(dpToPx1_10_2, dpToPx1_10_4, dpToPx1_10_6, ViewUtils.dimenToPixels(context, 10));
            nLayout.addView(tv);
            nLayout.addView(tv2);
            // Only the first cell of a row adds the divider, so the divider sits at its right
            // edge, between the two cells.
            if (itemV == 0) {
                nLayout.addView(view);
            }
            linearLayout7.addView(nLayout);
            // The last row loses its underline background. If the last index is even, that cell
            // sits alone, so a transparent weight-1 spacer fills the second half and the lone cell
            // keeps half the width; in the 5-label example, index 4 gets this spacer.
            if (indexV == order.labels.size() - 1) {
                linearLayout7.setBackground(null);
                if (itemV == 0) {
                    View viewSpacer = new View(context);
                    viewSpacer.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1.0f));
                    viewSpacer.setBackgroundColor(Color.TRANSPARENT);
                    viewSpacer.setPadding(10, 0, 10, 0);
                    linearLayout7.addView(viewSpacer);
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {

        View v = UrlBuilder.inflate(parent, R.layout.layout_order_list_item_detailed, parent, false);

        // A holder is built once per inflated row and becomes that row's click listener, so a tap
        // anywhere on the row reaches onClick.
        DetailedOrderViewHolder holder =
                new DetailedOrderViewHolder(v, orders);
        v.setOnClickListener(holder);

        return holder;
    }

    /**
     * Holds the looked-up views of one row, colours them once when created, and handles taps on
     * that row.
     */
    public final class DetailedOrderViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public final TextView orderNumberView, clientView, orderTotalView,
                orderTypeView, remarksView,
                placedByView, dateView, retailerView, orderByView, statusView;

        public final LinearLayout itemsContainer;
        public final LinearLayout rowsContainer;
        /**
         * This is the adapter's own list, so onClick resolves the bound position against the same
         * data that was bound.
         */
        public final ArrayList<Order> orders;

        public DetailedOrderViewHolder(View itemView,
                                        ArrayList<Order> orders) {
            super(itemView);
            this.orders = orders;

            orderNumberView = itemView.findViewById(R.id.view_title);
            clientView =
                    itemView.findViewById(R.id.view_customer);
            orderTotalView =
                    itemView.findViewById(R.id.view_total);
            orderTypeView =
                    itemView.findViewById(R.id.view_orderType);
            remarksView =
                    itemView.findViewById(R.id.view_remarks);
            statusView =
                    itemView.findViewById(R.id.view_status);
            itemsContainer =
                    itemView.findViewById(R.id.lay_order_row_details);
            rowsContainer =
                    itemView.findViewById(R.id.lay_rows_container);
            placedByView =
                    itemView.findViewById(R.id.view_placedBy);
            dateView =
                    itemView.findViewById(R.id.view_date);

            // card_view is coloured here but is not kept as a field.
            CardView cardView =
                    itemView.findViewById(R.id.card_view);

            retailerView =
                    itemView.findViewById(R.id.view_retailer);

            orderByView =
                    itemView.findViewById(R.id.view_orderBy);

            // theme title
            retailerView.setTextColor(ThemeColors.themeColor( "all_order_cell_title_fg_color"));
            orderByView.setTextColor(ThemeColors.themeColor( "all_order_cell_title_fg_color"));

            // Theme colours are applied once per holder; onBindViewHolder recolours only the
            // status badge.
            cardView.setCardBackgroundColor(ThemeColors.themeColor("all_order_cell_bg_color"));
            cardView.setBackgroundColor(ThemeColors.themeColor( "all_order_cell_bg_color"));
            orderNumberView.setTextColor(ThemeColors.themeColor( "all_order_cell_title_fg_color"));
            clientView.setTextColor(ThemeColors.themeColor( "all_order_cell_title_fg_color"));
            placedByView.setTextColor(ThemeColors.themeColor( "all_order_cell_title_fg_color"));
            dateView.setTextColor(ThemeColors.themeColor( "all_order_cell_title_fg_color"));
            remarksView.setTextColor(ThemeColors.themeColor( "all_order_cell_title_fg_color"));
            orderTotalView.setTextColor(ThemeColors.themeColor( "all_order_cell_title_fg_color"));
            orderTypeView.setTextColor(ThemeColors.themeColor( "all_order_cell_title_fg_color"));
        }

        /**
         * A tap on a holder that is no longer bound (position -1, NO_POSITION) is ignored.
         * cart_style "1" opens V3 when show_cartVC_with_paging_options is "yes",
         * otherwise V2. Any other cart_style opens V1.
         */
        @Override
        public void onClick(View v) {
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
            // store selected order
            AppSession
                    .getInstance()
                    .selectedOrder = orders.get(getBindingAdapterPosition());

            // cart_style is read from AppSession at tap time, so a changed setting applies on the
            // next tap without rebinding.
            String cartStyle = AppSession.getInstance().appSettings
                    .get("cart_style");

            if (cartStyle.equalsIgnoreCase("1")) {

                String orderId = orders.get(getBindingAdapterPosition()).id;
                Intent intent;

                intent = AppSession.getInstance().appSettings
                        .get("show_cartVC_with_paging_options")
                        .equalsIgnoreCase("yes")
                        ? new Intent(context, OrderDetailV3Activity.class)
                        : new Intent(context, OrderDetailV2Activity.class);

                // V2 and V3 receive random_string, cat_wise_order_url and orderStatusId in
                // addition to the extras that V1 gets.
                intent.putExtra("order_id", orderId);
                intent.putExtra("voucher_no",
                        orders.get(getBindingAdapterPosition()).voucherNo);
                intent.putExtra("voucher_type",
                        orders.get(getBindingAdapterPosition()).voucherType);
                intent.putExtra("can_cancel_order",
                        orders.get(getBindingAdapterPosition()).canCancelOrder);
                intent.putExtra("random_string",
                        orders.get(getBindingAdapterPosition()).randomString);
                intent.putExtra("is_default_status",
                        orders.get(getBindingAdapterPosition()).isDefaultStatus);
                intent.putExtra("order_url",
                        orders.get(getBindingAdapterPosition()).orderUrl);
                intent.putExtra("cat_wise_order_url",
                        orders.get(getBindingAdapterPosition()).catWiseOrderUrl);
                intent.putExtra("orderStatusId",
                        orders.get(getBindingAdapterPosition()).orderStatusMasterId);
                intent.putExtra("retailer",
                        orders.get(getBindingAdapterPosition()).retailer);

                context.startActivity(intent);

            } else {

                String orderId = orders.get(getBindingAdapterPosition()).id;

                Intent intent = new Intent(
                        context,
                        OrderDetailV1Activity.class
                );

                // V1 receives only order_id (from id), voucher_no, voucher_type, can_cancel_order,
                // is_default_status, order_url and retailer.
                intent.putExtra("order_id", orderId);
                intent.putExtra("voucher_no",
                        orders.get(getBindingAdapterPosition()).voucherNo);
                intent.putExtra("voucher_type",
                        orders.get(getBindingAdapterPosition()).voucherType);
                intent.putExtra("can_cancel_order",
                        orders.get(getBindingAdapterPosition()).canCancelOrder);
                intent.putExtra("is_default_status",
                        orders.get(getBindingAdapterPosition()).isDefaultStatus);
                intent.putExtra("order_url",
                        orders.get(getBindingAdapterPosition()).orderUrl);
                intent.putExtra("retailer",
                        orders.get(getBindingAdapterPosition()).retailer);

                context.startActivity(intent);
            }
        }
    }

}
