/*
 * Lists FilterForm options in a RecyclerView and tracks one highlighted row in selectedPosition.
 * Both row taps and D-pad up/down keys change that row. A tap stores the holder's layout position,
 * rebinds the list and then reports the position to clickListener. The key listener attached in
 * onAttachedToRecyclerView moves the highlight through moveSelection and scrolls to it without
 * calling clickListener. onBindViewHolder reads selectedPosition to mark and colour the chosen
 * row, so options must be set before the list is shown.
 */
package app.filter;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.FilterForm;

import java.util.ArrayList;

import urls.UrlBuilder;

import callbacks.FilterOptionClickListener;

import theme.ThemeColors;

/**
 * options is read without a null check by getItemCount and onBindViewHolder; selectedPosition
 * starts at 0 unless assigned, so the first row begins highlighted.
 */
public final class FilterOptionAdapter extends RecyclerView.Adapter {
    public FilterOptionClickListener clickListener;

    public ArrayList<FilterForm> options;

    public int selectedPosition;

    /**
     * Holds the most recently inflated row view; each onCreateViewHolder call overwrites it.
     */
    public View inflatedView;

    /**
     * Looks up the row's views once and installs its click handler; the hairline colour is set
     * here because it is the same for every item.
     */
    public final class OptionViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public final ImageView icon;

        public final RelativeLayout container;

        public final View divider;

        public OptionViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title);
            this.icon = (ImageView) view.findViewById(R.id.icon);
            this.container = (RelativeLayout) view.findViewById(R.id.rl_user_container);
            View dividerView = view.findViewById(R.id.divider_one);
            this.divider = dividerView;
            dividerView.setBackgroundColor(ThemeColors.getColor("filter_content_hairline_color"));
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    FilterOptionAdapter adapter = FilterOptionAdapter.this;
                    // A holder that is being removed or is not yet laid out reports NO_POSITION,
                    // and storing that would put -1 into selectedPosition.
                    if (getLayoutPosition() == RecyclerView.NO_POSITION) return;
                    // The old row is notified before selectedPosition changes so that it rebinds
                    // unhighlighted; notifyDataSetChanged then rebinds every row, including the
                    // newly selected one.
                    adapter.notifyItemChanged(adapter.selectedPosition);
                    adapter.selectedPosition = getLayoutPosition();
                    adapter.notifyDataSetChanged();
                    if (adapter.clickListener != null) {
                        adapter.clickListener.onItemSelected(getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * Moves the selection by {@code delta} rows if the target row exists and scrolls to it.
     */
    public static boolean moveSelection(FilterOptionAdapter adapter, RecyclerView.LayoutManager layoutManager, int delta) {
        // Example: with 5 options and selectedPosition 4, delta 1 gives 5, which fails the bound
        // check, so nothing changes and false lets the key event pass on; delta -1 gives 3, and
        // rows 4 and 3 are rebound.
        int newPos = adapter.selectedPosition + delta;
        if (newPos >= 0 && newPos < adapter.options.size()) {
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.selectedPosition = newPos;
            adapter.notifyItemChanged(newPos);
            layoutManager.scrollToPosition(adapter.selectedPosition);
            return true;
        }
        return false;
    }

    @Override
    public final int getItemCount() {
        return this.options.size();
    }

    @Override
    public final void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Only ACTION_DOWN (0) moves the selection, so a press moves once instead of on
                // both its down and up events.
                if (event.getAction() == 0) {
                    FilterOptionAdapter adapter = FilterOptionAdapter.this;
                    // Key code 20 is KEYCODE_DPAD_DOWN and 19 is KEYCODE_DPAD_UP; the boolean from
                    // moveSelection decides whether the event is consumed.
                    if (keyCode == 20) {
                        return moveSelection(adapter, layoutManager, 1);
                    } else if (keyCode == 19) {
                        return moveSelection(adapter, layoutManager, -1);
                    }
                    return false;
                }
                return false;
            }
        });
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OptionViewHolder holder2 = (OptionViewHolder) holder;
        FilterForm form = this.options.get(position);
        // A null entry leaves the holder showing whatever it was last bound to.
        if (form != null) {
            String userName = form.subtitle;
            holder2.title.setText(userName);
            int colorTitleFg = ThemeColors.getColor("filter_option_types_title_fg_color");
            holder2.title.setTextColor(colorTitleFg);
            holder2.itemView.setSelected(this.selectedPosition == position);
            // VISIBLE (0) shows the tinted icon for enabled options; INVISIBLE (4) hides it but
            // keeps its space, so titles stay aligned.
            if (form.enabled) {
                holder2.icon.setVisibility(0);
                holder2.icon.setColorFilter(ThemeColors.getColor("filter_option_title_fg_color"));
            } else {
                holder2.icon.setVisibility(4);
            }
            // The background is chosen from the container's selected state, read after
            // itemView.setSelected above; 0 is a transparent colour.
            if (holder2.container.isSelected()) {
                int color = ThemeColors.getColor("filter_option_selected_bg_color");
                holder2.container.setBackgroundColor(color);
            } else {
                holder2.container.setBackgroundColor(0);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.inflatedView = UrlBuilder.inflate(parent, R.layout.item_user, parent, false);
        return new OptionViewHolder(this.inflatedView);
    }
}
