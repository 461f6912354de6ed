/*
 * Shows one card per BulkOrderDraft, using fields whose names differ from what they hold, as noted
 * in onBindViewHolder. A tap reports the card's current adapter position to the IndexCallback; it
 * does not pass the order itself, so the receiver indexes its own copy of the list. Both orders
 * and listener are public fields that can be swapped after creation.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

import java.util.ArrayList;

import app.callbacks.IndexCallback;
import bulkorder.BulkOrderDraft;

/**
 * Cards of the past bulk orders: voucher number and date, totals and remarks. A tap hands the
 * card's position to the listener.
 */
public final class PastBulkOrderAdapter extends RecyclerView.Adapter<PastBulkOrderAdapter.Holder> {
    /**
     * A null list counts as zero rows, but binding reads it directly.
     */
    public ArrayList<BulkOrderDraft> orders = new ArrayList<>();
    /**
     * Read at tap time; while it is null, taps do nothing.
     */
    public IndexCallback listener;

    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView voucher, date, pieces, weight, remarks;

        Holder(View view) {
            super(view);
            voucher = view.findViewById(R.id.past_bulk_voucher);
            date = view.findViewById(R.id.past_bulk_date);
            pieces = view.findViewById(R.id.past_bulk_pieces);
            weight = view.findViewById(R.id.past_bulk_weight);
            remarks = view.findViewById(R.id.past_bulk_remarks);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.past_bulk_order_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BulkOrderDraft order = orders.get(position);
        // PastBulkOrder stores voucher_no in voucherDate and voucher_date in clientId.
        holder.voucher.setText(order.voucherDate);
        holder.date.setText(order.clientId);
        // The totals are shown exactly as stored, with no formatting.
        holder.pieces.setText(order.totalPieces);
        holder.weight.setText(order.totalWeight);
        holder.remarks.setText(order.remarks);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when tapped, not captured at bind, so it stays right after
            // inserts or removals. NO_POSITION, which comes up while the row is being removed or
            // the layout is pending, is skipped so a stale index is never reported.
            if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onIndex(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards.
        return orders == null ? 0 : orders.size();
    }
}
