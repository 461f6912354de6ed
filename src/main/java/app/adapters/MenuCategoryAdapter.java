/*
 * Shows StaticPages categories as tappable rows and hands the tapped position to a
 * PositionCallback, which resolves the category itself. Colors come from ThemeColors once, when
 * the adapter is built, and each holder applies them at creation. While binding, a row shows its
 * arrow icon only when the page has at least one subcategory.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.StaticPages;

import java.util.ArrayList;

import app.callbacks.PositionCallback;
import app.util3.AppSession;
import theme.ThemeColors;

public final class MenuCategoryAdapter extends RecyclerView.Adapter {
    public final ArrayList<StaticPages> categories;
    public final int itemLayout;
    public final PositionCallback listener;
    /**
     * Read once at construction, so theme changes made later do not reach this adapter.
     */
    public final int textColor = ThemeColors.getColor("menu_text_color");
    public final int separatorColor = ThemeColors.getColor("menu_separator_color");

    public MenuCategoryAdapter(ArrayList<StaticPages> arrayList, PositionCallback positionCallback) {
        this.categories = arrayList;
        this.itemLayout = R.layout.menu_category_item;
        this.listener = positionCallback;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        StaticPages pageItem = this.categories.get(i);
        categoryViewHolder.titleText.setText(pageItem.getItem());
        ImageView imageView = categoryViewHolder.arrowIcon;
        ArrayList<StaticPages> arrayList = pageItem.getStaticPagesSubCategory();
        // A null or empty subcategory list hides the arrow (8 is GONE); otherwise it is shown (0
        // is VISIBLE). Both branches set visibility because a recycled holder keeps whatever the
        // previous row left.
        if (arrayList == null || arrayList.size() <= 0) {
            imageView.setVisibility(8);
        } else {
            imageView.setVisibility(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.itemLayout, viewGroup, false));
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final ImageView arrowIcon;
        public final View separator;

        public CategoryViewHolder(View view) {
            super(view);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layoutItem);
            this.titleText = view.findViewById(R.id.txtTitle);
            this.arrowIcon = view.findViewById(R.id.imgIcon);
            this.separator = view.findViewById(R.id.separator);
            this.titleText.setTextColor(textColor);
            this.arrowIcon.setColorFilter(textColor);
            // With exactly one category when the holder is built, the separator is transparent;
            // otherwise it takes separatorColor, and the "single" app_menu_breakup setting below
            // then hides it outright.
            if (MenuCategoryAdapter.this.categories.size() == 1) {
                this.separator.setBackgroundColor(0);
            } else {
                this.separator.setBackgroundColor(separatorColor);
            }
            if (AppSession.getInstance().settings.containsKey("app_menu_breakup") && AppSession.getInstance().settings.get("app_menu_breakup").equalsIgnoreCase("single")) {
                this.separator.setVisibility(8);
            }
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Taps on a holder with no adapter position are skipped; otherwise the current
                    // position, not the bind-time index, is passed on, so it still matches
                    // categories after items move.
                    if (CategoryViewHolder.this.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                    CategoryViewHolder.this.outerAdapter().listener.onPosition(CategoryViewHolder.this.getBindingAdapterPosition());
                }
            });
        }

        final MenuCategoryAdapter outerAdapter() {
            return MenuCategoryAdapter.this;
        }
    }
}
