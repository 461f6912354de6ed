/*
 * Binds each Order to a compact card in a RecyclerView and opens an order detail screen on tap.
 * onCreateViewHolder inflates the simple row layout and makes the new SimpleOrderViewHolder its
 * click listener; the holder looks up and colours its views once, and onBindViewHolder refills
 * them for each position. Below the title, customer, date and optional reference lines, every
 * label/value pair becomes one plain text line. A tap stores the order in AppSession and opens the
 * V1, V2 or V3 detail activity according to app settings, in the same way as the detailed adapter
 * but with other Order fields.
 */
package app.cart;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.config.RemoteConfigHelper;
import app.util3.AppSession;
import theme.ThemeColors;
import urls.UrlBuilder;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Order;
import com.evravan.jewelflowpro.feature_order.OrderDetailV1Activity;
import com.evravan.jewelflowpro.feature_order.OrderDetailV2Activity;
import com.evravan.jewelflowpro.feature_order_v3.OrderDetailV3Activity;

import java.util.ArrayList;

public final class SimpleOrderAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Kept by reference and handed to every holder, so binding and taps resolve positions against
     * the same list.
     */
    public final ArrayList<Order> orders;

    public SimpleOrderAdapter(Context ctx, ArrayList<Order> list) {
        this.context = ctx;
        this.orders = list;
    }

    @Override
    public final int getItemCount() {
        return this.orders.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SimpleOrderViewHolder holder = (SimpleOrderViewHolder) viewHolder;
        Order order = this.orders.get(i);
        TextView title = holder.titleView;
        StringBuilder title1 = new StringBuilder(context.getString(R.string.order_no_space));
        // The title is built by RemoteConfigHelper.appendToView from the order_no_space string and
        // orderId, with titleView as the target view.
        RemoteConfigHelper.appendToView(title1, order.orderId, title);
        holder.customerView.setVisibility(0);
        // customerName is appended right after the client_no_space string; no separator is added
        // here.
        holder.customerView.setText(
                context.getString(R.string.client_no_space) + order.customerName);

        // The date is shown as stored, without reformatting.
        holder.dateView.setText("Date : "+order.orderDate);

        // reference must not be null; an empty string hides the remarks view.
        if (!order.reference.isEmpty()) {
            holder.remarksView.setVisibility(0);
            RemoteConfigHelper.appendToView(
                    new StringBuilder(context.getString(R.string.reference_)),
                    order.reference,
                    holder.remarksView
            );
        } else {
            holder.remarksView.setVisibility(View.GONE);
        }

        LinearLayout container = holder.detailsContainer;
        // Cleared on each bind, because a recycled holder still carries the previous order's
        // lines.
        container.removeAllViews();

        // Each label yields one "label : value" line. values is read at the same index, so it must
        // have at least as many entries as labels; an empty labels list leaves the container
        // empty.
        for (int row = 0; row < order.labels.size(); row++) {
            TextView dynamicText = new TextView(context);
            dynamicText.setText(order.labels.get(row) + " : " + order.values.get(row));
            dynamicText.setTextSize(14.0f);
            dynamicText.setTextColor(ThemeColors.themeColor( "all_order_cell_title_fg_color"));
            container.addView(dynamicText);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {

        // Rows inflate layout_order_list_item_simple, and the holder becomes the click listener of
        // the whole row view.
        View v = UrlBuilder.inflate(parent, R.layout.layout_order_list_item_simple, parent, false);

        SimpleOrderViewHolder holder =
                new SimpleOrderViewHolder(v, orders);

        v.setOnClickListener(holder);
        return holder;
    }
    /**
     * Holds one row's views; colours are applied once here and are not applied again on bind.
     */
    public final class SimpleOrderViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public final TextView titleView, customerView, dateView, remarksView;
        public final LinearLayout detailsContainer;
        public final ArrayList<Order> orders;

        public SimpleOrderViewHolder(View itemView,
                                      ArrayList<Order> orders) {
            super(itemView);
            this.orders = orders;

            titleView = itemView.findViewById(R.id.view_title);
            customerView = itemView.findViewById(R.id.view_customer);
            remarksView = itemView.findViewById(R.id.view_remarks);
            detailsContainer =
                    itemView.findViewById(R.id.lay_order_row_details);
            LinearLayout root =
                    itemView.findViewById(R.id.root_view);
            dateView = itemView.findViewById(R.id.view_date);

            CardView cardView =
                    itemView.findViewById(R.id.card_view);

            root.setBackgroundColor(ThemeColors.themeColor("all_order_cell_bg_color"));

            titleView.setTextColor(ThemeColors.themeColor( "all_order_cell_title_fg_color"));
            customerView.setTextColor(ThemeColors.themeColor( "all_order_cell_title_fg_color"));
            dateView.setTextColor(ThemeColors.themeColor( "all_order_cell_title_fg_color"));
            remarksView.setTextColor(ThemeColors.themeColor( "all_order_cell_title_fg_color"));
        }

        /**
         * A tap on a holder that is no longer bound (position -1, NO_POSITION) is ignored.
         */
        @Override
        public void onClick(View v) {
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
            // store selected order
            AppSession
                    .getInstance()
                    .selectedOrder = orders.get(getBindingAdapterPosition());

            String cartStyle = AppSession.getInstance().appSettings
                    .get("cart_style");

            // A cart_style of "1" opens V3 when show_cartVC_with_paging_options is "yes" (any
            // case) and V2 otherwise; any other cart_style opens V1.
            if (cartStyle.equalsIgnoreCase("1")) {

                // In this adapter, order_id carries orderNumber, voucher_no carries orderId and
                // random_string carries hashedId; V2 and V3 also get cat_wise_order_url from
                // categoryWiseOrderUrl, and orderStatusId.
                String orderId = orders.get(getBindingAdapterPosition()).orderNumber;
                Intent intent;

                intent = AppSession.getInstance().appSettings
                        .get("show_cartVC_with_paging_options")
                        .equalsIgnoreCase("yes")
                        ? new Intent(context, OrderDetailV3Activity.class)
                        : new Intent(context, OrderDetailV2Activity.class);

                intent.putExtra("order_id", orderId);
                intent.putExtra("voucher_no",
                        orders.get(getBindingAdapterPosition()).orderId);
                intent.putExtra("voucher_type",
                        orders.get(getBindingAdapterPosition()).voucherType);
                intent.putExtra("can_cancel_order",
                        orders.get(getBindingAdapterPosition()).canCancelOrder);
                intent.putExtra("is_default_status",
                        orders.get(getBindingAdapterPosition()).isDefaultStatus);
                intent.putExtra("random_string",
                        orders.get(getBindingAdapterPosition()).hashedId);
                intent.putExtra("order_url",
                        orders.get(getBindingAdapterPosition()).orderUrl);
                intent.putExtra("cat_wise_order_url",
                        orders.get(getBindingAdapterPosition()).categoryWiseOrderUrl);
                intent.putExtra("orderStatusId",
                        orders.get(getBindingAdapterPosition()).orderStatusMasterId);
                intent.putExtra("retailer",
                        orders.get(getBindingAdapterPosition()).retailer);

                context.startActivity(intent);

            } else {

                // V1 gets the same order_id and voucher_no mapping, but no random_string,
                // cat_wise_order_url or orderStatusId extras.
                String orderId = orders.get(getBindingAdapterPosition()).orderNumber;

                Intent intent = new Intent(
                        context,
                        OrderDetailV1Activity.class
                );

                intent.putExtra("order_id", orderId);
                intent.putExtra("voucher_no",
                        orders.get(getBindingAdapterPosition()).orderId);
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
