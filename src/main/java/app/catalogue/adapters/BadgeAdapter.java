/*
 * Supplies list rows for CategoryRef entries, each showing a name and a count badge. Theme colours
 * are read once in the constructor and applied only when a row view is first inflated. Recycled
 * rows reuse the holder stored in the view's tag and only get new text. Whether the badge is
 * hidden depends on the session setting show_category_count, which is checked on every bind.
 */
package app.catalogue.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evravan.jewelflowpro.common.models.CategoryRef;

import java.util.ArrayList;

import app.util3.AppSession;

import theme.ThemeColors;
import com.evravan.jewelflowpro.R;

public final class BadgeAdapter extends ArrayAdapter<CategoryRef> {
    public final int menuBackgroundColor;
    public final int badgeBackgroundColor;
    public final int badgeForegroundColor;
    public final Context context;
    public final ArrayList items;
    public final int rowLayoutId;

    public BadgeAdapter(Context context, ArrayList arrayList) {
        super(context, R.layout.item_badge_row, arrayList);
        this.menuBackgroundColor = ThemeColors.getColor("menu_bg_color");
        this.badgeBackgroundColor = ThemeColors.getColor("count_badge_background");
        this.badgeForegroundColor = ThemeColors.getColor("count_badge_foreground");
        this.context = context;
        this.items = arrayList;
        this.rowLayoutId = R.layout.item_badge_row;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        BadgeViewHolder holder;
        if (convertView == null) {
            // The constructor's context is cast to Activity here, so passing any other Context
            // makes the first bind throw ClassCastException.
            convertView = ((Activity) this.context).getLayoutInflater().inflate(this.rowLayoutId, parent, false);
            holder = new BadgeViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_wishlist_name);
            holder.badge = (TextView) convertView.findViewById(R.id.badge_count_text);
            holder.title.setTextColor(this.menuBackgroundColor);
            holder.badge.setTextColor(this.badgeForegroundColor);
            holder.badge.setBackgroundResource(R.drawable.badge_background);
            ((GradientDrawable) holder.badge.getBackground()).setColor(this.badgeBackgroundColor);
            convertView.setTag(holder);
        } else {
            holder = (BadgeViewHolder) convertView.getTag();
        }
        CategoryRef ref = (CategoryRef) this.items.get(position);
        holder.title.setText(ref.name);
        holder.badge.setText(ref.count);
        // The setting is lower-cased before comparing, so "No", "NO" and "no" all hide the badge.
        // Any other value leaves the count shown.
        if (AppSession.getInstance().settings.get("show_category_count").toLowerCase().equals("no")) {
            // 8 is View.GONE, so the hidden badge takes no space in the row.
            holder.badge.setVisibility(8);
        } else {
            holder.badge.setText(ref.count);
        }
        return convertView;
    }

    /**
     * Caches both TextViews found by id, so findViewById runs only for newly inflated rows.
     */
    public static final class BadgeViewHolder {
        public TextView title;
        public TextView badge;
    }
}
