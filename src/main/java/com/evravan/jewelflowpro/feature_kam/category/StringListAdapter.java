/*
 * Shows a list of strings, each row with a remove icon. The adapter keeps a reference to the given
 * list, not a copy. A tap on the icon resolves the row's current position and passes only that
 * index to the remove listener. The adapter never changes the list itself, so the listener must
 * remove the item and call notifyItemRemoved.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

import views.ViewInflater;

import java.util.ArrayList;

public final class StringListAdapter extends RecyclerView.Adapter {
    /**
     * Read live for the count and row text; any outside change needs a notify call.
     */
    public final ArrayList<String> items;
    /**
     * Null until set; remove taps are ignored while it is null.
     */
    public StringItemRemoveListener listener;

    public final class StringViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public StringViewHolder(View view) {
            super(view);
            // Only the remove icon is clickable, not the whole row.
            TextView textView = (TextView) view.findViewById(R.id.text);
            this.textView = textView;
            ((ImageView) view.findViewById(R.id.imgRemove)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (StringViewHolder.this.outerAdapter().listener != null) {
                        int absoluteAdapterPosition = getAbsoluteAdapterPosition();
                        // NO_POSITION arrives during removal animations, when the row has no valid
                        // index.
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Only the index is passed, so the listener looks up or removes the string
                        // itself.
                        outerAdapter().listener.onItemRemove(absoluteAdapterPosition);
                    }
                }
            });
        }

        final StringListAdapter outerAdapter() {
            return StringListAdapter.this;
        }
    }

    public interface StringItemRemoveListener {
        void onItemRemove(int position);
    }

    public StringListAdapter(ArrayList<String> arrayList) {
        new ArrayList<>();
        this.items = arrayList;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((StringViewHolder) viewHolder).textView.setText(this.items.get(i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row shares the remove-item layout; the view type is not used.
        return new StringViewHolder(ViewInflater.inflate(viewGroup, R.layout.item_w_remove_item_1, viewGroup, false));
    }
}
