/*
 * RecyclerView adapter that lists categories by name with an optional count badge, all coloured
 * from ThemeColors lookups. Text, badge and separator colours are read once when the adapter is
 * built and applied on every bind. Rows on the home screen also get their own cell background and
 * text colour. AppSession settings are read on each bind to decide whether the badge appears. Row
 * taps go to the IndexCallback with the row's position at the time of the tap.
 */
package app.adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.IndexCallback;
import theme.ThemeColors;
import app.util3.AppSession;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CategoryRef;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter {
    public final int countBadgeBackground;
    public final int countBadgeForeground;
    public final IndexCallback clickListener;
    public final int itemLayoutRes;
    public final ArrayList<CategoryRef> items;
    public final int menuSeparatorColor;
    /**
     * Resolved when the field initialiser runs, which is before the constructor body.
     */
    public final int menuTextColor = ThemeColors.getColor("menu_text_color");
    public final String screenName;
    /**
     * The constructor always sets this to true, so in practice the badge depends only on the two
     * settings checked in onBindViewHolder.
     */
    public final boolean showCounts;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it appear once the adapter
     * is notified.
     */
    public CategoryAdapter(ArrayList<CategoryRef> items, String screenName, IndexCallback indexCallback) {
        this.items = items;
        this.itemLayoutRes = R.layout.list_item_category;
        this.countBadgeBackground = ThemeColors.getColor("count_badge_background");
        this.countBadgeForeground = ThemeColors.getColor("count_badge_foreground");
        this.menuSeparatorColor = ThemeColors.getColor("menu_separator_color");
        this.screenName = screenName;
        this.showCounts = true;
        this.clickListener = indexCallback;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        // The default text colour is applied first so that the home-screen branch below can
        // override it.
        categoryViewHolder.nameView.setTextColor(this.menuTextColor);
        String screen = this.screenName;
        TextView nameView = categoryViewHolder.nameView;
        // Matching ignores case, so "Home_Screen" also takes the home styling.
        if (screen.equalsIgnoreCase("home_screen")) {
            categoryViewHolder.container.setBackgroundColor(ThemeColors.getColor("menu_cell_bg_color"));
            nameView.setTextColor(ThemeColors.getColor("menu_cell_fg_color"));
        }
        TextView countView = categoryViewHolder.countView;
        countView.setTextColor(this.countBadgeForeground);
        // The background resource has to be set before the cast below, which relies on oval_badge
        // producing a GradientDrawable whose fill is then recoloured.
        countView.setBackgroundResource(R.drawable.oval_badge);
        ((GradientDrawable) countView.getBackground()).setColor(this.countBadgeBackground);
        categoryViewHolder.divider.setBackgroundColor(this.menuSeparatorColor);
        CategoryRef categoryRef = this.items.get(i);
        nameView.setText(categoryRef.name);
        // The badge shows only when show_hide_category_counts is "show" and show_category_count is
        // anything other than "no", with case ignored in both. For example, "show" with "No" hides
        // it and "show" with "yes" shows it. Any other value of the first setting hides it.
        if (this.showCounts && AppSession.getInstance().settings.get("show_hide_category_counts").equalsIgnoreCase("show")) {
            if (AppSession.getInstance().settings.get("show_category_count").toLowerCase().equals("no")) {
                // 8 is View.GONE, so a hidden badge takes no space. 0 is View.VISIBLE.
                countView.setVisibility(8);
                return;
            } else {
                countView.setVisibility(0);
                countView.setText(categoryRef.count);
                return;
            }
        }
        countView.setVisibility(8);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView.
        return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.itemLayoutRes, viewGroup, false));
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container;
        public final TextView countView;
        public final View divider;
        public final TextView nameView;

        public CategoryViewHolder(View view) {
            super(view);
            this.container = (LinearLayout) view.findViewById(R.id.container);
            this.nameView = (TextView) view.findViewById(R.id.category_name);
            this.countView = (TextView) view.findViewById(R.id.category_count);
            this.divider = view.findViewById(R.id.divider);
            // The listener is attached once per holder, not on every bind, so the position has to
            // be read when the click happens.
            this.container.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View clickedView) {
                    CategoryViewHolder categoryViewHolder = CategoryViewHolder.this;
                    // The position is NO_POSITION (-1) if the row was removed before the
                    // click, and the click is ignored.
                    if (categoryViewHolder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                    CategoryAdapter.this.clickListener.onIndex(categoryViewHolder.getBindingAdapterPosition());
                }
            });
        }
    }
}
