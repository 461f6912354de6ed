/*
 * Shows cart items as cards in a RecyclerView, optionally followed by one empty cell, choosing
 * each card's rounded-corner background by its position and tinting it from ThemeColors. Binding a
 * card reads AppSession settings and SessionManager's config store to decide which parts show: the
 * wastage badge, category description, product code and date text. Binding also rebuilds a
 * two-column JFGridView with one row per catalogue section. The holder classes are inner classes
 * that read the adapter's host at construction, so host must be set before the RecyclerView
 * creates any holder.
 */
package app.cart.ui;

import app.catalogue.data.CatalogueDetails;
import app.diamond.ui.GlideRequestManager;

import com.bumptech.glide.Glide;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.OrderItem;
import com.evravan.jewelflowpro.utils.jfview.JFGridView;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.util3.AppSession;
import app.util3.AppUtils;
import app.util3.DrawableFactory;
import app.util3.SessionManager;
import app.util3.ViewUtils;
import layout.LayoutUtils;
import theme.ThemeColors;
import urls.UrlBuilder;

public final class CartAdapter extends RecyclerView.Adapter {

    /**
     * Read on every count, type and bind call, so it must be non-null before the adapter is
     * attached; positions below its size are item cards.
     */
    public ArrayList<CatalogueDetails> items;
    /**
     * Context for the Glide load, for inflating attribute rows and for the tablet check in
     * CartItemViewHolder's constructor.
     */
    public FragmentActivity host;
    /**
     * When true the list holds exactly one row per item; when false one extra empty cell follows
     * the last item.
     */
    public boolean complete;

    // 15: trailing empty cell, 20: cart item
    @Override
    public int getItemViewType(int position) {
        // With 3 items positions 0 to 2 give type 20 and position 3, the appended cell, gives 15;
        // an empty list gives 15 for every position.
        return items.size() == 0 ? 15 : (items.size() > position ? 20 : 15);
    }

