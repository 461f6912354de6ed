/*
 * Binds a list of ItemRecord entries into rows built from the column_choice_item layout, and shows
 * a check icon on each row whose title matches selectedKey, ignoring case. Each bind attaches a
 * new PositionClickListener that holds the row's position. At click time it reaches this adapter's
 * listener through the holder's outer reference, so the listener can be set or replaced after the
 * rows are bound.
 */
package app.recycler;

import callbacks.ItemClickCallback;

import theme.ThemeColors;

import urls.UrlBuilder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ItemRecord;

import java.util.ArrayList;

public final class CellListAdapter extends RecyclerView.Adapter {
    /**
     * Compared with each row's title, ignoring case. It must be non-null whenever rows bind.
     */
    public String selectedKey;
    public ItemClickCallback listener;
    /**
     * Must be assigned before the RecyclerView asks for the count, because getItemCount reads its
     * size directly.
     */
    public ArrayList<ItemRecord> items;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id follows the slot and not the record; the first
        // row gets id 0.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CellViewHolder cellViewHolder = (CellViewHolder) viewHolder;
        // The text view shows the record's subtitle, read at the holder's binding-adapter
        // position. The check below tests the title at the passed position.
        String subtitle = this.items.get(cellViewHolder.getBindingAdapterPosition()).subtitle;
        cellViewHolder.titleView.setText(subtitle);
        String title = this.items.get(position).title;
        // A selectedKey of "gold" checks a row titled "Gold". Several rows are checked if their
        // titles repeat when case is ignored.
        if (this.selectedKey.equalsIgnoreCase(title)) {
            cellViewHolder.checkView.setVisibility(View.VISIBLE);
        } else {
            cellViewHolder.checkView.setVisibility(View.GONE);
        }
        // The position is stored both as the container's tag and inside a fresh listener on every
        // bind, so a recycled row reports its new position.
        cellViewHolder.container.setTag(Integer.valueOf(position));
        cellViewHolder.container.setOnClickListener(new PositionClickListener(cellViewHolder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = UrlBuilder.inflate(viewGroup, R.layout.column_choice_item, viewGroup, false);
        return new CellViewHolder(inflate);
    }

    public final class CellViewHolder extends RecyclerView.ViewHolder {
        public final ImageView checkView;
        public final LinearLayout container;
        public final TextView titleView;
        // Adapter that owns this holder
        public final CellListAdapter outer = CellListAdapter.this;

        public CellViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.primaryText);
            this.container = (LinearLayout) view.findViewById(R.id.containerLl);
            this.checkView = (ImageView) view.findViewById(R.id.checkIcon);
            TextView appCompatTextView = this.titleView;
            // The colour comes from the theme key kam_cell_title_fg_color and is set once per
            // holder, not on each bind.
            appCompatTextView.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"));
        }
    }
}
