/*
 * Shows category option items in a RecyclerView, one row per item, with the row's text set to the
 * item's name. The adapter keeps a reference to the list it is given, not a copy, so whoever
 * changes that list must also call the matching notify method. A tap on a row is turned into its
 * adapter position, and that position is passed with the item to the listener, which may be
 * assigned any time after construction.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

import models.OptionItem;
import views.ViewInflater;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Read live by getItemCount and onBindViewHolder, so a removal made elsewhere must be followed
     * by notifyItemRemoved or the adapter indexes past the end.
     */
    public final ArrayList<OptionItem> categories;
    /**
     * Left null until the owner sets it; taps are ignored while it is null.
     */
    public CategoryItemClickListener listener;

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public CategoryViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.text);
            view.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (outerAdapter().listener != null) {
                        int absoluteAdapterPosition = CategoryViewHolder.this.getAbsoluteAdapterPosition();
                        // NO_POSITION is returned while the row is being removed or has not been
                        // laid out yet, and using it as an index would throw.
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        CategoryAdapter outerAdapter = outerAdapter();
                        outerAdapter.listener.onItemClick(categories.get(absoluteAdapterPosition), absoluteAdapterPosition);
                    }
                }
            });
        }

        final CategoryAdapter outerAdapter() {
            return CategoryAdapter.this;
        }
    }

    public interface CategoryItemClickListener {
        void onItemClick(OptionItem item, int position);
    }

    public CategoryAdapter(ArrayList<OptionItem> arrayList) {
        new ArrayList<>();
        this.categories = arrayList;
    }

    @Override
    public final int getItemCount() {
        return this.categories.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((CategoryViewHolder) viewHolder).nameView.setText(this.categories.get(i).name);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // All rows share one layout, so the view-type argument is not used.
        return new CategoryViewHolder(ViewInflater.inflate(viewGroup, R.layout.item_h_option_item_1, viewGroup, false));
    }
}