    @Override
    public int getItemCount() {
        // With 3 items and complete false the count is 4. With an empty list and complete true the
        // count is 0, so nothing is shown, not even the empty cell.
        return complete == true ? items.size() : items.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        if (vh instanceof EmptyViewHolder) {
            EmptyViewHolder holder = (EmptyViewHolder)vh;
            // With no items the empty cell is the only row and gets both ends rounded; otherwise
            // it sits under the items and rounds only the bottom.
            if (items.size() == 0)
                holder.container.setBackgroundResource(R.drawable.rounded_top_bottom_item_bg);
            else
                holder.container.setBackgroundResource(R.drawable.rounded_bottom_item_bg);
            // The tint replaces the drawable's colour with the theme's cell background via SRC_IN,
            // keeping the rounded shape.
            holder.container.getBackground().setColorFilter(ThemeColors.getColor("cart_cell_bg_color"), PorterDuff.Mode.SRC_IN);
        } else if (vh instanceof CartItemViewHolder) {
            CartItemViewHolder holder = (CartItemViewHolder)vh;
            // The single-item check comes first, so a lone card gets both ends rounded. With 3
            // items, position 0 rounds the top, 2 rounds the bottom and 1 gets the square middle
            // background.
            if (items.size() == 1)
                holder.imageRow.setBackgroundResource(R.drawable.rounded_top_bottom_item_bg);
            else if (position == 0)
                holder.imageRow.setBackgroundResource(R.drawable.rounded_top_item_bg);
            else if (position == items.size() - 1)
                holder.imageRow.setBackgroundResource(R.drawable.rounded_bottom_item_bg);
            else
                holder.imageRow.setBackgroundResource(R.drawable.item_bg);
            holder.imageRow.getBackground().setColorFilter(ThemeColors.getColor("cart_cell_bg_color"), PorterDuff.Mode.SRC_IN);

            CatalogueDetails item = items.get(position);
            {
                String cdn      = AppSession.getInstance().settings.get("cdn");
                // The URL is a plain concatenation of the "cdn" setting, the thumbnail path and
                // the image path, with no separator added between them.
                String base     = cdn + item.thumbnailUrl + item.imageUrl;
                Context context = this.host;
                {
                    // The request is built from the application context, so its lifetime follows
                    // the application rather than the host activity; the same drawable covers both
                    // loading and failure.
                    GlideRequestManager glReqManager = (GlideRequestManager) Glide.with(context.getApplicationContext());
                    glReqManager.loadString(base)
                        .error(R.drawable.default_diamond_image)
                        .placeholder(R.drawable.default_diamond_image)
                        .into(holder.thumbnail);
                }
            }
            {
                // The badge is shown only when show_wastage is "1", the item has at least one
                // filter, and the first filter has both a non-empty background colour and a
                // non-empty border colour; every other case hides it.
                boolean allow = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "show_wastage").equalsIgnoreCase("1");
                if (allow) {
                    if (item.filters != null
                     && item.filters.size() > 0) {
                        OrderItem.LabourDetail labour = item.filters.get(0);
                        if (labour.badgeBgColor == null
                         || labour.badgeBgColor.isEmpty())
                            holder.wastageIcon.setVisibility(View.GONE);
                        else if (labour.badgeBorderColor == null
                              || labour.badgeBorderColor.isEmpty())
                            holder.wastageIcon.setVisibility(View.GONE);
                        else {
                            // The factory instance is created lazily here before its static method
                            // is called.
                            if (DrawableFactory.instance == null)
                                DrawableFactory.instance =
                                new DrawableFactory();

                            // Both colour strings go through ThemeColors.parseColor, and the
                            // resulting oval border drawable becomes the badge image.
                            holder.wastageIcon.setImageDrawable(
                                DrawableFactory.createOvalBorder(ThemeColors.parseColor(labour.badgeBgColor), ThemeColors.parseColor(labour.badgeBorderColor)));
                            holder.wastageIcon.setVisibility(View.VISIBLE);
                        }
                    } else
                        holder.wastageIcon.setVisibility(View.GONE);
                } else
                    holder.wastageIcon.setVisibility(View.GONE);
            }
            {
                String eval = AppSession.getInstance().settings.get("show_category_desc_cart_app");
                // The category row needs the setting to equal "show" in any case and a non-empty
                // description; the label text itself also comes from settings.
                if (eval.equalsIgnoreCase("show")
                && !item.description.isEmpty()) {
                    holder.categoryRow.setVisibility(View.VISIBLE);
                    holder.categoryLabel.setText(AppSession.getInstance().settings.get("category_desc_label_cart_app"));
                    holder.categoryValue.setText(item.description);
                } else
                    holder.categoryRow.setVisibility(View.GONE);
            }
            {
                // The code line shows only for "Yes" (any case). When cart_grouped_code_based_on
                // is "mfg_code" it shows the subtitle; otherwise it shows the title.
                boolean show = AppSession.getInstance().settings.get("show_mfg_code_or_search_item_code_in_cart_wishlist").equalsIgnoreCase("Yes");
                if (show) {
                    holder.codeView.setVisibility(View.VISIBLE);
                    boolean enable = AppSession.getInstance().settings.get("cart_grouped_code_based_on").equalsIgnoreCase("mfg_code");
                    if (enable)
                        holder.codeView.setText(item.subtitle);
                    else
                        holder.codeView.setText(item.title);
                } else
                    holder.codeView.setVisibility(View.GONE);
            }
            {
                // Holders are recycled, so the grid is emptied on each bind; otherwise rows from
                // an earlier item would stay alongside the new ones.
                holder.attributesGrid.items.clear();
                holder.attributesGrid.scheduleLayout();
                int size = item.sections.size(), count = 0;
                for (int i = 0; i < size; i++) {
                    CatalogueDetails.CatalogueSection section = item.sections.get(i);
                    holder.attributesGrid.setColCount(2);
                    {
                        View row = View.inflate(this.host, R.layout.exp_section_details_cell, null);
                        LinearLayout ll_label_parent =
                            (LinearLayout)row.findViewById(R.id.ll_label_parent);
                        TextView tv_copy_label =
                            (TextView)row.findViewById(R.id.tv_copy_label);
                        TextView tv_copy_ref =
                            (TextView)row.findViewById(R.id.tv_copy_ref);
                        ImageView iv_drop_down = (ImageView)row.findViewById(R.id.iv_drop_down_cart);
                        ll_label_parent.setVisibility(View.VISIBLE);
                        // Each section row shows "heading:" followed by the section label, both in
                        // the cell foreground colour.
                        tv_copy_label.setText(section.heading + ":");
                        tv_copy_label.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));

                        tv_copy_ref.setText(section.label);
                        tv_copy_ref.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));

                        iv_drop_down.setColorFilter(ThemeColors.getColor("cart_cell_fg_color"));
                        // The drop-down arrow appears only when the section has two or more
                        // entries; null or single-entry sections hide it.
                        if (section.items != null && section.items.size() > 1) {
                            iv_drop_down.setVisibility(View.VISIBLE);
                        } else
                            iv_drop_down.setVisibility(View.GONE);

