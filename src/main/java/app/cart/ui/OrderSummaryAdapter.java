/*
 * Lists order summary sections, one card per SummaryItem, each showing the labour type name, gross
 * weight, piece count and optional wastage percentage. Tapping a card stores its labour type in
 * selectedCode and redraws every card, so on tablets only the matching card is tinted with the
 * primary colour. When a listener is set, the tap also opens an OrderV3ProductFragment for that
 * labour type inside listener's target activity. The activity field is used only for the tablet
 * check and colour lookup during bind, while the click uses listener.target.
 */
package app.cart.ui;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import app.cache.DispatchHolder;
import ordermodels.SummaryItem;
import app.orders.OrderV3ProductFragment;
import theme.ThemeColors;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_order_v3.OrderDetailV3Activity;

import java.util.ArrayList;

import app.util3.AppSession;
import app.util3.ViewUtils;

public final class OrderSummaryAdapter extends RecyclerView.Adapter {
    public OrderDetailV3Activity activity;
    public DispatchHolder listener;
    /**
     * Every holder position indexes this list, so it must be set before the adapter is attached.
     */
    public ArrayList<SummaryItem> items;
    /**
     * Shared between the click handler, which writes it, and onBindViewHolder, which compares each
     * card's labour type against it. While it is null, equalsIgnoreCase returns false, so no card
     * is highlighted.
     */
    public String selectedCode;

    /**
     * Holds the views of a summary card, colours them once from the theme, and wires the tap that
     * selects the section and opens its product screen.
     */
    public final class SectionViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container;
        public final TextView titleView;
        public final TextView gmsView;
        public final TextView pcsView;
        public final TextView weightView;
        public final TextView dividerView;
        public final TextView separatorView;

