/*
 * Fills a row per Order from item_enquiry, using the caller's list as is. Theme colours that are
 * the same for every row are set once, when a holder is created. Each bind sets the texts and
 * rebuilds the totals container with one TextView per label. Holders are recycled, so everything a
 * previous order put on a row has to be reset or removed on each bind.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Order;
import com.evravan.jewelflowpro.feature_enquiries.AllEnquiries;

import java.util.ArrayList;

import theme.ThemeColors;

/**
 * Rows of the orders and enquiries list: voucher number and name, client, person, date, remarks
 * and the total lines the server sent. The list handed in is the one shown.
 */
public final class EnquiryAdapter extends RecyclerView.Adapter<EnquiryAdapter.EnquiryViewHolder> {
    public final AllEnquiries activity;
    /**
     * The caller's list itself, read directly by count and bind.
     */
    public final ArrayList<Order> enquiries;

    public EnquiryAdapter(AllEnquiries activity, ArrayList<Order> enquiries) {
        this.activity = activity;
        this.enquiries = enquiries;
    }

    @Override
    public int getItemCount() {
        return enquiries.size();
    }

    @Override
    public EnquiryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EnquiryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enquiry, parent, false));
    }

    @Override
    public void onBindViewHolder(EnquiryViewHolder holder, int position) {
        Order order = enquiries.get(position);
        // The voucher number and order name share one line, two spaces apart.
        holder.titleView.setText(order.voucherNo + "  " + order.orderName);
        holder.clientView.setText(order.clientName);
        holder.personView.setText(order.personName);
        holder.dateView.setText(order.orderDate);
        holder.remarksView.setText(order.remarks);
        // Remarks must be non-null, since isEmpty is called on them. An empty remark hides the
        // view so it leaves no gap.
        holder.remarksView.setVisibility(order.remarks.isEmpty() ? View.GONE : View.VISIBLE);
        // Without clearing, a recycled row would keep the total lines of the order it showed
        // before and add new ones below them.
        holder.totalsContainer.removeAllViews();
        // Labels set the count, and the value is taken at the same index, so totalValues needs at
        // least as many entries. For example, labels [Pcs, Wt] with values [12, 35.4] gives "Pcs :
        // 12" and "Wt : 35.4".
        for (int i = 0; i < order.totalLabels.size(); i++) {
            // The new lines are created with the activity as their context.
            TextView line = new TextView(activity);
            line.setText(order.totalLabels.get(i) + " : " + order.totalValues.get(i));
            // Added lines get the same title colour the constructor gives the fixed text views.
            line.setTextColor(ThemeColors.getColor("all_order_cell_title_fg_color"));
            holder.totalsContainer.addView(line);
        }
    }

    public static final class EnquiryViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView, clientView, personView, dateView, remarksView;
        public final LinearLayout totalsContainer;

        public EnquiryViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.enquiry_title);
            clientView = view.findViewById(R.id.enquiry_client);
            personView = view.findViewById(R.id.enquiry_person);
            dateView = view.findViewById(R.id.enquiry_date);
            remarksView = view.findViewById(R.id.enquiry_remarks);
            totalsContainer = view.findViewById(R.id.enquiry_totals);
            // Colours are the same for every row, so they are set once per holder rather than on
            // every bind.
            view.setBackgroundColor(ThemeColors.getColor("all_order_cell_bg_color"));
            // One lookup is shared by all five fixed text views.
            int text = ThemeColors.getColor("all_order_cell_title_fg_color");
            titleView.setTextColor(text);
            clientView.setTextColor(text);
            personView.setTextColor(text);
            dateView.setTextColor(text);
            remarksView.setTextColor(text);
        }
    }
}
