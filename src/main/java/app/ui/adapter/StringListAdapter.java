/*
 * Lists DesiredProduct items, each as a numbered "N. title - subtitle" line followed by one text
 * row per string in its details list. onCreateViewHolder keeps the parent's context, which
 * onBindViewHolder needs to build those rows. The rows are created anew on every bind, after the
 * old ones are removed.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesiredProduct;

import java.util.ArrayList;

import app.util3.ViewUtils;
import urls.UrlBuilder;

public final class StringListAdapter extends RecyclerView.Adapter {

    /**
     * Must be assigned before the adapter is attached; the class does not set it, and size() on
     * null throws.
     */
    public ArrayList<DesiredProduct> items;
    /**
     * Set from the parent in onCreateViewHolder, so it is ready before any bind builds rows.
     */
    public Context context;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final LinearLayout bulletContainer;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvName);
            bulletContainer = itemView.findViewById(R.id.vListContainer);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = UrlBuilder.inflate(parent, R.layout.item_string_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder vh = (ItemViewHolder) holder;

        // The item and the number come from getBindingAdapterPosition rather than the position
        // argument.
        DesiredProduct item = items.get(vh.getBindingAdapterPosition());
        // The number is one-based: the item at position 0 reads "1. " followed by its title, " - "
        // and its subtitle.
        String title = (vh.getBindingAdapterPosition() + 1) + ". " + item.title + " - " + item.subtitle;
        vh.titleView.setText(title);

        // Clear old bullets
        vh.bulletContainer.removeAllViews();

        // Add new bullet rows
        ArrayList<String> bullets = item.details;
        if (bullets != null && bullets.size() > 0) {
            for (int i = 0; i < bullets.size(); i++) {
                // A null or empty details list adds no rows, so the container stays empty after
                // removeAllViews.
                TextView tv = new TextView(context);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                tv.setLayoutParams(params);
                tv.setGravity(Gravity.START);
                tv.setText(bullets.get(i));
                tv.setTextColor(Color.BLACK);

                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                int dp4 = ViewUtils.dimenToPixels(context, 4);
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                // Top and bottom padding both come from ViewUtils.dimenToPixels(context, 4); left
                // and right are 0.
                tv.setPadding(0, dp4, 0, ViewUtils.dimenToPixels(context, 4));

                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                vh.bulletContainer.addView(tv);
            }
        }
    }

}
