/*
 * Shows a cart as a RecyclerView list in which Selection rows with the selected flag act as group
 * headers and all other rows act as product cards beneath them. Binding reads the row's Catalog or
 * CatalogProduct data, string settings from AppSession (such as the image CDN prefix and Yes/No
 * display switches) and colours from ThemeColors. Tapping a header collapses every other header
 * and toggles its own loaded flag. When the host activity's recycler view has an adapter, the tap
 * also strips product rows out of the activity's cartItems list; if the group ends up expanded,
 * rows built from that group's products are inserted right after it.
 * OrderDetailV2Activity.bindItems then rebinds, and the list scrolls back to the header; tapping a
 * product image opens ZoomImage with that product's image name.
 */
package app.cart;

import app.config.RemoteConfigHelper;
import app.diamond.ui.GlideRequestManager;
import app.order.listeners.ActivityHolder;
import app.util3.AppLogger;
import app.util3.AppSession;
import app.util3.AppUtils;
import app.util3.DrawableFactory;
import app.util3.ViewUtils;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Catalog;
import com.evravan.jewelflowpro.common.models.Selection;
import com.evravan.jewelflowpro.feature_order.OrderDetailV2Activity;
import com.evravan.jewelflowpro.feature_other.ZoomImage;
import com.evravan.jewelflowpro.utils.jfview.JFGridView;

import java.util.ArrayList;

import layout.LayoutUtils;
import theme.ThemeColors;

/**
 * Adapter over the items list in which each row's view type depends only on its selected flag;
 * every holder reaches back into this instance through owner() to read items, context and host.
 */
