/*
 * Builds rows for a list of CategoryRef names and highlights the one row chosen at construction.
 * Every bind re-applies the title, arrow icon, background and divider colours, so a recycled row
 * never keeps a previous row's highlight. The selected position is final, so changing the
 * highlight needs a new adapter.
 */
package app.catalogue.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CategoryRef;

import java.util.ArrayList;

import theme.ThemeColors;

public final class CategoryAdapter extends ArrayAdapter<CategoryRef> {
    public final FragmentActivity host;
    public final ArrayList items;
    public final int rowLayoutId;
    /**
     * This value is compared with each bound position. A value outside 0 to count-1, such as -1,
     * highlights no row.
     */
    public final int selectedPosition;

    public CategoryAdapter(FragmentActivity fragment, ArrayList arrayList, int i) {
        super(fragment, R.layout.item_category_row, arrayList);
        this.host = fragment;
        this.items = arrayList;
        this.rowLayoutId = R.layout.item_category_row;
        this.selectedPosition = i;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        if (convertView == null) {
            // Inflating with parent but attachToRoot false gives the row the parent's layout
            // params without adding it to the parent.
            convertView = this.host.getLayoutInflater().inflate(this.rowLayoutId, parent, false);
            holder = new CategoryViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.category_row_container);
            holder.title = (TextView) convertView.findViewById(R.id.tv_wishlist_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.category_row_icon);
            holder.divider = convertView.findViewById(R.id.cart_session_divider_view);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        holder.title.setText(((CategoryRef) this.items.get(position)).name);
        // Theme colours are re-read from ThemeColors on every bind rather than cached in fields.
        holder.title.setTextColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"));
        holder.icon.setColorFilter(ThemeColors.getColor("mycatalogue_cell_title_fg_color"));
        holder.icon.setImageResource(R.drawable.ic_category_arrow);
        // Only the selected row uses the app colour category_selected_bg. For example, with
        // selectedPosition 2, only the third row gets it and every other row gets the theme cell
        // background.
        if (this.selectedPosition == position) {
            holder.container.setBackgroundColor(ContextCompat.getColor(this.host, R.color.category_selected_bg));
        } else {
            holder.container.setBackgroundColor(ThemeColors.getColor("mycatalogue_cell_bg_color"));
        }
        holder.divider.setBackgroundColor(ThemeColors.getColor("mycatalogue_cell_hairline_color"));
        return convertView;
    }

    /**
     * Caches the four child views found by id, so recycled rows skip the lookups.
     */
    public static final class CategoryViewHolder {
        public LinearLayout container;
        public TextView title;
        public ImageView icon;
        public View divider;
    }
}
