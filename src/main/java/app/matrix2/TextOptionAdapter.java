/*
 * Shows a list of name pairs as two-line rows: the first value as the title and the second as the
 * subtitle. Both lines use the theme's "sort_fg_color". Rows have no click handling.
 */
package app.matrix2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.common.models.NamePair;

import java.util.ArrayList;

import views.ViewInflater;

import theme.ThemeColors;

public final class TextOptionAdapter extends RecyclerView.Adapter {
    public ArrayList<NamePair> items;
    /**
     * Holds the row view inflated most recently, replaced on each onCreateViewHolder call.
     */
    public View inflatedView;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TextOptionHolder holder = (TextOptionHolder) viewHolder;
        NamePair namePair = this.items.get(position);
        holder.getClass();
        String first = namePair.first;
        holder.titleView.setText(first);
        String second = namePair.second;
        holder.subtitleView.setText(second);
        // The colour is applied on every bind, so recycled rows take the current theme value.
        holder.titleView.setTextColor(ThemeColors.getColor("sort_fg_color"));
        holder.subtitleView.setTextColor(ThemeColors.getColor("sort_fg_color"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout and view ids are raw resource ids, so they must match the layout that holds
        // both text views.
        this.inflatedView = ViewInflater.inflate(parent, 2131558598, parent, false);
        return new TextOptionHolder(this.inflatedView);
    }

    public static final class TextOptionHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView subtitleView;

        public TextOptionHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(2131364324);
            this.subtitleView = (TextView) itemView.findViewById(2131364323);
        }
    }
}
