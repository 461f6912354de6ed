/*
 * Shows GoldRate entries from the new list in highlight-layout rows and colours each row's value
 * by comparing it with the entry at the same position in the old list: green for a rise, red for a
 * fall, black otherwise. Both lists are copied into the adapter's own ArrayLists. Each bind that
 * completes a comparison replaces the old entry with the new one, so a given change flashes only
 * once. A ClearSellColorTask or ClearBuyColorTask posted on the main looper turns the green or red
 * text back to black after 2000 ms.
 */
package app.bralania;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import urls.UrlBuilder;
import com.evravan.jewelflowpro.common.models.GoldRate;
import theme.ThemeColors;

import java.util.ArrayList;
import com.evravan.jewelflowpro.R;

public final class RateListAdapter extends RecyclerView.Adapter {

    /**
     * Entries that are displayed; the row count comes from this list.
     */
    public final ArrayList<GoldRate> newRates;
    /**
     * Previous entries matched to new ones by position; each bound row's entry is overwritten with
     * its new one.
     */
    public final ArrayList<GoldRate> oldRates;

    /**
     * The lists are copied, so the set call in onBindViewHolder changes only the adapter's copy
     * and never the caller's list; a null argument leaves that list empty.
     */
    public RateListAdapter(ArrayList<GoldRate> oldRates, ArrayList<GoldRate> newRates) {
        this.newRates = new ArrayList<>();
        this.oldRates = new ArrayList<>();
        if (oldRates != null) {
            this.oldRates.clear();
            this.oldRates.addAll(oldRates);
        }
        if (newRates != null) {
            this.newRates.clear();
            this.newRates.addAll(newRates);
        }
    }

    @Override
    public final int getItemCount() {
        return this.newRates.size();
    }

    public final class RateViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView buyView;
        public final TextView sellView;
        public final TextView changeView;

        public RateViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.rate_item_name);
            this.buyView = (TextView) view.findViewById(R.id.rate_item_buy);
            this.sellView = (TextView) view.findViewById(R.id.rate_item_sell);
            this.changeView = (TextView) view.findViewById(R.id.rate_item_change);
            this.nameView.getBackground().setColorFilter(ThemeColors.getColor("highlight_color"), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the highlight layout, whatever the view type.
        return new RateViewHolder(UrlBuilder.inflate(parent, R.layout.item_gold_rate_highlight, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RateViewHolder holder = (RateViewHolder) viewHolder;
        GoldRate rate = RateListAdapter.this.newRates.get(holder.getBindingAdapterPosition());
        String name = rate.name;
        holder.nameView.setText(name);
        String buy = rate.buy;
        holder.buyView.setText(buy);
        String sell = rate.sell;
        holder.sellView.setText(sell);
        String change = rate.value;
        holder.changeView.setText(change);
        // With no old entries, nothing can be compared, so every value is drawn black and no reset
        // task is posted.
        if (oldRates == null || oldRates.size() == 0) {
            holder.changeView.setTextColor(Color.BLACK);
            return;
        }
        // These rows use fixed colours rather than theme colours.
        int green_color = Color.parseColor("#289310");
        int red_color = Color.parseColor("#ca1119");
        try {
            // For example, an old value of 10.5 and a new value of 11 give 10.5 < 11, so the text
            // turns green and ClearSellColorTask clears it after 2000 ms.
            double last_value = Double.parseDouble(oldRates.get(holder.getBindingAdapterPosition()).value);
            try {
                if (last_value < Double.parseDouble(newRates.get(holder.getBindingAdapterPosition()).value)) {
                    holder.changeView.setTextColor(green_color);
                    new Handler(Looper.getMainLooper()).postDelayed(new ClearSellColorTask(holder), 2000);
                } else if (Double.parseDouble(oldRates.get(holder.getBindingAdapterPosition()).value) > Double.parseDouble(newRates.get(holder.getBindingAdapterPosition()).value)) {
                    holder.changeView.setTextColor(red_color);
                    new Handler(Looper.getMainLooper()).postDelayed(new ClearBuyColorTask(holder), 2000);
                } else {
                    holder.changeView.setTextColor(Color.BLACK);
                }
                // Only a completed comparison saves the new entry as the old one, so rebinding the
                // same row later compares 11 with 11 and draws black.
                oldRates.set(holder.getBindingAdapterPosition(), newRates.get(holder.getBindingAdapterPosition()));
            } catch (Exception e) {
                e.printStackTrace();
                holder.changeView.setTextColor(Color.BLACK);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            holder.changeView.setTextColor(Color.BLACK);
        }
    }
}
