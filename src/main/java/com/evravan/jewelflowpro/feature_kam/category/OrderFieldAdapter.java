/*
 * Lists order fields in a RecyclerView, showing each field's name and control type, with a
 * dropdown icon on dropdown-type fields. The adapter reads the list it was given by reference, so
 * callers that remove entries, such as the delete reply handler, must notify it. A row tap
 * resolves the row's current adapter position and hands the field and that position to the
 * listener, if one is set.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

import models.FieldItem;
import theme.ThemeColors;
import views.ViewInflater;

import java.util.ArrayList;

public final class OrderFieldAdapter extends RecyclerView.Adapter {
    /**
     * Shared with the owning screen; its size is the item count, and removals elsewhere need a
     * matching notify call.
     */
    public final ArrayList<FieldItem> fields;
    /**
     * Optional; taps do nothing while it is null.
     */
    public OrderFieldClickListener listener;

    public final class OrderFieldViewHolder extends RecyclerView.ViewHolder {
        public final TextView labelView;
        public final TextView valueView;
        public final ImageView dropdownIcon;

        public OrderFieldViewHolder(View view) {
            super(view);
            this.labelView = (TextView) view.findViewById(R.id.text);
            this.valueView = (TextView) view.findViewById(R.id.value);
            this.dropdownIcon = (ImageView) view.findViewById(R.id.dropdownIcon);
            // Colours are applied once per holder, because every row takes the same theme colours.
            this.labelView.setTextColor(ThemeColors.getColor("fullscreen_label_color"));
            this.valueView.setTextColor(ThemeColors.getColor("fullscreen_value_color"));
            view.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (outerAdapter().listener != null) {
                        int absoluteAdapterPosition = OrderFieldViewHolder.this.getAbsoluteAdapterPosition();
                        // NO_POSITION means the row is being removed or not yet bound, and using
                        // it as an index would throw.
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        OrderFieldAdapter outerAdapter = outerAdapter();
                        // The field is looked up by the position at tap time, not at bind time, so
                        // it matches the current list after earlier removals.
                        outerAdapter.listener.onItemClick(fields.get(absoluteAdapterPosition), absoluteAdapterPosition);
                    }
                }
            });
        }

        final OrderFieldAdapter outerAdapter() {
            return OrderFieldAdapter.this;
        }
    }

    public interface OrderFieldClickListener {
        void onItemClick(FieldItem item, int position);
    }

    public OrderFieldAdapter(ArrayList<FieldItem> arrayList) {
        new ArrayList<>();
        this.fields = arrayList;
    }

    @Override
    public final int getItemCount() {
        return this.fields.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        OrderFieldViewHolder orderFieldViewHolder = (OrderFieldViewHolder) viewHolder;
        orderFieldViewHolder.labelView.setText(this.fields.get(i).fieldName);
        // The value column shows the control type itself, for example "Dropdown" or another type
        // name.
        orderFieldViewHolder.valueView.setText(this.fields.get(i).controlType);
        // Case-insensitive, so "dropdown" also shows the icon. Both branches set visibility
        // because holders are recycled, and setting only one branch would leave a stale icon on a
        // reused row. controlType must be non-null here.
        if (this.fields.get(i).controlType.equalsIgnoreCase("Dropdown")) {
            orderFieldViewHolder.dropdownIcon.setVisibility(View.VISIBLE);
        } else {
            orderFieldViewHolder.dropdownIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // All rows share one layout, so the view-type argument is not used.
        return new OrderFieldViewHolder(ViewInflater.inflate(viewGroup, R.layout.item_h_option_item_1, viewGroup, false));
    }
}
