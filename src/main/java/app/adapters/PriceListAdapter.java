/*
 * RecyclerView adapter that shows a card for each rate, with its name, a formatted price and a
 * change label coloured from the rate's own colour strings. It copies both the current and the
 * previous rate lists. On bind, a price above the previous one is shown green and a price below it
 * red, and a posted runnable turns it back to black after two seconds. The previous entry is then
 * replaced by the current one, so binding the same data again shows black. Each view holder sizes
 * its card from the screen width, a column count and margins.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import theme.ThemeColors;
import urls.UrlBuilder;
import app.util3.ViewUtils;
import com.evravan.jewelflowpro.R;

import com.evravan.jewelflowpro.common.models.GoldRate;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class PriceListAdapter extends RecyclerView.Adapter {
    public final ArrayList<GoldRate> items;
    public final ArrayList<GoldRate> previousItems;
    /**
     * Set in onCreateViewHolder before each holder is built, because the PriceViewHolder
     * constructor reads it for pixel sizes and the screen width.
     */
    public Context context = null;
    /**
     * Chooses which sizing branch PriceViewHolder uses. Only the three-argument constructor turns
     * it on.
     */
    public boolean gridMode = false;
    /**
     * Overwritten by every holder constructor with the width that is split into columns.
     */
    public int itemWidth = 0;

    public final class PriceViewHolder extends RecyclerView.ViewHolder {
        public final TextView changeView;
        public final TextView nameView;
        public final TextView priceView;

        public PriceViewHolder(View view) {
            super(view);
            CardView cardView = (CardView) view.findViewById(R.id.card);
            this.nameView = (TextView) view.findViewById(R.id.itemName);
            this.priceView = (TextView) view.findViewById(R.id.priceText);
            this.changeView = (TextView) view.findViewById(R.id.changeText);
            // Starts at 3 columns. On tablets the grid branch uses 4 and the list branch uses 6.
            int columns = 3;
            if (PriceListAdapter.this.gridMode) {
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                Intrinsics.checkNotNull(ViewUtils.instance);
                int margin = ViewUtils.dimenToPixels(PriceListAdapter.this.context, 4);
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                Intrinsics.checkNotNull(ViewUtils.instance);
                boolean isTablet = ViewUtils.isTablet(view.getContext());
                if (isTablet) {
                    columns = 4;
                }
                int screenWidth = PriceListAdapter.this.context.getResources().getDisplayMetrics().widthPixels;
                // Example: on a 1080 px screen with margin at 8 px and padding at 24 converted to
                // 48 px, the width is 1080 − 8·2·3 = 1032. Subtracting padding gives 984, so each
                // card is 328 px.
                int availableWidth = screenWidth - ((margin * 2) * columns);
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                Intrinsics.checkNotNull(ViewUtils.instance);
                int padding = ViewUtils.dimenToPixels(PriceListAdapter.this.context, 24);
                PriceListAdapter.this.itemWidth = availableWidth - padding;
                int cardWidth = PriceListAdapter.this.itemWidth / columns;
                // -2 is LayoutParams.WRAP_CONTENT, so only the width is fixed and the height
                // follows the content.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cardWidth, -2);
                layoutParams.setMargins(margin, margin, margin, margin);
                cardView.setLayoutParams(layoutParams);
            } else {
                PriceListAdapter.this.itemWidth = PriceListAdapter.this.context.getResources().getDisplayMetrics().widthPixels;
                int horizontalMargin = (int) ViewUtils.dpToPx(4);
                int verticalMargin = (int) ViewUtils.dpToPx(8);
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                Intrinsics.checkNotNull(ViewUtils.instance);
                if (ViewUtils.isTabletCheck(PriceListAdapter.this.context)) {
                    columns = 6;
                }
                // Example: on a 1080 px screen, if dpToPx(4) gives 8 and dpToPx(12) gives 24,
                // three columns give (1080 − 48 − 24) / 3 = 336 px per card.
                int cardWidth = (int) (((PriceListAdapter.this.itemWidth - ((horizontalMargin * columns) * 2)) - ViewUtils.dpToPx(12)) / columns);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cardWidth, -2);
                layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
                cardView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The int argument is not read. Both lists must be non-null here, since addAll throws on null,
     * unlike the two-argument constructor.
     */
    public PriceListAdapter(ArrayList<GoldRate> previousList, ArrayList<GoldRate> currentList, int i) {
        this.gridMode = false;
        ArrayList<GoldRate> currentRates = new ArrayList<>();
        this.items = currentRates;
        ArrayList<GoldRate> previousRates = new ArrayList<>();
        this.previousItems = previousRates;
        this.gridMode = true;
        previousRates.clear();
        previousRates.addAll(previousList);
        currentRates.clear();
        currentRates.addAll(currentList);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PriceViewHolder priceViewHolder = (PriceViewHolder) viewHolder;
        // Every lookup uses the holder's binding position rather than the i argument. Note that
        // priceView receives the rate's name here.
        String name = this.items.get(priceViewHolder.getBindingAdapterPosition()).name;
        priceViewHolder.priceView.setText(name);
        ArrayList<GoldRate> rates = this.items;
        // Colours come from strings on each rate, parsed on every bind.
        int changeColor = ThemeColors.parseColor(rates.get(priceViewHolder.getBindingAdapterPosition()).changeColor);
        int changeBackground = ThemeColors.parseColor(rates.get(priceViewHolder.getBindingAdapterPosition()).changeBackground);
        String change = rates.get(priceViewHolder.getBindingAdapterPosition()).change;
        TextView changeView = priceViewHolder.changeView;
        changeView.setText(change);
        changeView.setTextColor(changeColor);
        // SRC_IN tints the label's background drawable while keeping its shape.
        changeView.getBackground().setColorFilter(changeBackground, PorterDuff.Mode.SRC_IN);
        // The formatted price goes into nameView. This is the view that the highlighting and the
        // reset runnables recolour.
        String formattedPrice = com.google.gson.internal.b_2.formatCurrencyString(rates.get(priceViewHolder.getBindingAdapterPosition()).price);
        TextView priceText = priceViewHolder.nameView;
        priceText.setText(formattedPrice);
        ArrayList<GoldRate> previousRates = this.previousItems;
        // With no previous rates there is nothing to compare against, so the price is shown black
        // with no highlight. The list is never null, because the constructors always create it.
        if (previousRates == null || previousRates.size() == 0) {
            priceText.setTextColor(-16777216);
            return;
        }
        // Highlight a price change (green up, red down) and reset the colour after two seconds
        try {
            // Both prices are parsed as doubles. For example, "6000.5" before and "6010" now is a
            // rise, so the text turns green. A non-numeric price, or a previous list shorter than
            // the current one, throws into the catch below and shows black.
            if (Double.parseDouble(previousRates.get(priceViewHolder.getBindingAdapterPosition()).price) < Double.parseDouble(rates.get(priceViewHolder.getBindingAdapterPosition()).price)) {
                priceText.setTextColor(Color.parseColor("#309E48"));
                // The runnable holds the holder, not the position. If the holder is rebound within
                // two seconds, the reset applies to whichever row it shows by then.
                new Handler(Looper.getMainLooper()).postDelayed(new ResetPriceUpRunnable(priceViewHolder), 2000L);
            } else if (Double.parseDouble(previousRates.get(priceViewHolder.getBindingAdapterPosition()).price) > Double.parseDouble(rates.get(priceViewHolder.getBindingAdapterPosition()).price)) {
                // -65536 is opaque red (0xFFFF0000). -16777216 elsewhere is opaque black.
                priceText.setTextColor(-65536);
                new Handler(Looper.getMainLooper()).postDelayed(new ResetPriceDownRunnable(priceViewHolder), 2000L);
            } else {
                priceText.setTextColor(-16777216);
            }
            // The current rate becomes the new baseline, so binding this position again compares
            // equal and stays black. When an exception is caught, the baseline is left as it was.
            previousRates.set(priceViewHolder.getBindingAdapterPosition(), rates.get(priceViewHolder.getBindingAdapterPosition()));
        } catch (Exception e) {
            e.printStackTrace();
            priceText.setTextColor(-16777216);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Captures the parent's context before the holder is built, because the holder constructor
        // needs it.
        this.context = viewGroup.getContext();
        return new PriceViewHolder(UrlBuilder.inflate(viewGroup, R.layout.list_cell_price, viewGroup, false));
    }

    /**
     * A null argument leaves the matching list empty. gridMode stays false, so holders use the
     * list-sizing branch.
     */
    public PriceListAdapter(ArrayList<GoldRate> previousList, ArrayList<GoldRate> currentList) {
        ArrayList<GoldRate> currentRates = new ArrayList<>();
        this.items = currentRates;
        ArrayList<GoldRate> previousRates = new ArrayList<>();
        this.previousItems = previousRates;
        if (previousList != null) {
            previousRates.clear();
            previousRates.addAll(previousList);
        }
        if (currentList != null) {
            currentRates.clear();
            currentRates.addAll(currentList);
        }
    }
}