        public SectionViewHolder(View row) {
            super(row);
            this.container    = (LinearLayout) row.findViewById(R.id.ll_summary_layout);
            LinearLayout ll2  = (LinearLayout) row.findViewById(R.id.ll_second_layout);
            this.titleView    = (TextView)  row.findViewById(R.id.tv_summary_title);
            this.gmsView      = (TextView)  row.findViewById(R.id.tv_summary_gms);
            this.pcsView      = (TextView)  row.findViewById(R.id.tv_summary_pcs);
            this.weightView   = (TextView)  row.findViewById(R.id.tv_summary_wst);
            this.separatorView= (TextView)  row.findViewById(R.id.tv_summary_sep);
            ImageView ivExpand= (ImageView) row.findViewById(R.id.iv_summary_expand);
            this.dividerView  = (TextView)  row.findViewById(R.id.tv_summary_divider);

            this.titleView.setTextColor(ThemeColors.getColor("btn_primary_color"));
            this.gmsView.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            this.dividerView.setTextColor(ThemeColors.getColor("cart_hairline_color"));
            this.pcsView.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            this.separatorView.setTextColor(ThemeColors.getColor("cart_hairline_color"));
            this.weightView.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            // The chevron icon is tinted with the hairline colour, the same colour used for the
            // divider and separator text.
            ivExpand.setImageResource(R.drawable.ic_chevron_right_white_24dp);
            ivExpand.setColorFilter(ThemeColors.getColor("cart_hairline_color"));

            this.container.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("NotifyDataSetChanged")
                public void onClick(View v) {
                    // NO_POSITION means the holder is not bound to a current item, such as while
                    // it is being removed, so the tap is ignored.
                    int pos = getBindingAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    selectedCode = items.get(pos).labourType;
                    // A full refresh rebinds every card, so the previously selected card loses its
                    // highlight as the new one gains it.
                    notifyDataSetChanged();

                    // Without a listener the tap only moves the selection; the listener's target
                    // must be an OrderDetailV3Activity, or the cast fails.
                    if (listener != null) {
                        SummaryItem item = items.get(pos);
                        OrderDetailV3Activity target = (OrderDetailV3Activity) listener.target;
                        OrderV3ProductFragment dialog = OrderV3ProductFragment.newInstance(item.labourTypeName, item.labourType, target.groupType, target.orderId);
                        if (ViewUtils.instance == null) ViewUtils.instance = new ViewUtils();
                        // On tablets the product opens in the side pane; on phones it goes on the back stack.
                        if (ViewUtils.isTabletCheck(target)) {
                            FragmentManager fm = target.getSupportFragmentManager();
                            FragmentTransaction transaction = fm.beginTransaction();
                            // The tablet path replaces the side pane's fragment without a back
                            // stack entry, so each tap swaps the detail in place.
                            transaction.replace(R.id.fragment_order_detail, dialog, null);
                            transaction.commit();
                        } else {
                            target.binding.detailContainer.setVisibility(View.VISIBLE);
                            FragmentManager fm = target.getSupportFragmentManager();
                            FragmentTransaction transaction = fm.beginTransaction();
                            transaction.replace(R.id.fragment_order_detail_host, dialog, null);
                            // The phone path makes the detail container visible and records a
                            // named back stack entry, such as "order_product_A1" for labour type
                            // "A1", so Back returns to the summary.
                            transaction.addToBackStack("order_product_" + item.labourType);
                            transaction.commit();
                        }
                    }
                }
            });
            ll2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SectionViewHolder holder = (SectionViewHolder) viewHolder;
        // The same order applies as for cart cards: a lone card is rounded at both ends, then the
        // first card rounds the top, the last rounds the bottom, and middle cards are square.
        if (this.items.size() == 1)
            holder.container.setBackgroundResource(R.drawable.rounded_top_bottom_item_bg);
        else if (position == 0)
            holder.container.setBackgroundResource(R.drawable.rounded_top_item_bg);
        else if (position == items.size() - 1)
            holder.container.setBackgroundResource(R.drawable.rounded_bottom_item_bg);
        else
            holder.container.setBackgroundResource(R.drawable.item_bg);

        SummaryItem item = items.get(position);
        if (ViewUtils.instance == null) ViewUtils.instance = new ViewUtils();
        // The selection highlight is applied only on tablets, where the detail shows beside the
        // list; phones always use the section background colour.
        if (ViewUtils.isTabletCheck(activity)) {
            if (item.labourType.equalsIgnoreCase(selectedCode)) {
                int primaryColor = ContextCompat.getColor(activity, R.color.colorPrimary);
                holder.container.getBackground().setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
            } else {
                holder.container.getBackground().setColorFilter(ThemeColors.getColor("cart_summary_section_bg_color"), PorterDuff.Mode.SRC_IN);
            }
        } else {
            holder.container.getBackground().setColorFilter(ThemeColors.getColor("cart_summary_section_bg_color"), PorterDuff.Mode.SRC_IN);
        }

        holder.titleView.setText(item.labourTypeName);
        holder.gmsView.setVisibility(View.VISIBLE);
        holder.dividerView.setVisibility(View.VISIBLE);

        String currDecDigits = AppSession.getInstance().settings.get("gwt_decimal_count");
        // Gross weight is formatted to the digit count taken from the gwt_decimal_count setting,
        // then " gms" is appended.
        String gms = com.google.gson.internal.b_2.formatStringDigits(item.totalGrossWt, currDecDigits);
        holder.gmsView.setText(gms.concat(" gms"));
        // A total quantity of 3 is shown as "3 pcs".
        holder.pcsView.setText(item.totalQuantity + " pcs");

        // An empty wastage string hides both the separator and the wastage text; any other value
        // shows them.
        if (item.wastage.isEmpty()) {
            holder.separatorView.setVisibility(View.GONE);
            holder.weightView.setVisibility(View.GONE);
        } else {
            holder.separatorView.setVisibility(View.VISIBLE);
            holder.weightView.setVisibility(View.VISIBLE);
        }
        // The text is set even when hidden; a wastage of "2.5" reads "2.5% W".
        holder.weightView.setText(item.wastage + "% W");
    }

    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same summary cell layout, so the view type is ignored.
        int layout = R.layout.summary_cell;
        View vw = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new SectionViewHolder(vw);
    }
}
