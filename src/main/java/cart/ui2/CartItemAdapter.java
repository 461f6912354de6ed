/*
 * Shows one plain TextView row per labour-type group of the V3 cart. The row matching selectedType
 * is highlighted. The view holder is an inner class, so its click handler reads the adapter's
 * current items and selectionCallback at tap time, not at bind time.
 */
package cart.ui2;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.feature_cart_v3.ProductCartShortlistV3Activity;

import java.util.ArrayList;

import app.cart5.CartShortlistFragment;
import ordermodels.SummaryItem;
import theme.ThemeColors;

/**
 * The labour-type groups of the V3 cart or shortlist: one row per group with its name, weight and
 * pieces; the row of selectedType is highlighted, and a tap hands the group to selectionCallback.
 */
public final class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.GroupViewHolder> {
    public ProductCartShortlistV3Activity activity;
    public ArrayList<SummaryItem> items;
    public CartShortlistFragment.FetchCartListener.ItemSelectionCallback selectionCallback;
    /**
     * Compared ignoring case with each group's labourType; when null, no row is highlighted.
     */
    public String selectedType;

    public final class GroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public GroupViewHolder(TextView view) {
            super(view);
            this.titleView = view;
            view.setOnClickListener(v -> {
                // The position is read at click time. NO_POSITION, while a row is being removed,
                // is ignored rather than indexing the list.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && selectionCallback != null) {
                    selectionCallback.onItemSelected(items.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // items must be set before the adapter is attached, or this throws.
        return items.size();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Twelve density-independent pixels converted to pixels; at density 2.0 this gives 24 px
        // of padding on each side.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        return new GroupViewHolder(row);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        SummaryItem item = items.get(position);
        holder.titleView.setText(item.labourTypeName + "\n" + item.totalGrossWt + " gms | " + item.totalQuantity + " pcs");
        // A group with a null labourType is never shown as selected.
        boolean selected = item.labourType != null && item.labourType.equalsIgnoreCase(selectedType);
        holder.titleView.setTextColor(ThemeColors.getColor(selected ? "highlight_color" : "cart_summary_section_detail_fg_color"));
        // The selected row gets a faint translucent black background. Others get 0, which is
        // transparent, so a recycled row does not keep an old highlight.
        holder.titleView.setBackgroundColor(selected ? 0x1A000000 : 0);
        holder.titleView.setVisibility(View.VISIBLE);
    }
}
