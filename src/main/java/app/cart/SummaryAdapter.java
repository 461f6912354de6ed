/*
 * Binds a list of Record objects to the review screen's total rows, putting each record's generic
 * string fields under fixed labels. The caller sets items and primaryColor before the list is
 * attached. No formatting is applied to the values.
 */
package app.cart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Record;

import java.util.ArrayList;

/**
 * The review screen's total rows (design and inventory): a record's id is the title, name the
 * pieces, code the gross weight, description the net weight and note the stone weight.
 */
public final class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.TotalViewHolder> {
    /**
     * Must be non-null before the RecyclerView asks for the count, because getItemCount reads its
     * size directly.
     */
    public ArrayList<Record> items;
    /**
     * A resolved color int, applied only to each row's title on every bind.
     */
    public int primaryColor;

    public static final class TotalViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView piecesView;
        public final TextView grossView;
        public final TextView netView;
        public final TextView stoneView;

        /**
         * The five text views are looked up once per inflated row, so each bind only sets text.
         */
        public TotalViewHolder(View row) {
            super(row);
            titleView = row.findViewById(R.id.tv_total_title);
            piecesView = row.findViewById(R.id.tv_total_pieces);
            grossView = row.findViewById(R.id.tv_total_gross);
            netView = row.findViewById(R.id.tv_total_net);
            stoneView = row.findViewById(R.id.tv_total_stone);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TotalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TotalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.review_total_row, parent, false));
    }

    @Override
    public void onBindViewHolder(TotalViewHolder holder, int position) {
        Record record = items.get(position);
        holder.titleView.setTextColor(primaryColor);
        holder.titleView.setText(record.id);
        // The raw string follows its label unchanged; a code of "12.5" shows as "Gross Wt: 12.5".
        holder.piecesView.setText("Pcs: " + record.name);
        holder.grossView.setText("Gross Wt: " + record.code);
        holder.netView.setText("Net Wt: " + record.description);
        holder.stoneView.setText("Stone Wt: " + record.note);
    }
}