                        // A footer of "b" (any case) makes the row span both columns; any other
                        // footer takes one.
                        holder.attributesGrid.addItem(row,
                            count,
                            section.footer.equalsIgnoreCase("b") ? 2 : 1);
                    }
                    // The count always equals the loop index, so each row's position in the grid
                    // follows the section order.
                    ++count;
                }
            }
            {
                // Blank or whitespace-only date text hides the whole container; otherwise the text
                // is shown as is.
                if (item.dateText.trim().equalsIgnoreCase("")) {
                    holder.cellContainer.setVisibility(View.GONE);
                } else {
                    holder.cellContainer.setVisibility(View.VISIBLE);
                    holder.descriptionView.setText(item.dateText);
                    holder.descriptionView.setTextColor(
                        this.host.getResources().getColor(R.color.grey500));
                }
                holder.descriptionView.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Type 15 inflates the empty cell; any other type inflates an item card.
        if (type == 15) {
            int layout = R.layout.cart_empty_cell;
            View vw = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new EmptyViewHolder(vw);
        } else {
            int layout = R.layout.cart_item_cell;
            View vw = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new CartItemViewHolder(vw);
        }
    }

    public final class EmptyViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container;
        public EmptyViewHolder(View row) {
            super(row);
            // The container is the view that onBindViewHolder gives a background and tint.
            this.container = row.findViewById(R.id.ll_empty_layout);
        }
    }

    /**
     * Finds the card's views once, applies fixed text colours, hides controls the cart does not
     * use, and on tablets replaces the image cell's weighted width with a fixed width.
     */
    public final class CartItemViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout cellContainer, imageRow, categoryRow;
        public final TextView codeView, categoryLabel, categoryValue, descriptionView;
        public final ImageView wastageIcon, thumbnail;
        public final JFGridView attributesGrid;
        public CartItemViewHolder(View row) {
            super(row);
            View imageCell                =
                (RelativeLayout)row.findViewById(R.id.rl_image_cell);
            LinearLayout rl_image_parent  =
                (LinearLayout)row.findViewById(R.id.rl_image_parent);
            this.attributesGrid           =
                (JFGridView)row.findViewById(R.id.rl_main_parent);
            this.categoryRow              =
                (LinearLayout)row.findViewById(R.id.ll_category_row);
            this.categoryLabel            =
                (TextView)row.findViewById(R.id.tv_category_label);
            this.categoryValue            =
                (TextView)row.findViewById(R.id.tv_category_value);
            // These colours are set once per holder, since binding never changes them.
            this.categoryLabel.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            this.categoryValue.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            // ViewUtils.instance is created if absent before its tablet check runs.
            if (ViewUtils.instance == null) ViewUtils.instance = new ViewUtils();
            Context context = CartAdapter.this.host;
            // Tablets use a fixed image width taken from the settings.
            if (ViewUtils.isTabletCheck(context)) {
                LinearLayout.LayoutParams params = 
                    (LinearLayout
                        .LayoutParams)imageCell.getLayoutParams();
                if (ViewUtils.instance == null) ViewUtils.instance = new ViewUtils();

                String v = AppSession.getInstance().settings.get("image_width_in_cart_for_ipad");
                // The setting is normalised by AppUtils.toDecimalString before parsing; a value
                // that still is not numeric makes Float.parseFloat throw NumberFormatException
                // here.
                v = AppUtils.toDecimalString(v);
                float fval = Float.parseFloat(v);
                // A setting of "120" becomes dpToPixels(context, 120f) as the width in pixels.
                params.width = ViewUtils.dpToPixels(context, fval);
                // A weight of zero stops the parent's weight distribution from overriding the
                // fixed width.
                params.weight = 0;
                {
                    imageCell.setLayoutParams(params);
                    // The image parent's weight and the grid's margins are adjusted to suit the
                    // fixed-width image.
                    LayoutUtils.setWeight(rl_image_parent, 100f);
                    LayoutUtils.setMargins(attributesGrid, 0, 200);
                }
            }
            this.imageRow = (LinearLayout)row.findViewById(R.id.ll_row_container);
            // The container is looked up through UrlBuilder with the cell background key and
            // imageRow, then stored for the date-text visibility toggle during bind.
            this.cellContainer =
                (LinearLayout)UrlBuilder.applyBackgroundAndFind("cart_cell_bg_color", imageRow, row, R.id.ll_container_view);
            {
                // The favourite icon, drop-down arrow and caret are hidden for every cart card.
                ImageView iv_image_favorite = (ImageView)row.findViewById(R.id.iv_image_favorite);
                iv_image_favorite.setVisibility(View.GONE);
                
                ImageView iv_show_drop_down = 
                    (ImageView)row.findViewById(R.id.iv_show_drop_down);
                iv_show_drop_down.setVisibility(View.GONE);
                
                this.thumbnail   = row.findViewById(R.id.iv_cell_image);
                this.wastageIcon = row.findViewById(R.id.iv_attribute_view);
                this.codeView = (TextView)row.findViewById(R.id.tv_product_reference);
                // The description view is looked up through UrlBuilder with the foreground colour
                // key and the code view.
                this.descriptionView = 
                    (TextView)UrlBuilder.styleAndFind("cart_cell_fg_color", this.codeView, row, R.id.tv_product_description);
                LinearLayout ll_caret_view = (LinearLayout)row.findViewById(R.id.ll_caret_view);
                ll_caret_view.setVisibility(View.GONE);
                {
                    TextView label = (TextView)row.findViewById(R.id.tv_exp_label_for_completed_order);
                    label.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));

                    this.codeView.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
                    label.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
                    iv_show_drop_down.setColorFilter(ThemeColors.getColor("cart_cell_fg_color"));
                }
            }
        }
    }
}
