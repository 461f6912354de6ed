/*
 * Lists strings in rows numbered from the list size down to 1, giving each row a background of
 * bgColor and a label and action icon tinted with fgColor. Holders find their row layout and label
 * through UrlBuilder.findStyledView and RemoteConfigHelper.findThemedView with theme keys. Binding
 * passes the number prefix and the item text to RemoteConfigHelper.appendToView for the index
 * view.
 */
package ui.login;

import urls.UrlBuilder;
import app.config.RemoteConfigHelper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import com.evravan.jewelflowpro.R;

public final class LoginListAdapter extends RecyclerView.Adapter {

    /**
     * Colours are read on every bind, so new values reach only rows bound after they are assigned.
     */
    public int bgColor, fgColor;
    /**
     * Must be set before the adapter is used, since both the count and the numbering read its
     * size.
     */
    public ArrayList<String> items;

    public final class ItemHolder extends RecyclerView.ViewHolder {
        public final TextView indexView;
        public final LinearLayout rowLayout;
        public final TextView labelView;
        public final ImageButton iconButton;

        public ItemHolder(View view) {
            super(view);
            indexView = view.findViewById(R.id.tv_row_index);
            // The row layout lookup takes the already-found index view, and the label lookup takes
            // the row layout, so these three lookups must stay in this order.
            rowLayout = (LinearLayout) UrlBuilder.findStyledView("login_register_fg_color", indexView, view, R.id.ll_list_row);
            labelView = (TextView) RemoteConfigHelper.findThemedView("login_register_bg_color", rowLayout, view, R.id.tv_row_label);
            iconButton = view.findViewById(R.id.ib_row_action);
            this.indexView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Clicks on the index do nothing.
                }
            });
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(UrlBuilder.inflate(parent, R.layout.item_login_list, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemHolder holder = (ItemHolder) viewHolder;
        // Entries are numbered in reverse order.
        int index = (this.items.size() - position);
        RemoteConfigHelper.appendToView(new StringBuilder().append(index).append(". "),
                items.get(position), holder.indexView);
        holder.rowLayout.setBackgroundColor(this.bgColor);
        holder.labelView.setTextColor(this.fgColor);
        holder.iconButton.setColorFilter(this.fgColor);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