public final class CartAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes passed from getItemViewType to onCreateViewHolder; 10 yields a group header
     * inflated from jf_item_cart_section.
     */
    private static final int TYPE_GROUP_HEADER = 10;
    /**
     * Code for the placeholder row inflated from jf_fragment_empty, whose holder keeps no views
     * and is not bound.
     */
    private static final int TYPE_EMPTY = 15;
    /**
     * Code for the fixed eight-slot detail layout jf_view_row_product_detail, bound through
     * DetailHolder.
     */
    private static final int TYPE_PRODUCT_WITH_DETAIL = 25;
    /**
     * Code for the product card jf_item_cart; onCreateViewHolder also falls back to this layout
     * for any code it does not recognise.
     */
    private static final int TYPE_PRODUCT_LIST = 20;

    /**
     * Rows in display order; getItemCount and every bind read it directly, so it must be non-null,
     * and positions from getBindingAdapterPosition index straight into it.
     */
    public ArrayList<Selection> items;
    /**
     * Link to the host activity; may be null, in which case header taps only flip the loaded flags
     * and image taps do nothing.
     */
    public ActivityHolder host;

    /**
     * Taken from the parent in onCreateViewHolder; used for Glide, for inflating grid cells, for
     * colours and for the tablet check in ProductHolder.
     */
    public Context context;


    /**
     * Views for one of the eight fixed attribute slots in the detail layout: the row to show or
     * hide, the label, the value and the multi-tag icon.
     */
    public static final class AttributeCell {
        public final LinearLayout row;
        public final TextView labelView;
        public final TextView valueView;
        public final ImageView iconView;

        public AttributeCell(
                LinearLayout row,
                TextView labelView,
                TextView valueView,
                ImageView iconView
        ) {
            this.row = row;
            this.labelView = labelView;
            this.valueView = valueView;
            this.iconView = iconView;
        }
    }

    @Override
    public int getItemCount() {
        // The count follows items exactly, with no extra row added for an empty cart.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Only the selected flag decides the type: true gives a group header and false a product
        // card; the loaded flag never affects it.
        if (items.get(position).selected) {
            return TYPE_GROUP_HEADER;
        } else {
            return TYPE_PRODUCT_LIST;
        }

    }

    /**
     * Dispatches on the holder's class rather than on the view type, and each branch looks its row
     * up again through getBindingAdapterPosition instead of using the position argument.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String imageUrl;

        if (holder instanceof GroupHeaderHolder) {
            GroupHeaderHolder groupHeaderHolder = (GroupHeaderHolder) holder;
            // Headers carry their group data in product, a Catalog, while product rows use variant
            // instead.
            Catalog catalogProduct1 = groupHeaderHolder.owner().items.get(groupHeaderHolder.getBindingAdapterPosition()).product;

            String name1 = catalogProduct1.contactPersonName;
            groupHeaderHolder.titleView.setText(name1);


            groupHeaderHolder.priceView.setVisibility(View.VISIBLE);
            groupHeaderHolder.dividerView.setVisibility(View.VISIBLE);

            String gross_weight1 = catalogProduct1.sessionName;

            // The sessionName string is passed to formatStringDigits with the gwt_decimal_count
            // setting as the second argument, and " gms" is appended to whatever comes back.
            String str_gross_weight = com.google.gson.internal.b_2.formatStringDigits(gross_weight1, AppSession.getInstance().settings.get("gwt_decimal_count")).concat(" gms");
            groupHeaderHolder.priceView.setText(str_gross_weight);

            // The default count label is cardTwo followed by " pcs", e.g. "4" gives "4 pcs".
            String str_quantity = catalogProduct1.cardTwo + " pcs";
            groupHeaderHolder.quantityView.setText(str_quantity);

            // With this switch matching "Yes" in any case, setsView gets name as pieces and
            // quantityView is overwritten with cardTwo as sets, e.g. name "12" and cardTwo "4"
            // give "12 Pcs" and "4 Sets"; the setting must exist, since equalsIgnoreCase is called
            // on its value.
            if (AppSession.getInstance().settings.get("show_set_and_pcs_in_cart_grouped").equalsIgnoreCase("Yes")) {
                str_quantity = catalogProduct1.name + " Pcs";
                groupHeaderHolder.setsView.setText(str_quantity);

                str_quantity = catalogProduct1.cardTwo + " Sets";
                groupHeaderHolder.quantityView.setText(str_quantity);
            }

            // An empty city hides both the weight row text and the weight text; city must be
            // non-null because isEmpty is called on it.
            if (catalogProduct1.city.isEmpty()) {
                groupHeaderHolder.weightRow.setVisibility(View.GONE);
                groupHeaderHolder.weightView.setVisibility(View.GONE);
            } else {
                groupHeaderHolder.weightRow.setVisibility(View.VISIBLE);
                groupHeaderHolder.weightView.setVisibility(View.VISIBLE);
            }

            // The doubled %% produces a literal percent sign, so a city of "75" becomes "75% W";
            // the text is set even while the views are hidden.
            String str_gross_wt = String.format("%s%% W", catalogProduct1.city);

            groupHeaderHolder.weightView.setText(str_gross_wt);
            // The arrow mirrors the expanded state: loaded rotates it 180 degrees, otherwise it is
            // reset to 0 so a recycled header does not keep an old rotation.
            if (groupHeaderHolder.owner().items.get(groupHeaderHolder.getBindingAdapterPosition()).loaded) {
                groupHeaderHolder.arrowView.setRotation(180f);
            } else {
                groupHeaderHolder.arrowView.setRotation(0f);
            }
        } else if (holder instanceof DetailHolder) {
            DetailHolder detailHolder = (DetailHolder) holder;
            // Detail rows read the product variant, not the group catalog.
            Catalog.CatalogProduct catalogProduct2 = detailHolder.owner().items.get(detailHolder.getBindingAdapterPosition()).variant;
            // The image address is a plain concatenation of the cdn setting, shape and clarity
            // with no separator added; Glide shows ic_no_image while loading and keeps it if the
            // load fails.
            String imageUrl1 = AppSession.getInstance().settings.get("cdn") + catalogProduct2.shape + catalogProduct2.clarity;
            ((GlideRequestManager) Glide.with(detailHolder.owner().context)).loadString(imageUrl1).error(R.drawable.ic_no_image)
                    .placeholder(R.drawable.ic_no_image).into(detailHolder.productImage);

            // The overlay image is always hidden in detail rows.
            detailHolder.badgeView.setVisibility(View.GONE);

            // The code label appears only when this switch is "Yes"; cart_grouped_code_based_on
            // then picks color for "mfg_code" and category for any other value.
            if (AppSession.getInstance().settings.get("show_mfg_code_or_search_item_code_in_cart_wishlist").equalsIgnoreCase("Yes")) {
                detailHolder.codeView.setVisibility(View.VISIBLE);
                if (AppSession.getInstance().settings.get("cart_grouped_code_based_on").equalsIgnoreCase("mfg_code")) {
                    detailHolder.codeView.setText(catalogProduct2.color);
                } else {
                    detailHolder.codeView.setText(catalogProduct2.category);
                }
            } else {
                detailHolder.codeView.setVisibility(View.GONE);
            }
            // The layout has exactly eight slots, and attribute j fills slot j. Slots beyond the
            // attribute count are hidden, and attributes past the eighth get no slot, e.g. five
            // attributes show slots 0 to 4 and hide 5 to 7.
            for (int j = 0; j < 8; ++j) {

                AttributeCell singleAttribute = detailHolder.cellHolders.get(j);
                if (j < catalogProduct2.items.size()) {
                    Catalog.CatalogItem item = catalogProduct2.items.get(j);
                    singleAttribute.row.setVisibility(View.VISIBLE);
                    // The label is the attribute id followed by a colon, and the value is its
                    // code.
                    String tag = item.id + ":";
                    singleAttribute.labelView.setText(tag);
                    singleAttribute.valueView.setText(item.code);
                    // The icon appears only when the attribute has two or more tags; a null or
                    // single-entry tag list hides it.
                    if (item.tags != null && item.tags.size() > 1) {
                        singleAttribute.iconView.setVisibility(View.VISIBLE);
                    } else {
                        singleAttribute.iconView.setVisibility(View.GONE);
                    }
                } else {
                    singleAttribute.row.setVisibility(View.GONE);
                }
            }
            // A description that is blank after trimming hides the whole cell layout, not just the
            // text; description must be non-null because trim is called on it.
            boolean desc = catalogProduct2.description.trim().equalsIgnoreCase("");

            if (desc) {
                detailHolder.cellsLayout.setVisibility(View.GONE);
            } else {
                detailHolder.cellsLayout.setVisibility(View.VISIBLE);
                detailHolder.descriptionView.setText(catalogProduct2.description);
                detailHolder.descriptionView.setTextColor(detailHolder.owner().context.getResources().getColor(R.color.jf__text_color_default));
            }

        } else if (holder instanceof ProductHolder) {
            ProductHolder productHolder = (ProductHolder) holder;
            Catalog.CatalogProduct catalogProduct3 = productHolder.owner().items.get(productHolder.getBindingAdapterPosition()).variant;
            // Same cdn + shape + clarity concatenation and placeholder handling as the detail row.
            imageUrl = AppSession.getInstance().settings.get("cdn") + catalogProduct3.shape + catalogProduct3.clarity;
            ((GlideRequestManager) Glide.with(productHolder.owner().context)).loadString(imageUrl).error(R.drawable.ic_no_image)
                    .placeholder(R.drawable.ic_no_image).into(productHolder.productImage);


            // The category row shows only when the setting equals "show" in any case and size is
            // non-empty; its label text comes from another setting rather than from a resource.
            if (AppSession.getInstance().settings.get("show_category_desc_cart_app").equalsIgnoreCase("show") && !catalogProduct3.size.isEmpty()) {
                productHolder.categoryLayout.setVisibility(View.VISIBLE);
                String category = AppSession.getInstance().settings.get("category_desc_label_cart_app");
                productHolder.categoryLabel.setText(category);
                productHolder.categoryValue.setText(catalogProduct3.size);
            } else {
                productHolder.categoryLayout.setVisibility(View.GONE);
            }


            if (AppSession.getInstance().settings.get("show_mfg_code_or_search_item_code_in_cart_wishlist").equalsIgnoreCase("Yes")) {
                productHolder.codeView.setVisibility(View.VISIBLE);
                if (AppSession.getInstance().settings.get("cart_grouped_code_based_on").equalsIgnoreCase("mfg_code")) {
                    productHolder.codeView.setText(catalogProduct3.color);
                } else {
                    productHolder.codeView.setText(catalogProduct3.category);
                }
            } else {
                productHolder.codeView.setVisibility(View.GONE);
            }

            // The badge shows only for a non-null, non-empty fluorescence string; origin supplies
            // its text colour, and certificate supplies both colour arguments of the bordered
            // background.
            if (catalogProduct3.fluorescence != null && !catalogProduct3.fluorescence.isEmpty()) {
                productHolder.badgeView.setVisibility(View.VISIBLE);
                productHolder.badgeView.setText(catalogProduct3.fluorescence);
                productHolder.badgeView.setTextColor(ThemeColors.parseColor(catalogProduct3.origin));

                // DrawableFactory.instance is created on first use, before createBorderedRect is
                // called.
                if (DrawableFactory.instance == null) {
                    DrawableFactory.instance = new DrawableFactory();
                }
                productHolder.badgeView.setBackground(
                        DrawableFactory.createBorderedRect(
                                productHolder.owner().context,
                                ThemeColors.parseColor(catalogProduct3.certificate),
                                ThemeColors.parseColor(catalogProduct3.certificate),
                                4,
                                2
                        )
                );
            } else {
                productHolder.badgeView.setVisibility(View.GONE);
            }


            // The grid is emptied before refilling because a recycled holder still holds the
            // previous product's cells; without this, cells from earlier binds would pile up.
            productHolder.attributeGrid.items.clear();
            productHolder.attributeGrid.scheduleLayout();

            // Running index handed to addItem for each attribute: 0 for the first, 1 for the
            // second and so on.
            int column = 0;


            for (Catalog.CatalogItem catalogItem : catalogProduct3.items) {

                // The column count is fixed at two and set inside the loop, so a product with no
                // attributes leaves the grid's count as it was.
                productHolder.attributeGrid.setColCount(2);

                // Each attribute gets a freshly inflated jf_grid_item_cart cell, so cells are
                // rebuilt on every bind rather than reused.
                View grid_item = View.inflate(productHolder.owner().context, R.layout.jf_grid_item_cart, null);

                LinearLayout row = grid_item.findViewById(R.id.grid_parent);
                TextView label = grid_item.findViewById(R.id.item_name_key);
                TextView value = grid_item.findViewById(R.id.item_name_val);
                ImageView img = grid_item.findViewById(R.id.img_selected);

                row.setVisibility(View.VISIBLE);
                String tag = catalogItem.id + ":";
                label.setText(tag);
                // Label, value and icon tint all use cart_cell_fg_color.
                label.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
                value.setText(catalogItem.code);
                value.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
                img.setColorFilter(ThemeColors.getColor("cart_cell_fg_color"));
                // Same rule as the detail slots: the icon shows only for two or more tags.
                if (catalogItem.tags != null && catalogItem.tags.size() > 1) {
                    img.setVisibility(View.VISIBLE);
                } else {
                    img.setVisibility(View.GONE);
                }

                int vm = column;
                // "b" attributes span both grid columns
                int hm = catalogItem.price.equalsIgnoreCase("b") ? 2 : 1;
                // Example: attributes with price "a", "b", "a" are added as (0, 1), (1, 2), (2,
                // 1).
                productHolder.attributeGrid.addItem(grid_item, vm, hm);
                ++column;
            }


            // A blank description hides cellLayout, the view returned by the RemoteConfigHelper
            // call in the constructor.
            boolean desc2 = catalogProduct3.description.trim().equalsIgnoreCase("");
            if (desc2) {
                productHolder.cellLayout.setVisibility(View.GONE);
            } else {
                productHolder.cellLayout.setVisibility(View.VISIBLE);
                productHolder.descriptionView.setText(catalogProduct3.description);
                productHolder.descriptionView.setTextColor(productHolder.owner().context.getResources().getColor(R.color.jf__text_color_default));
            }
            // This is applied after the branch, so the theme colour replaces the default colour
            // set above, including on rows whose cell is hidden.
            productHolder.descriptionView.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stored before any holder is built because ProductHolder's constructor reads this field
        // for its tablet check.
        context = parent.getContext();

        // Each code maps to one layout and holder; any value other than 10, 15 or 25 gets the
        // product card.
        if (viewType == TYPE_GROUP_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jf_item_cart_section, parent, false);
            return new GroupHeaderHolder(view);
        } else if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jf_fragment_empty, parent, false);
            return new EmptyHolder(view);
        } else if (viewType == TYPE_PRODUCT_WITH_DETAIL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jf_view_row_product_detail, parent, false);
            return new DetailHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jf_item_cart, parent, false);
            return new ProductHolder(view);
        }


    }

    /**
     * Header row for one group: it shows the group's totals and the expand arrow, and it owns the
     * click handler that rebuilds the host activity's list.
     */
    public final class GroupHeaderHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView priceView;

        public final TextView quantityView;
        public final TextView weightView;
        public final TextView weightRow;
        public final ImageView arrowView;
        public final TextView dividerView;
        public final TextView setsView;

        public GroupHeaderHolder(View itemView) {
            super(itemView);
            // The whole header strip is the click target and gets the section background colour.
            LinearLayout headerLayout = itemView.findViewById(R.id.cart_section_header);

            titleView = itemView.findViewById(R.id.txt_sku);
            priceView = itemView.findViewById(R.id.txt_gwt);
            quantityView = itemView.findViewById(R.id.txt_pcs);
            weightView = itemView.findViewById(R.id.txt_wt);
            // Text that is shown and hidden together with weightView and coloured with the
            // hairline colour.
            weightRow = itemView.findViewById(R.id.txt_or);
            arrowView = itemView.findViewById(R.id.img_down_arw);
            dividerView = itemView.findViewById(R.id.txt_hyphn);
            // Kept as a local because only this constructor touches it: it is coloured here and
            // shown or hidden with setsView below.
            TextView separatorSets = itemView.findViewById(R.id.txt_pnd_sets);
            setsView = itemView.findViewById(R.id.txt_sets);

            headerLayout.setBackgroundColor(ThemeColors.getColor("cart_summary_section_bg_color"));

            titleView.setTextColor(ThemeColors.getColor("btn_primary_color"));
            priceView.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            dividerView.setTextColor(ThemeColors.getColor("cart_hairline_color"));
            quantityView.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            weightRow.setTextColor(ThemeColors.getColor("cart_hairline_color"));
            weightView.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            arrowView.setColorFilter(ThemeColors.getColor("cart_summary_section_detail_fg_color"));

            setsView.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            separatorSets.setTextColor(ThemeColors.getColor("cart_hairline_color"));

            // The handler edits the host activity's cartItems list in place and then relies on
            // OrderDetailV2Activity.bindItems to refresh the screen.
            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder is not bound to a row, for example during a
                    // pending update, so the tap is ignored.
                    int pos = GroupHeaderHolder.this.getBindingAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    // Collapse every other expanded group
                    for (int i = 0; i < owner().items.size(); ++i) {
                        // Only the other headers are touched, so after the tap at most one group
                        // remains expanded.
                        if (i != pos) {
                            Selection catalogItemWithProduct = owner().items.get(i);
                            if (catalogItemWithProduct.selected) {
                                catalogItemWithProduct.loaded = false;
                            }
                        }
                    }

                    // Toggles the clicked header: an expanded group collapses, and a collapsed one
                    // expands.
                    if (owner().items.get(GroupHeaderHolder.this.getBindingAdapterPosition()).loaded) {
                        owner().items.get(GroupHeaderHolder.this.getBindingAdapterPosition()).loaded = false;
                    } else {
                        owner().items.get(GroupHeaderHolder.this.getBindingAdapterPosition()).loaded = true;
                    }

                    // Everything below needs the host; without it the flags change but the list
                    // and the view stay as they are.
                    ActivityHolder adapterHostManager0 = owner().host;
                    if (adapterHostManager0 != null) {
                        // Read after the toggle, so true means the group is now expanded and its
                        // products must be inserted.
                        boolean loaded = owner().items.get(GroupHeaderHolder.this.getBindingAdapterPosition()).loaded;
                        Selection clickedGroup = owner().items.get(GroupHeaderHolder.this.getBindingAdapterPosition());

                        OrderDetailV2Activity activity = adapterHostManager0.activity;

                        // This is the activity's own list, and it is edited in place rather than
                        // copied.
                        ArrayList<Selection> fullItems = activity.cartItems;

                        RecyclerView recyclerView = activity.orderRecyclerView;

                        // Drop all product rows, keeping only the group headers
                        if (recyclerView != null && recyclerView.getAdapter() != null) {


                            // Product rows are collected first and removed in a second pass, so
                            // the list is not changed while it is being walked by index.
                            ArrayList<Selection> temp = new ArrayList<>();
                            for (int k = 0; k < fullItems.size(); k++) {
                                if (!fullItems.get(k).selected) {
                                    temp.add(fullItems.get(k));
                                }
                            }

                            for (int l = 0; l < temp.size(); l++) {
                                // remove(Object) takes out the first element equal to each
                                // collected row.
                                fullItems.remove(temp.get(l));
                            }
                            temp.clear();
                            fullItems.trimToSize();


                        }

                        // When the removal ran, the logged size counts header rows only.
                        AppLogger.logDebug("list_size", "after remove all products : " + (fullItems.size()));


                        // Nothing is inserted when the group has just collapsed, so only headers
                        // remain.
                        if (loaded && clickedGroup != null) {


                            ArrayList<Selection> items = new ArrayList<>();

                            // Each of the group's products becomes a new unselected, unloaded
                            // Selection, so it binds as a product card.
                            for (Catalog.CatalogProduct variant : clickedGroup.product.products) {
                                Selection catalogItemWithProduct = new Selection();
                                catalogItemWithProduct.selected = false;
                                catalogItemWithProduct.loaded = false;
                                catalogItemWithProduct.variant = variant;
                                items.add(catalogItemWithProduct);
                            }

                            // The header's index is looked up again because removing the product
                            // rows shifted it.
                            int posInFullList = activity.cartItems.indexOf(clickedGroup);
                            if (posInFullList >= 0) {

                                ArrayList<Selection> temp = activity.cartItems;

                                // Insert the group's products right after its header
                                if (temp != null && temp.size() >= posInFullList) {


                                    // The list is rebuilt as prefix, new products, then suffix:
                                    // copy it, clear the original, re-add everything up to and
                                    // including the header, drop that prefix from the copy, then
                                    // append the products and the remainder. Example: [H0, H1, H2]
                                    // with H1 clicked and products P1, P2 becomes [H0, H1, P1, P2,
                                    // H2].
                                    ArrayList<Selection> itemsList = new ArrayList<>(temp);
                                    temp.clear();
                                    temp.trimToSize();

                                    for (int i = 0; i <= posInFullList; i++) {
                                        temp.add(itemsList.get(i));
                                    }


                                    if (posInFullList >= 0) {
                                        // Clearing the subList view removes indices 0 to
                                        // posInFullList from the copy, leaving only the rows after
                                        // the header.
                                        itemsList.subList(0, (posInFullList + 1)).clear();
                                    }

                                    temp.addAll(items);
                                    temp.addAll(itemsList);

                                    itemsList.clear();
                                }

                                AppLogger.logDebug("list_size", "after add product" + temp.size());

                                for (int m = 0; m < activity.cartItems.size(); m++) {
                                    boolean isSelected = activity.cartItems.get(m).selected;
                                }

                            }


                        }

                        // The activity-side refresh runs whether the group expanded or collapsed.
                        OrderDetailV2Activity.bindItems(activity);


                        // The index is taken after the rebuild so the scroll lands on the clicked
                        // header; if the header is no longer in the list, no scroll happens.
                        int posInFullList2 = activity.cartItems.indexOf(clickedGroup);

                        if (posInFullList2 >= 0) {

                            RecyclerView.LayoutManager layoutManager = activity.orderRecyclerView.getLayoutManager();

                            // Brings the header back into view; scrollToPosition jumps there
                            // without animating.
                            layoutManager.scrollToPosition(posInFullList2);


                        }
                    }

                }
            });
            // Read once when the holder is created, so the sets views keep this visibility for the
            // holder's lifetime, while bind only fills in their text.
            if (AppSession.getInstance().settings.get("show_set_and_pcs_in_cart_grouped").equalsIgnoreCase("Yes")) {
                separatorSets.setVisibility(View.VISIBLE);
                setsView.setVisibility(View.VISIBLE);
            } else {
                separatorSets.setVisibility(View.GONE);
                setsView.setVisibility(View.GONE);
            }
        }

        /**
         * Gives the anonymous click listener a short way to reach the enclosing adapter's items
         * and host.
         */
        private CartAdapter owner() {
            return CartAdapter.this;
        }
    }


    /**
     * Holder for the jf_fragment_empty layout; it keeps no view references, and onBindViewHolder
     * has no branch for it.
     */
    public final class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the fixed detail layout: eight attribute slots, the product image, an overlay
     * image, the code text and the description.
     */
    public final class DetailHolder extends RecyclerView.ViewHolder {

        /**
         * Holds one AttributeCell per slot in slot order, filled once in the constructor; bind
         * indexes it from 0 to 7.
         */
        public final ArrayList<AttributeCell> cellHolders = new ArrayList<>();
        public final ImageView productImage;
        public final ImageView badgeView;
        public final TextView descriptionView;
        public final LinearLayout cellsLayout;
        public final TextView codeView;

        public DetailHolder(View itemView) {
            super(itemView);
            this.cellsLayout = itemView.findViewById(R.id.product_item_cell);
            // The shortlist and delete icons are hidden in this layout.
            ImageView imageView_shortlist_cart = itemView.findViewById(R.id.shortlist_cart);
            imageView_shortlist_cart.setVisibility(View.GONE);
            ImageView imageView_proudct_delete_cart = itemView.findViewById(R.id.proudct_delete_cart);
            imageView_proudct_delete_cart.setVisibility(View.GONE);
            ImageView img_overlay_content = itemView.findViewById(R.id.img_overlay_content);
            this.badgeView = img_overlay_content;

            ImageView img_offer_cart_item = itemView.findViewById(R.id.img_product_img);
            this.productImage = img_offer_cart_item;


            TextView txt_product_code = itemView.findViewById(R.id.txt_product_code);
            this.codeView = txt_product_code;
            txt_product_code.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));


            // The search item code text is only coloured here; bind never sets its text.
            TextView txt_search_item_code = itemView.findViewById(R.id.txt_search_item_code);
            txt_search_item_code.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));

            LinearLayout item_grid_holder_one = itemView.findViewById(R.id.attrigrid_one);
            LinearLayout item_grid_holder_two = itemView.findViewById(R.id.attrigrid_two);
            LinearLayout item_grid_holder_three = itemView.findViewById(R.id.attrigrid_three);
            LinearLayout item_grid_holder_four = itemView.findViewById(R.id.attrigrid_four);
            LinearLayout item_grid_holder_five = itemView.findViewById(R.id.attrigrid_five);
            LinearLayout item_grid_holder_six = itemView.findViewById(R.id.attrigrid_six);
            LinearLayout item_grid_holder_seven = itemView.findViewById(R.id.attrigrid_seven);
            LinearLayout item_grid_holder_eight = itemView.findViewById(R.id.attrigrid_eight);


            TextView item_name_key_one = itemView.findViewById(R.id.item_name_key_one);
            TextView item_name_key_two = itemView.findViewById(R.id.item_name_key_two);
            TextView item_name_key_three = itemView.findViewById(R.id.item_name_key_three);
            TextView item_name_key_four = itemView.findViewById(R.id.item_name_key_four);
            TextView item_name_key_five = itemView.findViewById(R.id.item_name_key_five);
            TextView item_name_key_six = itemView.findViewById(R.id.item_name_key_six);
            TextView item_name_key_seven = itemView.findViewById(R.id.item_name_key_seven);
            TextView item_name_key_eight = itemView.findViewById(R.id.item_name_key_eight);
            item_name_key_one.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            item_name_key_two.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            item_name_key_three.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            item_name_key_four.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            item_name_key_five.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            item_name_key_six.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            item_name_key_seven.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            item_name_key_eight.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));


            TextView item_name_value_one = itemView.findViewById(R.id.item_name_value_one);
            TextView item_name_value_two = itemView.findViewById(R.id.item_name_value_two);
            TextView item_name_value_three = itemView.findViewById(R.id.item_name_value_three);
            TextView item_name_value_four = itemView.findViewById(R.id.item_name_value_four);
            TextView item_name_value_five = itemView.findViewById(R.id.item_name_value_five);
            TextView item_name_value_six = itemView.findViewById(R.id.item_name_value_six);
            TextView item_name_value_seven = itemView.findViewById(R.id.item_name_value_seven);
            TextView item_name_value_eight = itemView.findViewById(R.id.item_name_value_eight);
            item_name_value_one.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            item_name_value_two.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            item_name_value_three.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            item_name_value_four.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            item_name_value_five.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            item_name_value_six.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            item_name_value_seven.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            item_name_value_eight.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));



            ImageView api_img_selected_one = itemView.findViewById(R.id.api_img_selected_one);
            ImageView api_img_selected_two = itemView.findViewById(R.id.api_img_selected_two);
            ImageView api_img_selected_three = itemView.findViewById(R.id.api_img_selected_three);
            ImageView api_img_selected_four = itemView.findViewById(R.id.api_img_selected_four);
            ImageView api_img_selected_five = itemView.findViewById(R.id.api_img_selected_five);
            ImageView api_img_selected_six = itemView.findViewById(R.id.api_img_selected_six);
            ImageView api_img_selected_seven = itemView.findViewById(R.id.api_img_selected_seven);
            ImageView api_img_selected_eight = itemView.findViewById(R.id.api_img_selected_eight);



            // The list starts empty, so after these adds it holds exactly eight cells, matching
            // the bound of 8 in the bind loop.
            this.cellHolders.clear();

            cellHolders.add(new AttributeCell(
                    item_grid_holder_one, item_name_key_one, item_name_value_one, api_img_selected_one
            ));
            cellHolders.add(new AttributeCell(
                    item_grid_holder_two, item_name_key_two, item_name_value_two, api_img_selected_two
            ));
            cellHolders.add(new AttributeCell(
                    item_grid_holder_three, item_name_key_three, item_name_value_three, api_img_selected_three
            ));
            cellHolders.add(new AttributeCell(
                    item_grid_holder_four, item_name_key_four, item_name_value_four, api_img_selected_four
            ));
            cellHolders.add(new AttributeCell(
                    item_grid_holder_five, item_name_key_five, item_name_value_five, api_img_selected_five
            ));
            cellHolders.add(new AttributeCell(
                    item_grid_holder_six, item_name_key_six, item_name_value_six, api_img_selected_six
            ));
            cellHolders.add(new AttributeCell(
                    item_grid_holder_seven, item_name_key_seven, item_name_value_seven, api_img_selected_seven
            ));
            cellHolders.add(new AttributeCell(
                    item_grid_holder_eight, item_name_key_eight, item_name_value_eight, api_img_selected_eight
            ));


            TextView txt_optional_description = itemView.findViewById(R.id.txt_optional_description);
            this.descriptionView = txt_optional_description;

            // The multi-price block is always hidden here.
            LinearLayout multi_mrp_cart_detail = itemView.findViewById(R.id.multi_mrp_cart_detail);
            multi_mrp_cart_detail.setVisibility(View.GONE);

        }

        private CartAdapter owner() {
            return CartAdapter.this;
        }
    }

    /**
     * Card for one product: image, code, optional badge, optional category row, a two-column
     * attribute grid and a description.
     */
    public final class ProductHolder extends RecyclerView.ViewHolder {
        public final TextView codeView;
        public final TextView badgeView;
        public final JFGridView attributeGrid;
        public final LinearLayout cellLayout;
        public final ImageView productImage;
        public final TextView descriptionView;

        public final LinearLayout categoryLayout;


        public final TextView categoryValue;
        public final TextView categoryLabel;

        public ProductHolder(View itemView) {
            super(itemView);

            RelativeLayout imageContainer = itemView.findViewById(R.id.grid_img);
            LinearLayout checkboxLayout = itemView.findViewById(R.id.checkbox_layout);
            this.attributeGrid = itemView.findViewById(R.id.attributeGrid);

            categoryLayout = itemView.findViewById(R.id.category_layout);
            categoryLabel = itemView.findViewById(R.id.category_label);
            categoryValue = itemView.findViewById(R.id.category_value);

            categoryLabel.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            categoryValue.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));

            // ViewUtils.instance is created on first use, before the static helpers are called.
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }

            // On tablets the product image gets a fixed configured width
            if (ViewUtils.isTablet(context)) {
                // The image container must sit in a LinearLayout, since its params are cast to
                // LinearLayout.LayoutParams.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageContainer.getLayoutParams();
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                // The setting is normalised by toDecimalString, parsed as a float and converted
                // from dp to pixels; a value that does not parse throws NumberFormatException from
                // Float.parseFloat.
                layoutParams.width = ViewUtils.dpToPx(context,
                        Float.parseFloat(AppUtils.toDecimalString(AppSession.getInstance().settings.get("image_width_in_cart_for_ipad")))
                );
                // Weight 0 stops the LinearLayout from handing the container extra space, so the
                // fixed width holds.
                layoutParams.weight = 0;
                imageContainer.setLayoutParams(layoutParams);

                // Only on tablets are the checkbox layout's weight and the grid's margins changed,
                // through LayoutUtils.
                LayoutUtils.setWeight(checkboxLayout, 100f);
                LayoutUtils.setMargins(attributeGrid, 0, 200);


            }


            LinearLayout cellLayout1 = itemView.findViewById(R.id.cart_item_layout);
            // cellLayout is whatever RemoteConfigHelper returns for the cart_cell_bg_color key,
            // the card layout, the item view and the product_item_cell id; bind hides it when the
            // description is blank.
            LinearLayout view = RemoteConfigHelper.applyBackgroundAndFind("cart_cell_bg_color", cellLayout1, itemView, R.id.product_item_cell);
            this.cellLayout = view;
            ImageView imageView_shortlist_cart = itemView.findViewById(R.id.shortlist_cart);
            imageView_shortlist_cart.setVisibility(View.GONE);
            ImageView imageView_proudct_delete_cart = itemView.findViewById(R.id.proudct_delete_cart);
            imageView_proudct_delete_cart.setVisibility(View.GONE);

            ImageView img_overlay_content = itemView.findViewById(R.id.img_overlay_content);

            ImageView img_offer_cart_item = itemView.findViewById(R.id.img_product_img);
            this.productImage = img_offer_cart_item;

            TextView txt_product_code = itemView.findViewById(R.id.txt_product_code);
            this.codeView = txt_product_code;

            TextView txt_optional_badge = itemView.findViewById(R.id.txt_optional_badge);
            this.badgeView = txt_optional_badge;

            txt_product_code.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            TextView txt_optional_description = itemView.findViewById(R.id.txt_optional_description);

            this.descriptionView = txt_optional_description;

            LinearLayout multi_mrp_cart_detail = itemView.findViewById(R.id.multi_mrp_cart_detail);
            multi_mrp_cart_detail.setVisibility(View.GONE);


            TextView counts = itemView.findViewById(R.id.txt_search_item_code);
            counts.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));


            txt_product_code.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            counts.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            imageView_proudct_delete_cart.setColorFilter(ThemeColors.getColor("cart_cell_fg_color"));

            // Tapping the image opens the zoom screen for this row.
            this.productImage.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {

                            ActivityHolder adapterHostManager = owner().host;
                            if (adapterHostManager != null) {

                                int position = getBindingAdapterPosition();
                                // Taps are ignored while the holder is not bound to a row.
                                if (position == RecyclerView.NO_POSITION) return;

                                Selection catalogItemWithProduct = owner().items.get(getBindingAdapterPosition());

                                ActivityHolder adapterHostManager0 = adapterHostManager;

                                ArrayList<String> list = new ArrayList<>();

                                // The zoom list holds only this variant's clarity value, the same
                                // string that ends the image address built in bind.
                                list.add(catalogItemWithProduct.variant.clarity);

                                Intent intent = new Intent(adapterHostManager0.activity, ZoomImage.class);
                                intent.putExtra("img_names", list);

                                intent.putExtra("position_vp", position);
                                adapterHostManager0.activity.startActivity(intent);
                            }

                        }
                    }
            );
        }

        /**
         * Same enclosing-adapter accessor as in the other holders, used by the image click
         * handler.
         */
        private CartAdapter owner() {
            return CartAdapter.this;
        }
    }
}
