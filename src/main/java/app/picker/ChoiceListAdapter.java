/*
 * Shows a list of strings as selectable rows, each with an optional themed radio button. The index
 * constructor marks a row by position and lets the caller hide the radios. The value constructor
 * always shows radios and marks rows whose text matches a string. Tapping a row stores its
 * position, rebinds every row so only the new choice shows as selected, then reports the index and
 * text to the listener.
 */
package app.picker;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import theme.ThemeColors;
import urls.UrlBuilder;
import com.evravan.jewelflowpro.R;

public final class ChoiceListAdapter extends RecyclerView.Adapter {
    /**
     * Compared case-insensitively with each item during binding, and set only by a constructor.
     */
    public final String selectedValue;
    public final Boolean radioVisible;
    public View rootView;
    public final ArrayList<String> items;
    public final ChoiceListener listener;
    /**
     * Starts at -1 in the value constructor, so no row is checked by position until a tap.
     */
    public int selectedIndex;

    public interface ChoiceListener { void onChoiceSelected(int index, String value); }

    public ChoiceListAdapter(ArrayList<String> items, int selectedIndex, boolean radioVisible, ChoiceListener listener) {
        selectedValue="";
        this.items = items;
        this.listener = listener;
        this.selectedIndex = selectedIndex;
        this.radioVisible = radioVisible;
    }

    public final class ChoiceViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final RadioButton radioButton;

        public ChoiceViewHolder(View view) {
            super(view);
            LinearLayout rootLinear = view.findViewById(R.id.rootLinear);
            titleView = view.findViewById(R.id.title);
            radioButton = view.findViewById(R.id.selectionImage);
            // Read from the enclosing adapter when each holder is built, so changing visibility
            // needs new holders.
            if(radioVisible){
                radioButton.setButtonTintList(ColorStateList.valueOf(ThemeColors.getColor("highlight_color")));
                radioButton.setHighlightColor(ThemeColors.getColor("highlight_color"));
                radioButton.setVisibility(View.VISIBLE);
            }else {radioButton.setVisibility(View.GONE);}
            titleView.setTextColor(ThemeColors.getColor("sort_fg_color"));
            rootLinear.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onClick(View view) {
                    int position = getBindingAdapterPosition();
                    // A holder whose position is pending or removed reports NO_POSITION. Without
                    // this check, items.get(-1) would throw.
                    if (position == RecyclerView.NO_POSITION) return;
                    getAdapter().selectedIndex = position;
                    // A full rebind is needed so the row that was checked before gets unchecked,
                    // not only the tapped one.
                    getAdapter().notifyDataSetChanged();
                    String selectedValue = getAdapter().items.get(getAdapter().selectedIndex);

                    if (getAdapter().listener != null) {
                        // Null or empty items still become selected visually but are never
                        // reported to the listener.
                        if (selectedValue != null && !selectedValue.isEmpty()) {
                            getAdapter().listener.onChoiceSelected(getAdapter().selectedIndex,  selectedValue);
                        }
                    }
                }
            });
        }

        private ChoiceListAdapter getAdapter() {
            return ChoiceListAdapter.this;
        }
    }

    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChoiceViewHolder viewHolder = (ChoiceViewHolder) holder;
        // The radio is checked if either rule matches. With value "Gold", the row "gold" is
        // checked even though selectedIndex is -1.
        viewHolder.radioButton.setChecked((position == selectedIndex) || items.get(position).equalsIgnoreCase((selectedValue)));
        String item =  items.get(position);
        viewHolder.titleView.setText(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holds only the most recently inflated row, overwritten by each new holder.
        rootView = UrlBuilder.inflate(parent, R.layout.cardview_selection, parent, false);
        return new ChoiceViewHolder(rootView);
    }

    /**
     * Value mode: the selection comes from matching text, not from an index.
     */
    public ChoiceListAdapter(ArrayList<String> items, String value, ChoiceListener listener) {
        this.selectedIndex = -1;
        this.radioVisible=true;
        this.items = items;
        this.listener = listener;
        this.selectedValue = value;
    }
}
