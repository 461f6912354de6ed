/*
 * Shows a cart or shortlist as one flat list of Selection rows, where rows flagged selected are
 * group headers and the others are product rows of the expanded group. getItemViewType maps
 * headers to type 10 and products to 20, and onCreateViewHolder builds a CartSummaryViewHolder or
 * a CartItemViewHolder from that type. onBindViewHolder fills each holder from the row's Catalog
 * data, the AppSession settings and ThemeColors. Tapping a header rebuilds the host fragment's
 * cartItems so only that group's products sit after it. Taps on a product row become quantity
 * updates on the CartQuantityUpdater listener, TransferProduct or DuplicateProduct requests, a
 * remarks dialog, a delete confirmation or a full screen launch.
 */
package cart2;

import layout.LayoutUtils;

import app.diamond.ui.StepperInputFilter;

import app.config2.ThemeConfig;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.cart4.CartQuantityUpdater;
import app.cart4.CartShortlistFragment;
import app.cart4.DeleteCartItemListener;
import app.cart4.CartQuantityResponseHandler;
import app.cart4.RemarkSubmitFunction;
import app.cart4.CartItemResponseHandler;

import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.QuantityInputSheet;

import dialogs.RemarksDialogFragment;

import urls.UrlBuilder;


import network.ApiClient;


import kotlin.text.StringsKt;

import theme.ThemeColors;

import app.util3.AppLogger;
import app.util3.AppSession;
import app.util3.AppUtils;
import app.util3.DrawableFactory;
import app.util3.SessionManager;
import app.util3.ViewUtils;

import com.bumptech.glide.Glide;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Catalog;
import com.evravan.jewelflowpro.common.models.OrderItem;
import com.evravan.jewelflowpro.common.models.Selection;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;
import com.evravan.jewelflowpro.utils.jfview.JFGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The adapter keeps no per-row view state of its own: expansion lives in each Selection's loaded
 * flag, and quantities are sent back through listener, so every bind must set every visibility and
 * weight it can change, because holders are recycled between rows.
 */
public final class CartAdapter extends RecyclerView.Adapter {
    /**
     * Assigned from the parent in onCreateViewHolder before any holder is built;
     * CartItemViewHolder's constructor and the Glide call in onBindViewHolder read it from here.
     */
    public Context context;
    /**
     * May be null; each quantity, move, delete, remarks, thumbnail, clone and header action checks
     * it first and does nothing without it.
     */
    public CartQuantityUpdater listener;
    /**
     * Row list indexed by getBindingAdapterPosition(); entries with selected == true are group
     * headers, the rest are product rows whose data is in variant.
     */
    public ArrayList<Selection> items;
    /**
     * Activity that hosts the QuantityInputSheet opened from either quantity field.
     */
    public FragmentActivity fragment;
    /**
     * Must be non-null before the first product holder is created, since the holder's constructor
     * calls equalsIgnoreCase on it to choose the move button label.
     */
    public String tableName;

    /**
     * The count comes straight from items, so items must be set before the RecyclerView asks for
     * it.
     */
    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Reads the row through getBindingAdapterPosition() instead of the position argument. Header
     * holders get group totals and the expand arrow; product holders get image, badges, attribute
     * grid, remarks, quantity controls and the optional set row.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CartSummaryViewHolder) {
            CartSummaryViewHolder cartSummaryViewHolder = (CartSummaryViewHolder) holder;
            Selection selection = cartSummaryViewHolder.getOuter().items.get(cartSummaryViewHolder.getBindingAdapterPosition());
            // For a header the totals come from the Selection's product (a Catalog), not from
            // variant.
            Catalog catalog = selection.product;
            cartSummaryViewHolder.name.setText(catalog.contactPersonName);
            // Raw visibility ints follow Android's View constants: 0 is VISIBLE, 8 is GONE and 4
            // is INVISIBLE.
            cartSummaryViewHolder.weight.setVisibility(0);
            cartSummaryViewHolder.divider.setVisibility(0);
            // The weight figure is formatted with the decimal count held in the gwt_decimal_count
            // setting, then gets the " gms" suffix.
            cartSummaryViewHolder.weight.setText(com.google.gson.internal.b_2.formatStringDigits(catalog.sessionName, AppSession.getInstance().settings.get("gwt_decimal_count")).concat(" gms"));
            // The pieces field shows cardTwo plus " pcs"; for example cardTwo "3" gives "3 pcs".
            StringBuilder piecesText = new StringBuilder();
            piecesText.append(catalog.cardTwo);
            piecesText.append(" pcs");
            cartSummaryViewHolder.pieces.setText(piecesText.toString());
            // With grouped set display on, the sets field takes name and the pieces field is
            // rewritten to say sets: cardTwo "3" and name "12" end as "3 Sets" and "12 Pcs". The
            // setting is compared with equalsIgnoreCase, so "yes" also matches.
            if (AppSession.getInstance().settings.get("show_set_and_pcs_in_cart_grouped").equalsIgnoreCase("Yes")) {
                StringBuilder setPiecesText = new StringBuilder();
                setPiecesText.append(catalog.name);
                setPiecesText.append(" Pcs");
                cartSummaryViewHolder.sets.setText(setPiecesText.toString());
                StringBuilder setsText = new StringBuilder();
                setsText.append(catalog.cardTwo);
                setsText.append(" Sets");
                cartSummaryViewHolder.pieces.setText(setsText.toString());
            }
            // city holds the wastage percentage; an empty value hides both the figure and its
            // divider. city must not be null, since isEmpty is called on it.
            if (catalog.city.isEmpty()) {
                cartSummaryViewHolder.wastageDivider.setVisibility(8);
                cartSummaryViewHolder.wastage.setVisibility(8);
            } else {
                cartSummaryViewHolder.wastageDivider.setVisibility(0);
                cartSummaryViewHolder.wastage.setVisibility(0);
            }
            // The text is set even while hidden; city "2.5" gives "2.5% W".
            StringBuilder wastageText = new StringBuilder();
            wastageText.append(catalog.city);
            wastageText.append("% W");
            cartSummaryViewHolder.wastage.setText(wastageText.toString());
            // loaded is the header's expanded flag, which the header click listener toggles; an
            // expanded group shows the arrow turned 180 degrees.
            if (selection.loaded) {
                cartSummaryViewHolder.arrow.setRotation(180.0f);
                return;
            } else {
                cartSummaryViewHolder.arrow.setRotation(0.0f);
                return;
            }
        }
        if (holder instanceof SpacerViewHolder) {
            throw null;
        }
        // EmptyViewHolder rows have nothing to bind.
        if (!(holder instanceof CartItemViewHolder)) {
            return;
        }
        final CartItemViewHolder cartItemViewHolder = (CartItemViewHolder) holder;
        // Product rows keep their data in variant, a CatalogProduct, while headers use product.
        Catalog.CatalogProduct product = cartItemViewHolder.getOuter().items.get(cartItemViewHolder.getBindingAdapterPosition()).variant;
        // Each bind shows the remove icon and hides the edit icon, undoing whatever a recycled
        // holder had before.
        cartItemViewHolder.editIcon.setVisibility(8);
        cartItemViewHolder.removeIcon.setVisibility(0);
        // The image address is the cdn setting, clarity and shape joined with no separator, so the
        // separators must already be in the values: cdn "host/", clarity "img/", shape "a.jpg"
        // give "host/img/a.jpg". Glide shows the default square drawable while loading and if the
        // load fails.
        String imageUrl = AppSession.getInstance().settings.get("cdn") + product.clarity + product.shape;
        Glide.with(cartItemViewHolder.getOuter().context).load(imageUrl).placeholder(R.drawable.pro_default_prod_square).error(R.drawable.pro_default_prod_square).into(cartItemViewHolder.productImage);
        // The wastage badge shows only when show_wastage resolves to "1" and the first labour
        // detail has both a non-empty background and a non-empty border colour key. Every other
        // branch hides it, so a recycled holder never keeps an old badge.
        if (SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "show_wastage").equalsIgnoreCase("1")) {
            ArrayList<OrderItem.LabourDetail> labourDetails = product.options;
            if (labourDetails != null && labourDetails.size() > 0) {
                OrderItem.LabourDetail labourDetail = product.options.get(0);
                String fillColorKey = labourDetail.badgeBgColor;
                if (fillColorKey != null && !fillColorKey.isEmpty()) {
                    String borderColorKey = labourDetail.badgeBorderColor;
                    if (borderColorKey != null && !borderColorKey.isEmpty()) {
                        // DrawableFactory's shared instance is created on first use before its
                        // static builder is called; the same guard appears wherever it is used.
                        if (DrawableFactory.instance == null) {
                            DrawableFactory.instance = new DrawableFactory();
                        }
                        // The oval badge takes its fill and border from the two colour keys, each
                        // run through ThemeColors.parseColor.
                        cartItemViewHolder.wastageImage.setImageDrawable(DrawableFactory.createOvalBorder(ThemeColors.parseColor(labourDetail.badgeBgColor), ThemeColors.parseColor(labourDetail.badgeBorderColor)));
                        cartItemViewHolder.wastageImage.setVisibility(0);
                    } else {
                        cartItemViewHolder.wastageImage.setVisibility(8);
                    }
                } else {
                    cartItemViewHolder.wastageImage.setVisibility(8);
                }
            } else {
                cartItemViewHolder.wastageImage.setVisibility(8);
            }
        } else {
            cartItemViewHolder.wastageImage.setVisibility(8);
        }
        // subCategory holds the product name; a null or empty name hides the label.
        String productName = product.subCategory;
        if (productName != null && !productName.isEmpty()) {
            cartItemViewHolder.nameText.setVisibility(0);
            cartItemViewHolder.nameText.setText(product.subCategory);
        } else {
            cartItemViewHolder.nameText.setVisibility(8);
        }
        // This check runs after the one above, so setting show_product_name_in_cart_wishlist to
        // "No" hides the name even when one is present.
        if (AppSession.getInstance().settings.get("show_product_name_in_cart_wishlist").equalsIgnoreCase("No")) {
            cartItemViewHolder.nameText.setVisibility(8);
        }
        // When the code line is enabled, cart_grouped_code_based_on picks the source: "mfg_code"
        // shows color, any other value shows category. A null or empty code hides the line.
        if (AppSession.getInstance().settings.get("show_mfg_code_or_search_item_code_in_cart_wishlist").equalsIgnoreCase("Yes")) {
            if (AppSession.getInstance().settings.get("cart_grouped_code_based_on").equalsIgnoreCase("mfg_code")) {
                String mfgCode = product.color;
                if (mfgCode != null && !mfgCode.isEmpty()) {
                    cartItemViewHolder.codeText.setVisibility(0);
                    cartItemViewHolder.codeText.setText(product.color);
                } else {
                    cartItemViewHolder.codeText.setVisibility(8);
                }
            } else {
                String searchItemCode = product.category;
                if (searchItemCode != null && !searchItemCode.isEmpty()) {
                    cartItemViewHolder.codeText.setVisibility(0);
                    cartItemViewHolder.codeText.setText(product.category);
                } else {
                    cartItemViewHolder.codeText.setVisibility(8);
                }
            }
        } else {
            cartItemViewHolder.codeText.setVisibility(8);
        }
        // The category block needs the "show" setting and a non-empty size; size must not be null.
        // Its label text is taken from the category_desc_label_cart_app setting.
        if (AppSession.getInstance().settings.get("show_category_desc_cart_app").equalsIgnoreCase("show") && !product.size.isEmpty()) {
            cartItemViewHolder.attributesContainer.setVisibility(0);
            cartItemViewHolder.categoryLabel.setText(AppSession.getInstance().settings.get("category_desc_label_cart_app"));
            cartItemViewHolder.categoryValue.setText(product.size);
        } else {
            cartItemViewHolder.attributesContainer.setVisibility(8);
        }
        // A recycled holder still has the old row's cells, so the grid is emptied and re-laid out
        // before new cells are added.
        JFGridView attributesGrid = cartItemViewHolder.attributesGrid;
        attributesGrid.items.clear();
        attributesGrid.scheduleLayout();
        // Each CatalogItem becomes one inflated cell in a two-column grid. itemIndex is the cell's
        // slot in the grid and the index handed to its click listener, counting from 0 in list
        // order.
        Iterator<Catalog.CatalogItem> it = product.items.iterator();
        int itemIndex = 0;
        while (it.hasNext()) {
            Catalog.CatalogItem next = it.next();
            attributesGrid.setColCount(2);
            View itemView = View.inflate(cartItemViewHolder.getOuter().context, R.layout.layout_jf_grid_view_item, null);
            LinearLayout container = (LinearLayout) itemView.findViewById(R.id.ly_container);
            TextView keyLabel = (TextView) itemView.findViewById(R.id.lbl_jf_item_key);
            TextView valueLabel = (TextView) itemView.findViewById(R.id.lbl_jf_item_value);
            ImageView icon = (ImageView) itemView.findViewById(R.id.img_jf_item_icon);
            ImageView tick = (ImageView) itemView.findViewById(R.id.img_jf_item_tick);
            container.setVisibility(0);
            // id is shown as the key ("Size: " style) and code as the value, both in the cart cell
            // foreground colour.
            keyLabel.setText(next.id + ": ");
            keyLabel.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            valueLabel.setText(next.code);
            valueLabel.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            icon.setColorFilter(ThemeColors.getColor("cart_cell_fg_color"));
            String value = next.code;
            // An empty or null value hides both labels. For a "subproduct_checkboxes_param" cell
            // the tick replaces the key label, so only the value and the tick show.
            if (value != null && !value.isEmpty()) {
                if (next.imageUrl.equalsIgnoreCase("subproduct_checkboxes_param")) {
                    keyLabel.setVisibility(8);
                    tick.setVisibility(0);
                } else {
                    keyLabel.setVisibility(0);
                    tick.setVisibility(8);
                }
                valueLabel.setVisibility(0);
            } else {
                keyLabel.setVisibility(8);
                valueLabel.setVisibility(8);
            }
            // For the status cell, "Ready Stock", "On-Order" and "On Order" (any case) keep the
            // normal foreground colour; any other status text gets the fixed colour value -65536.
            // code must not be null here, since equalsIgnoreCase is called on it.
            if (next.imageUrl.equalsIgnoreCase("status_param")) {
                if (next.code.equalsIgnoreCase("Ready Stock") || next.code.equalsIgnoreCase("On-Order") || next.code.equalsIgnoreCase("On Order")) {
                    valueLabel.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
                } else {
                    valueLabel.setTextColor(-65536);
                }
            }
            ArrayList<String> tags = next.tags;
            // The extra icon shows only when the item has two or more tags; null or one tag hides
            // it.
            if (tags != null && tags.size() > 1) {
                icon.setVisibility(0);
            } else {
                icon.setVisibility(8);
            }
            // Items marked "b" span both grid columns
            int columnSpan = next.price.equalsIgnoreCase("b") ? 2 : 1;
            attributesGrid.addItem(itemView, itemIndex, columnSpan);
            itemView.setOnClickListener(new ItemClickListener(cartItemViewHolder, itemIndex));
            itemIndex++;
        }
        // Remarks that are empty after trimming show the no_remarks string at 30% opacity; real
        // remarks show at full opacity. symmetry must not be null.
        if (product.symmetry.trim().equalsIgnoreCase("")) {
            cartItemViewHolder.remarksText.setText(cartItemViewHolder.getOuter().context.getString(R.string.no_remarks));
            cartItemViewHolder.remarksText.setAlpha(0.3f);
        } else {
            cartItemViewHolder.remarksText.setText(product.symmetry);
            cartItemViewHolder.remarksText.setAlpha(1.0f);
        }
        cartItemViewHolder.remarksText.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
        // length is the minimum quantity and width the maximum, where a width of 0 or less means
        // no maximum: length "2" and width "0" give a filter with minimum 2 and no upper bound.
        // Both are parsed with Integer.parseInt directly, so a blank or decimal string throws
        // NumberFormatException.
        int minimumQuantity = Integer.parseInt(product.length);
        boolean hasMaximum = Integer.parseInt(product.width) > 0;
        StepperInputFilter stepperInputFilter = new StepperInputFilter(minimumQuantity, Integer.parseInt(product.width), hasMaximum);
        cartItemViewHolder.quantityField.setFilters(new InputFilter[]{stepperInputFilter});
        // reference holds the current piece quantity shown in the main field.
        cartItemViewHolder.quantityField.setText(product.reference);
        // The first matching rule picks the label: set-mode rows (notes "1") and the grouped set
        // setting give "Set:", allow_lessthan_moq "Yes" gives "Pcs:", and everything else gives
        // "Qty:".
        if (product.notes.equals("1")) {
            cartItemViewHolder.setLabel.setText("Set:");
        } else if (AppSession.getInstance().settings.get("show_set_and_pcs_in_cart_grouped").equalsIgnoreCase("Yes")) {
            cartItemViewHolder.setLabel.setText("Set:");
        } else if (AppSession.getInstance().settings.get("allow_lessthan_moq").equalsIgnoreCase("Yes")) {
            cartItemViewHolder.setLabel.setText("Pcs:");
        } else {
            cartItemViewHolder.setLabel.setText("Qty:");
        }
        // With the stepper turned off, the quantity controls are hidden as GONE when shortlisting
        // is off or named wishlists are on. Otherwise they are INVISIBLE so they keep their space,
        // except that on phones the quantity field collapses fully.
        if (AppSession.getInstance().settings.get("show_quantity_stepper_in_cart_wishlist").equalsIgnoreCase("No")) {
            if (AppSession.getInstance().settings.get("enable_shortlist").equalsIgnoreCase("No") || (StringsKt.equals(AppSession.getInstance().settings.get("enable_shortlist"), "Yes", true) && StringsKt.equals(AppSession.getInstance().settings.get("show_named_wishlist_app"), "Yes", true))) {
                cartItemViewHolder.setLabel.setVisibility(8);
                cartItemViewHolder.quantityField.setVisibility(8);
                cartItemViewHolder.decrementButton.setVisibility(8);
                cartItemViewHolder.incrementButton.setVisibility(8);
            } else {
                cartItemViewHolder.setLabel.setVisibility(4);
                // ViewUtils' shared instance is created before its static helpers are used; the
                // same guard appears before each later ViewUtils call in this method.
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                if (ViewUtils.isTabletCheck(cartItemViewHolder.getOuter().context)) {
                    cartItemViewHolder.quantityField.setVisibility(4);
                } else {
                    cartItemViewHolder.quantityField.setVisibility(8);
                }
                cartItemViewHolder.decrementButton.setVisibility(4);
                cartItemViewHolder.incrementButton.setVisibility(4);
            }
            // Re-applied here so this branch alone leaves the icons in a known state.
            cartItemViewHolder.removeIcon.setVisibility(0);
            cartItemViewHolder.editIcon.setVisibility(8);
            // Only the string "no" (any case) hides remarks; any other value, including an empty
            // one, shows them.
            if (AppSession.getInstance().settings.get("show_remarks_in_cart_wishlist").equalsIgnoreCase("no")) {
                cartItemViewHolder.remarksRow.setVisibility(8);
            } else {
                cartItemViewHolder.remarksRow.setVisibility(0);
            }
            // The move button shows only when shortlisting is enabled and named wishlists are not
            // both on. Its presence decides the quantity field's weight: 0.4 when the button is
            // hidden and 0.8 when it shows.
            if (AppSession.getInstance().settings.get("enable_shortlist").equalsIgnoreCase("no") || (StringsKt.equals(AppSession.getInstance().settings.get("enable_shortlist"), "Yes", true) && StringsKt.equals(AppSession.getInstance().settings.get("show_named_wishlist_app"), "Yes", true))) {
                cartItemViewHolder.moveButtonText.setVisibility(8);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cartItemViewHolder.quantityField.getLayoutParams();
                layoutParams.weight = 0.4f;
                cartItemViewHolder.quantityField.setLayoutParams(layoutParams);
            } else {
                cartItemViewHolder.moveButtonText.setVisibility(0);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cartItemViewHolder.quantityField.getLayoutParams();
                layoutParams.weight = 0.8f;
                cartItemViewHolder.quantityField.setLayoutParams(layoutParams);
            }
        } else {
            // Stepper-enabled branch: inventory_master rows may be locked by
            // show_qty_stepper_in_inventory, and all other rows always get working steppers.
            cartItemViewHolder.quantityRow.setVisibility(0);
            if (product.code.equalsIgnoreCase("inventory_master")) {
                // A locked inventory row shows its quantity dimmed to 60% and disabled with no
                // steppers, and the field and move button share the row at weight 1.0 each.
                if (AppSession.getInstance().settings.get("show_qty_stepper_in_inventory").equalsIgnoreCase("no")) {
                    cartItemViewHolder.setLabel.setAlpha(0.6f);
                    cartItemViewHolder.quantityField.setAlpha(0.6f);
                    cartItemViewHolder.quantityField.setEnabled(false);
                    cartItemViewHolder.decrementButton.setVisibility(8);
                    cartItemViewHolder.incrementButton.setVisibility(8);
                    LinearLayout.LayoutParams quantityParams = (LinearLayout.LayoutParams) cartItemViewHolder.quantityField.getLayoutParams();
                    quantityParams.weight = 1.0f;
                    cartItemViewHolder.quantityField.setLayoutParams(quantityParams);
                    LinearLayout.LayoutParams moveParams = (LinearLayout.LayoutParams) cartItemViewHolder.moveButtonText.getLayoutParams();
                    moveParams.weight = 1.0f;
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    // The start margin is applied to quantityParams after that object was handed
                    // to the quantity field above.
                    quantityParams.setMarginStart(ViewUtils.dimenToPixels(cartItemViewHolder.getOuter().context, 6));
                    cartItemViewHolder.moveButtonText.setLayoutParams(moveParams);
                } else {
                    // An editable inventory row restores full opacity, enables the field and shows
                    // both steppers; weight 0 lets the field take its own width and the move
                    // button 0.48.
                    cartItemViewHolder.setLabel.setAlpha(1.0f);
                    cartItemViewHolder.quantityField.setAlpha(1.0f);
                    cartItemViewHolder.quantityField.setEnabled(true);
                    cartItemViewHolder.decrementButton.setVisibility(0);
                    cartItemViewHolder.incrementButton.setVisibility(0);
                    LinearLayout.LayoutParams quantityParams = (LinearLayout.LayoutParams) cartItemViewHolder.quantityField.getLayoutParams();
                    quantityParams.weight = 0.0f;
                    cartItemViewHolder.quantityField.setLayoutParams(quantityParams);
                    LinearLayout.LayoutParams moveParams = (LinearLayout.LayoutParams) cartItemViewHolder.moveButtonText.getLayoutParams();
                    moveParams.weight = 0.48f;
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    moveParams.setMarginStart(ViewUtils.dimenToPixels(cartItemViewHolder.getOuter().context, 4));
                    cartItemViewHolder.moveButtonText.setLayoutParams(moveParams);
                }
                // Inventory rows hide remarks when either the inventory setting or the general
                // cart setting is "no".
                if (AppSession.getInstance().settings.get("show_remarks_in_inventory").equalsIgnoreCase("no") || AppSession.getInstance().settings.get("show_remarks_in_cart_wishlist").equalsIgnoreCase("no")) {
                    cartItemViewHolder.remarksRow.setVisibility(8);
                } else {
                    cartItemViewHolder.remarksRow.setVisibility(0);
                }
            } else {
                // Every property the inventory branch can change is reset here, so a holder
                // recycled from a locked inventory row comes back fully editable.
                cartItemViewHolder.setLabel.setAlpha(1.0f);
                cartItemViewHolder.quantityField.setAlpha(1.0f);
                cartItemViewHolder.quantityField.setEnabled(true);
                cartItemViewHolder.setLabel.setVisibility(0);
                cartItemViewHolder.quantityField.setVisibility(0);
                cartItemViewHolder.decrementButton.setVisibility(0);
                cartItemViewHolder.incrementButton.setVisibility(0);
                LinearLayout.LayoutParams quantityParams = (LinearLayout.LayoutParams) cartItemViewHolder.quantityField.getLayoutParams();
                quantityParams.weight = 0.0f;
                cartItemViewHolder.quantityField.setLayoutParams(quantityParams);
                LinearLayout.LayoutParams moveParams = (LinearLayout.LayoutParams) cartItemViewHolder.moveButtonText.getLayoutParams();
                moveParams.weight = 0.48f;
                if (ViewUtils.instance == null) {
                    ViewUtils.instance = new ViewUtils();
                }
                moveParams.setMarginStart(ViewUtils.dimenToPixels(cartItemViewHolder.getOuter().context, 4));
                cartItemViewHolder.moveButtonText.setLayoutParams(moveParams);
                if (AppSession.getInstance().settings.get("show_remarks_in_cart_wishlist").equalsIgnoreCase("no")) {
                    cartItemViewHolder.remarksRow.setVisibility(8);
                } else {
                    cartItemViewHolder.remarksRow.setVisibility(0);
                }
            }
            // Same shortlist rule as the stepper-off branch, but the quantity field gets weight
            // 0.4 when the move button is hidden and 0.0 when it shows.
            if (AppSession.getInstance().settings.get("enable_shortlist").equalsIgnoreCase("no") || (StringsKt.equals(AppSession.getInstance().settings.get("enable_shortlist"), "Yes", true) && StringsKt.equals(AppSession.getInstance().settings.get("show_named_wishlist_app"), "Yes", true))) {
                cartItemViewHolder.moveButtonText.setVisibility(8);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cartItemViewHolder.quantityField.getLayoutParams();
                layoutParams.weight = 0.4f;
                cartItemViewHolder.quantityField.setLayoutParams(layoutParams);
            } else {
                cartItemViewHolder.moveButtonText.setVisibility(0);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cartItemViewHolder.quantityField.getLayoutParams();
                layoutParams.weight = 0.0f;
                cartItemViewHolder.quantityField.setLayoutParams(layoutParams);
            }
        }
        // Only set-mode rows show the second (set) quantity row, prefilled from `unitLabel` (the set quantity).
        if (product.notes.equals("1")) {
            // The set field is always enabled for set-mode rows, and the early return keeps the
            // hide below from running for them.
            cartItemViewHolder.setRow.setVisibility(0);
            cartItemViewHolder.secondQuantityField.setEnabled(true);
            cartItemViewHolder.secondQuantityField.setText(product.unitLabel);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cartItemViewHolder.secondQuantityField.getLayoutParams();
            layoutParams.weight = 1.0f;
            cartItemViewHolder.secondQuantityField.setLayoutParams(layoutParams);
            return;
        }
        // Non-set rows hide the second row, which a recycled set-mode holder may have left
        // visible.
        cartItemViewHolder.setRow.setVisibility(8);
    }

    /**
     * context is stored before anything is inflated because CartItemViewHolder's constructor reads
     * CartAdapter.this.context. Type 10 builds a header holder, 15 and 25 build EmptyViewHolder
     * from two empty layouts, and any other type, including the 20 from getItemViewType, builds a
     * product holder.
     */
    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        this.context = parent.getContext();
        if (type == 10) {
            View view = UrlBuilder.inflate(parent, R.layout.layout_summary_view_holder, parent, false);
            return new CartSummaryViewHolder(view);
        }
        if (type == 15) {
            View view = UrlBuilder.inflate(parent, R.layout.emply_view_h_holder, parent, false);
            return new EmptyViewHolder(view);
        }
        if (type == 25) {
            View view = UrlBuilder.inflate(parent, R.layout.emply_view_holder, parent, false);
            return new EmptyViewHolder(view);
        }
        View view = UrlBuilder.inflate(parent, R.layout.qty_view_product_item, parent, false);
        return new CartItemViewHolder(view);
    }

    /**
     * A selected row is a group header (type 10); every other row is a product (type 20).
     */
    @Override public final int getItemViewType(int position) {
        ArrayList<Selection> selections = this.items;
        if (selections.get(position).selected) {
            return 10;
        }
        return 20;
    }

    /**
     * Holds the views of one product row. The constructor themes them and wires their listeners
     * once per holder, and onClick handles taps by view id against whatever row the holder is
     * bound to at that moment.
     */
    public final class CartItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final JFGridView attributesGrid;
        public final LinearLayout attributesContainer;
        public final TextView categoryLabel;
        public final TextView categoryValue;
        public final TextView codeText;
        public final ImageView decrementButton;
        public final TextView setLabel;
        public final ImageView editIcon;
        public final LinearLayout quantityRow;
        public final TextView quantityField;
        public final ImageView incrementButton;
        public final TextView moveButtonText;
        public final ImageView productImage;
        public final ImageView wastageImage;
        public final TextView nameText;
        public final LinearLayout remarksRow;
        public final ImageView removeIcon;
        public final TextView secondQuantityField;
        public final LinearLayout setRow;
        public final TextView remarksText;

        /**
         * Runs once per inflated row, so only things that never change per row are set here: theme
         * colours, backgrounds, click wiring and the tablet layout.
         */
        public CartItemViewHolder(View itemView) {
            super(itemView);
            RelativeLayout leftSection = (RelativeLayout) itemView.findViewById(R.id.ly_qty_view_left_section);
            LinearLayout mainContainer = (LinearLayout) itemView.findViewById(R.id.ly_main_container);
            this.attributesGrid = (JFGridView) itemView.findViewById(R.id.gv_attr_grid);
            ViewUtils.Companion.getInstance();
            // On tablets the image column gets a fixed width, in dp, read from the
            // image_width_in_cart_for_ipad setting, with weight 0. The main container then takes
            // the remaining space with weight 100.
            if (ViewUtils.isTabletCheck(CartAdapter.this.context)) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftSection.getLayoutParams();
                ViewUtils.Companion.getInstance();
                layoutParams.width = ViewUtils.dpToPixels(CartAdapter.this.context, Float.parseFloat(AppUtils.toDecimalString(AppSession.getInstance().settings.get("image_width_in_cart_for_ipad"))));
                layoutParams.weight = 0.0f;
                leftSection.setLayoutParams(layoutParams);
                LayoutUtils.setWeight(mainContainer, 100.0f);
                LayoutUtils.setMargins(this.attributesGrid, 0, 200);
            }
            // The remove icon is tinted with the cell foreground colour and sent to onClick, which
            // asks for confirmation before anything is removed.
            this.removeIcon = (ImageView) UrlBuilder.applyBackgroundAndFind("cart_cell_bg_color", (LinearLayout) itemView.findViewById(R.id.hly_top_action_bar), itemView, R.id.img_delete_product);
            this.removeIcon.setColorFilter(ThemeColors.getColor("cart_cell_fg_color"));
            this.removeIcon.setOnClickListener(this);
            this.attributesContainer = (LinearLayout) itemView.findViewById(R.id.ly_attr_container);
            this.categoryLabel = (TextView) itemView.findViewById(R.id.lbl_attr_category_name);
            this.categoryValue = (TextView) itemView.findViewById(R.id.lbl_attr_category_value);
            this.categoryLabel.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            this.categoryValue.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            this.quantityRow = (LinearLayout) itemView.findViewById(R.id.ly_quantity_row);
            this.setRow = (LinearLayout) itemView.findViewById(R.id.ly_second_quantity_row);
            this.editIcon = (ImageView) itemView.findViewById(R.id.img_edit_product);
            this.editIcon.setOnClickListener(this);
            ImageView cloneIcon = (ImageView) itemView.findViewById(R.id.imgview_clone_ply_view_h_holder);
            TextView cloneLabel = (TextView) itemView.findViewById(R.id.lbl_clone_ply_view_h_holder);
            cloneLabel.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            // The clone icon and its label are shown and wired to onClick only when
            // duplicate_product_cartwishlist is "Yes"; otherwise they stay hidden and have no
            // listener.
            if (AppSession.getInstance().settings.get("duplicate_product_cartwishlist").equalsIgnoreCase("Yes")) {
                cloneIcon.setVisibility(0);
                cloneIcon.setOnClickListener(this);
                cloneLabel.setVisibility(0);
                cloneLabel.setOnClickListener(this);
            } else {
                cloneIcon.setVisibility(8);
                cloneLabel.setVisibility(8);
            }
            this.productImage = (ImageView) itemView.findViewById(R.id.img_product_thumb);
            this.wastageImage = (ImageView) itemView.findViewById(R.id.img_wastage_thumb);
            this.productImage.setOnClickListener(this);
            this.nameText = (TextView) itemView.findViewById(R.id.lbl_product_name);
            this.codeText = (TextView) itemView.findViewById(R.id.lbl_product_code);
            this.setLabel = (TextView) itemView.findViewById(R.id.lbl_set);
            TextView piecesLabel = (TextView) itemView.findViewById(R.id.lbl_pc);
            ImageView remarksIcon = (ImageView) itemView.findViewById(R.id.img_symmetry);
            this.remarksRow = (LinearLayout) itemView.findViewById(R.id.ly_symmetry);
            this.remarksText = (TextView) itemView.findViewById(R.id.lbl_symmetry);
            if (DrawableFactory.instance == null) {
                DrawableFactory.instance = new DrawableFactory();
            }
            // The remarks text gets a cell-coloured background with a one-unit hairline underline
            // and 4-unit start and bottom padding.
            this.remarksText.setBackground(DrawableFactory.createRectUnderlineLayer(CartAdapter.this.context, ThemeColors.getColor("cart_cell_bg_color"), ThemeColors.getColor("cart_hairline_color"), 1));
            ViewUtils.Companion.getInstance();
            int remarksPadding = ViewUtils.dimenToPixels(CartAdapter.this.context, 4);
            ViewUtils.Companion.getInstance();
            this.remarksText.setPadding(remarksPadding, 0, 0, ViewUtils.dimenToPixels(CartAdapter.this.context, 4));
            TextView quantityLabel = (TextView) itemView.findViewById(R.id.lbl_quantity);
            this.quantityField = (TextView) itemView.findViewById(R.id.et_quantity);
            this.secondQuantityField = (TextView) itemView.findViewById(R.id.et_set);
            this.decrementButton = (ImageView) itemView.findViewById(R.id.btn_decrease_inventory);
            this.incrementButton = (ImageView) itemView.findViewById(R.id.btn_increase_inventory);
            ImageView decrementSetButton = (ImageView) itemView.findViewById(R.id.btn_decrease_set);
            ImageView incrementSetButton = (ImageView) itemView.findViewById(R.id.btn_increase_set);
            this.moveButtonText = (TextView) itemView.findViewById(R.id.lbl_move_to_shortlist);
            ViewUtils.Companion.getInstance();
            // The move label is "Move To" on tablets and "+" on phones, followed by the
            // destination. In the temp_wishlist table it names the cart at 12sp; any other table
            // uses the shortlist_label setting at 9sp. For example, a phone showing temp_cart with
            // shortlist_label "Wishlist" reads "+ Wishlist".
            String movePrefix = ViewUtils.isTabletCheck(CartAdapter.this.context) ? "Move To" : "+";
            if (CartAdapter.this.tableName.equalsIgnoreCase("temp_wishlist")) {
                this.moveButtonText.setText(movePrefix + " " + CartAdapter.this.context.getString(R.string.cart));
                this.moveButtonText.setTextSize(2, 12.0f);
            } else {
                this.moveButtonText.setText(movePrefix + " " + AppSession.getInstance().settings.get("shortlist_label"));
                this.moveButtonText.setTextSize(2, 9.0f);
            }
            this.nameText.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            this.codeText.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            quantityLabel.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            this.setLabel.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            piecesLabel.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            this.moveButtonText.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
            remarksIcon.setColorFilter(ThemeColors.getColor("cart_cell_fg_color"));
            // Both quantity fields share the matrix text field colours: rounded rectangle, 2-unit
            // radius, 1-unit border. All four stepper buttons share the stepper colours, with the
            // border colour tinting their backgrounds through SRC_IN.
            this.quantityField.setTextColor(ThemeColors.getColor("matrix_fsv_textfield_fg_color"));
            if (DrawableFactory.instance == null) {
                DrawableFactory.instance = new DrawableFactory();
            }
            Context quantityContext = CartAdapter.this.context;
            int quantityBorderColor = ThemeColors.getColor("matrix_fsv_textfield_border_color");
            int quantityBackgroundColor = ThemeColors.getColor("matrix_fsv_textfield_bg_color");
            ViewUtils.Companion.getInstance();
            int quantityRadius = ViewUtils.dimenToPixels(CartAdapter.this.context, 2);
            ViewUtils.Companion.getInstance();
            this.quantityField.setBackground(DrawableFactory.createRoundRect(quantityContext, quantityBorderColor, quantityBackgroundColor, quantityRadius, ViewUtils.dimenToPixels(CartAdapter.this.context, 1)));
            this.incrementButton.setColorFilter(ThemeColors.getColor("stepper_fg_color"));
            this.decrementButton.setColorFilter(ThemeColors.getColor("stepper_fg_color"));
            this.incrementButton.getBackground().setColorFilter(ThemeColors.getColor("stepper_border_color"), PorterDuff.Mode.SRC_IN);
            this.decrementButton.getBackground().setColorFilter(ThemeColors.getColor("stepper_border_color"), PorterDuff.Mode.SRC_IN);
            this.secondQuantityField.setTextColor(ThemeColors.getColor("matrix_fsv_textfield_fg_color"));
            if (DrawableFactory.instance == null) {
                DrawableFactory.instance = new DrawableFactory();
            }
            Context setContext = CartAdapter.this.context;
            int setBorderColor = ThemeColors.getColor("matrix_fsv_textfield_border_color");
            int setBackgroundColor = ThemeColors.getColor("matrix_fsv_textfield_bg_color");
            ViewUtils.Companion.getInstance();
            int setRadius = ViewUtils.dimenToPixels(CartAdapter.this.context, 2);
            ViewUtils.Companion.getInstance();
            this.secondQuantityField.setBackground(DrawableFactory.createRoundRect(setContext, setBorderColor, setBackgroundColor, setRadius, ViewUtils.dimenToPixels(CartAdapter.this.context, 1)));
            incrementSetButton.setColorFilter(ThemeColors.getColor("stepper_fg_color"));
            decrementSetButton.setColorFilter(ThemeColors.getColor("stepper_fg_color"));
            incrementSetButton.getBackground().setColorFilter(ThemeColors.getColor("stepper_border_color"), PorterDuff.Mode.SRC_IN);
            decrementSetButton.getBackground().setColorFilter(ThemeColors.getColor("stepper_border_color"), PorterDuff.Mode.SRC_IN);
            // SRC_IN recolours the move button's background drawable to the cell foreground
            // colour.
            this.moveButtonText.getBackground().setColorFilter(ThemeColors.getColor("cart_cell_fg_color"), PorterDuff.Mode.SRC_IN);
            // Remarks row, steppers and move button all go to this holder's onClick; the two
            // quantity fields instead open an input sheet.
            this.remarksRow.setOnClickListener(this);
            this.decrementButton.setOnClickListener(this);
            this.incrementButton.setOnClickListener(this);
            decrementSetButton.setOnClickListener(this);
            incrementSetButton.setOnClickListener(this);
            this.moveButtonText.setOnClickListener(this);
            // Tapping the piece field opens a QuantityInputSheet prefilled with the current text.
            // On submit the text is written back and the parsed value is passed to
            // schedulePieceUpdate.
            this.quantityField.setOnClickListener(new View.OnClickListener() {
                @Override public final void onClick(View v) {
                    QuantityInputSheet dailogFragment = QuantityInputSheet.create(getOuter().fragment);
                    dailogFragment.initialText = quantityField.getText().toString();
                    dailogFragment.listener = new QuantityInputSheet.SubmitListener() {
                        @Override public final void onSubmit(String input) {
                            quantityField.setText(input);
                            if (getOuter().listener != null) {
                                // The position is checked again at submit time, because the row
                                // can be removed or moved while the sheet is open.
                                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                                Selection cartItem = getOuter().items.get(getBindingAdapterPosition());
                                getOuter().listener.schedulePieceUpdate(getBindingAdapterPosition(), cartItem, Integer.parseInt(AppUtils.toDecimalString(quantityField.getText().toString())));
                            }
                        }
                    };
                    dailogFragment.show();
                }
            });
            // Same as the piece field, but the set quantity goes to scheduleQuantityUpdate.
            this.secondQuantityField.setOnClickListener(new View.OnClickListener() {
                @Override public final void onClick(View v) {
                    QuantityInputSheet dailogFragment = QuantityInputSheet.create(getOuter().fragment);
                    dailogFragment.initialText = secondQuantityField.getText().toString();
                    dailogFragment.listener = new QuantityInputSheet.SubmitListener() {
                        @Override public final void onSubmit(String input) {
                            secondQuantityField.setText(input);
                            if (getOuter().listener != null) {
                                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                                Selection cartItem = getOuter().items.get(getBindingAdapterPosition());
                                getOuter().listener.scheduleQuantityUpdate(getBindingAdapterPosition(), cartItem, Integer.parseInt(AppUtils.toDecimalString(secondQuantityField.getText().toString())));
                            }
                        }
                    };
                    dailogFragment.show();
                }
            });
        }

        /**
         * Product row taps arrive here. Quantity values are read from the field text through
         * AppUtils.toDecimalString before parsing, and each change is sent through listener keyed
         * by the current binding position.
         */
        @Override
        public final void onClick(View view) {
            CartAdapter outer = CartAdapter.this;
            // Taps on a row that is being removed or moved are ignored.
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
            final Selection selection = outer.items.get(getBindingAdapterPosition());
            int id = view.getId();
            TextView quantityText = this.quantityField;
            // This is the lowest value the steppers can reach when going below the minimum order
            // quantity is allowed.
            int minimumQuantity = 1;
            // Piece decrement stops at the MOQ (variant.length), unless allow_lessthan_moq is
            // "Yes" or the row is in set mode; then it stops at 1. With MOQ 5 and the setting off,
            // 6 drops to 5, while 5 stays put and sends nothing. With the setting on, 2 drops to
            // 1.
            if (id == R.id.btn_decrease_inventory) {
                int current = Integer.parseInt(AppUtils.toDecimalString(quantityText.getText().toString()));
                int moq = Integer.parseInt(AppUtils.toDecimalString(outer.items.get(getBindingAdapterPosition()).variant.length));
                int updated;
                if (current > (!AppSession.getInstance().settings.get("allow_lessthan_moq").equalsIgnoreCase("Yes") && !selection.variant.notes.equals("1") ? moq : minimumQuantity)) {
                    updated = current - 1;
                } else {
                    updated = current;
                }
                if (current != updated) {
                    quantityText.setText("" + updated);
                    CartQuantityUpdater cartQuantityUpdater = outer.listener;
                    if (cartQuantityUpdater != null) {
                        cartQuantityUpdater.schedulePieceUpdate(getBindingAdapterPosition(), selection, updated);
                        return;
                    }
                }
            } else if (id == R.id.btn_increase_inventory) {
                // Piece increment is capped at variant.width when that is positive, and set-mode
                // rows are never capped. With width 10 and the text "10", the value would be 11,
                // is capped to 10, matches the text, and no update is sent.
                int updated = Integer.parseInt(AppUtils.toDecimalString(quantityText.getText().toString())) + 1;
                int maximum = Integer.parseInt(selection.variant.width);
                if (selection.variant.notes.equals("1")) {
                    maximum = 0;
                }
                if (maximum > 0 && updated > maximum) {
                    updated = maximum;
                }
                if (!quantityText.getText().toString().equalsIgnoreCase("" + updated)) {
                    quantityText.setText("" + updated);
                    CartQuantityUpdater cartQuantityUpdater = outer.listener;
                    if (cartQuantityUpdater != null) {
                        cartQuantityUpdater.schedulePieceUpdate(getBindingAdapterPosition(), selection, updated);
                        return;
                    }
                }
            } else {
                TextView setQuantityText = this.secondQuantityField;
                // Set increment uses the same width cap but has no set-mode exception. It writes
                // the text and schedules an update on each tap, even when the cap leaves the value
                // unchanged.
                if (id == R.id.btn_increase_set) {
                    int updated = Integer.parseInt(AppUtils.toDecimalString(setQuantityText.getText().toString())) + 1;
                    int maximum = Integer.parseInt(selection.variant.width);
                    if (maximum > 0 && updated > maximum) {
                        updated = maximum;
                    }
                    setQuantityText.setText("" + updated);
                    CartQuantityUpdater cartQuantityUpdater = outer.listener;
                    if (cartQuantityUpdater != null) {
                        cartQuantityUpdater.scheduleQuantityUpdate(getBindingAdapterPosition(), selection, updated);
                        return;
                    }
                } else if (id == R.id.btn_decrease_set) {
                    int current = Integer.parseInt(AppUtils.toDecimalString(setQuantityText.getText().toString()));
                    int moq = Integer.parseInt(AppUtils.toDecimalString(outer.items.get(getBindingAdapterPosition()).variant.length));
                    int updated;
                    if (current > (!AppSession.getInstance().settings.get("allow_lessthan_moq").equalsIgnoreCase("Yes") ? moq : minimumQuantity)) {
                        updated = current - 1;
                    } else {
                        updated = current;
                    }
                    if (current != updated) {
                        setQuantityText.setText("" + updated);
                        CartQuantityUpdater cartQuantityUpdater = outer.listener;
                        if (cartQuantityUpdater != null) {
                            cartQuantityUpdater.scheduleQuantityUpdate(getBindingAdapterPosition(), selection, updated);
                            return;
                        }
                    }
                } else {
                    // configStore supplies the user_id sent with the move and clone requests.
                    SessionManager.ConfigStore configStore = SessionManager.configStore;
                    // Move works only on product rows. It posts TransferProduct with the product
                    // id, user, source table, company code and group type. The destination is
                    // temp_cart when the source is temp_wishlist and temp_wishlist for any other
                    // table. The response goes to a CartItemResponseHandler holding the row and
                    // its position.
                    if (id == R.id.lbl_move_to_shortlist) {
                        CartQuantityUpdater cartQuantityUpdater = outer.listener;
                        if (cartQuantityUpdater != null) {
                            int adapterPosition = getBindingAdapterPosition();
                            if (selection != null && !selection.selected) {
                                String productId = selection.variant.id;
                                CartItemResponseHandler transferHandler = new CartItemResponseHandler(cartQuantityUpdater, selection, adapterPosition);
                                StringBuilder urlBuilder = new StringBuilder();
                                CartShortlistFragment cartShortlistFragment = cartQuantityUpdater.fragment;
                                StringBuilder baseUrl = urlBuilder.append(cartShortlistFragment.apiClient.baseUrl);
                                String url = UrlBuilder.buildUrl(cartShortlistFragment.apiClient, baseUrl, "online_api/v3/Cart/TransferProduct");
                                HashMap params = urls.UrlBuilder.createParamMap("id", productId);
                                params.put("user_id", SessionManager.ConfigStore.resolveSetting(configStore, "user_id"));
                                params.put("table_from", cartShortlistFragment.cartTable);
                                if (cartShortlistFragment.cartTable.equalsIgnoreCase("temp_wishlist")) {
                                    params.put("table_to", "temp_cart");
                                } else {
                                    params.put("table_to", "temp_wishlist");
                                }
                                params.put("company_code", ThemeConfig.getBrandToken());
                                // The group type is the fragment's selected group-by option when
                                // its index is valid, and otherwise the cart_group_based_on
                                // setting; for example, index -1 or an index past the list's end
                                // falls back to the setting.
                                String groupType = AppSession.getInstance().settings.get("cart_group_based_on");
                                if (cartShortlistFragment.selectedGroupIndex >= 0 && cartShortlistFragment.groupByOptions != null && cartShortlistFragment.groupByOptions.size() > cartShortlistFragment.selectedGroupIndex) {
                                    groupType = cartShortlistFragment.groupByOptions.get(cartShortlistFragment.selectedGroupIndex).shortCode;
                                }
                                params.put("type", groupType);
                                ApiClient.postTimed(cartShortlistFragment.getActivity(), url, params, true, "Cart", "TransferProduct", transferHandler);
                                return;
                            }
                        }
                    } else if (id == R.id.img_delete_product) {
                        // Removal is not immediate: a Yes/No alert without a close button is
                        // shown, and DeleteCartItemListener receives the position, row and
                        // fragment to act on the answer. Header rows are skipped.
                        CartQuantityUpdater cartQuantityUpdater = outer.listener;
                        if (cartQuantityUpdater != null) {
                            int adapterPosition = getBindingAdapterPosition();
                            if (selection != null && !selection.selected) {
                                CartShortlistFragment cartShortlistFragment = cartQuantityUpdater.fragment;
                                AlertDialogBuilder builder = AlertDialogBuilder.create(cartShortlistFragment.getActivity());
                                builder.setTitle(cartShortlistFragment.getString(R.string.alert_title), true);
                                builder.setMessage("Are you sure you want to remove this Product?", true);
                                builder.setPositiveButton(cartShortlistFragment.getString(R.string.alert_button_yes), true);
                                builder.setNegativeButton(cartShortlistFragment.getString(R.string.alert_button_no), true);
                                builder.showCloseButton = Boolean.FALSE;
                                builder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                                builder.iconType = 4;
                                builder.buttonListener = new DeleteCartItemListener(adapterPosition, selection, cartShortlistFragment);
                                builder.show();
                                return;
                            }
                        }
                    } else if (id == R.id.ly_symmetry) {
                        CartQuantityUpdater cartQuantityUpdater = outer.listener;
                        if (cartQuantityUpdater != null) {
                            int adapterPosition = getBindingAdapterPosition();
                            if (selection != null) {
                                CartShortlistFragment cartShortlistFragment = cartQuantityUpdater.fragment;
                                String remarksInput = selection.variant.symmetry;
                                RemarkSubmitFunction onRemarksChangeListener = new RemarkSubmitFunction(adapterPosition, selection, cartShortlistFragment);
                                RemarksDialogFragment remarksDialog = new RemarksDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "Add Remarks");
                                bundle.putString("input", remarksInput);
                                bundle.putBoolean("is_auto_dismiss", true);
                                remarksDialog.setArguments(bundle);
                                remarksDialog.onInputSubmitted = onRemarksChangeListener;
                                remarksDialog.show(cartShortlistFragment.getChildFragmentManager(), "remark");
                                return;
                            }
                        }
                    } else if (id == R.id.img_product_thumb) {
                        CartQuantityUpdater cartQuantityUpdater = outer.listener;
                        if (cartQuantityUpdater != null) {
                            int adapterPosition = getBindingAdapterPosition();
                            ArrayList<String> paramKeys = new ArrayList<>();
                            ArrayList<String> imageUrls = selection.variant.imageUrls;
                            String navigationTitle = "";
                            if (imageUrls != null) {
                                for (String key : imageUrls) {
                                    paramKeys.add(key.replace("_param", ""));
                                }
                            }
                            CartShortlistFragment cartShortlistFragment = cartQuantityUpdater.fragment;
                            String updateLabel = cartShortlistFragment.cartTable.equalsIgnoreCase("temp_cart") ? "UPDATE CART" : "UPDATE SHORTLIST";
                            FragmentActivity activity = cartShortlistFragment.getActivity();
                            Catalog.CatalogProduct elementData = selection.variant;
                            // When the setting names a field and that field is null, the title
                            // stays empty rather than falling back to code; code is used only when
                            // the setting matches none of the three names.
                            String titleSetting = AppSession.getInstance().settings.get("fsv_navigation_title");
                            // The configured field becomes the full screen view title; the code is the fallback
                            if ("product_name".equals(titleSetting)) {
                                if (elementData.subCategory != null) {
                                    navigationTitle = elementData.subCategory;
                                }
                            } else if ("search_item_code".equals(titleSetting)) {
                                if (elementData.category != null) {
                                    navigationTitle = elementData.category;
                                }
                            } else if ("mfg_code".equals(titleSetting)) {
                                if (elementData.color != null) {
                                    navigationTitle = elementData.color;
                                }
                            } else if (elementData.code != null) {
                                navigationTitle = elementData.code;
                            }
                            Catalog.CatalogProduct catalogProduct = selection.variant;
                            FullScreenActivity.launchUpdateCart(activity, navigationTitle, catalogProduct.title, catalogProduct.code, catalogProduct.sortKeys, catalogProduct.filters, paramKeys, catalogProduct.id, adapterPosition, updateLabel);
                            return;
                        }
                    } else if (id == R.id.imgview_clone_ply_view_h_holder || id == R.id.lbl_clone_ply_view_h_holder) {
                        CartQuantityUpdater cartQuantityUpdater = outer.listener;
                        if (cartQuantityUpdater != null) {
                            getBindingAdapterPosition();
                            if (selection != null && !selection.selected) {
                                String productId = selection.variant.id;
                                CartQuantityResponseHandler duplicateHandler = new CartQuantityResponseHandler(cartQuantityUpdater);
                                StringBuilder urlBuilder = new StringBuilder();
                                CartShortlistFragment cartShortlistFragment = cartQuantityUpdater.fragment;
                                StringBuilder baseUrl = urlBuilder.append(cartShortlistFragment.apiClient.baseUrl);
                                String url = UrlBuilder.buildUrl(cartShortlistFragment.apiClient, baseUrl, "online_api/v3/Cart/DuplicateProduct");
                                HashMap params = urls.UrlBuilder.createParamMap("id", productId);
                                params.put("user_id", SessionManager.ConfigStore.resolveSetting(configStore, "user_id"));
                                params.put("table", cartShortlistFragment.cartTable);
                                params.put("company_code", ThemeConfig.getBrandToken());
                                String groupType = AppSession.getInstance().settings.get("cart_group_based_on");
                                if (cartShortlistFragment.selectedGroupIndex >= 0 && cartShortlistFragment.groupByOptions != null && cartShortlistFragment.groupByOptions.size() > cartShortlistFragment.selectedGroupIndex) {
                                    groupType = cartShortlistFragment.groupByOptions.get(cartShortlistFragment.selectedGroupIndex).shortCode;
                                }
                                params.put("type", groupType);
                                ApiClient.postTimed(cartShortlistFragment.getActivity(), url, params, true, "Cart", "DuplicateProduct", duplicateHandler);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Gives inner listeners a named route to the enclosing adapter's items, listener, context
         * and fragment.
         */
        CartAdapter getOuter() {
            return CartAdapter.this;
        }
    }

    /**
     * Used for view types 15 and 25; it carries a layout only and onBindViewHolder binds nothing
     * to it.
     */
    public static final class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Header row for one group, showing name, weight, pieces, optional sets and wastage, with an
     * arrow that follows the group's loaded flag.
     */
    public final class CartSummaryViewHolder extends RecyclerView.ViewHolder {
        public final ImageView arrow;
        public final TextView divider;
        public final TextView name;
        public final TextView pieces;
        public final TextView sets;
        public final TextView weight;
        public final TextView wastage;
        public final TextView wastageDivider;

        public CartSummaryViewHolder(View itemView) {
            super(itemView);
            LinearLayout summaryTab = (LinearLayout) itemView.findViewById(R.id.ll_summary_header);
            LinearLayout cartSummary = (LinearLayout) itemView.findViewById(R.id.ly_cart_summary);
            this.name = (TextView) itemView.findViewById(R.id.tv_summary_name);
            this.weight = (TextView) itemView.findViewById(R.id.tv_summary_weight);
            this.pieces = (TextView) itemView.findViewById(R.id.tv_summary_pieces);
            this.wastage = (TextView) itemView.findViewById(R.id.tv_summary_wastage);
            this.wastageDivider = (TextView) itemView.findViewById(R.id.tv_divide_wastage);
            this.arrow = (ImageView) itemView.findViewById(R.id.img_summary_arrow);
            this.divider = (TextView) itemView.findViewById(R.id.tv_cart_summary_divider);
            TextView setLabel = (TextView) itemView.findViewById(R.id.lbl_summary_set);
            this.sets = (TextView) itemView.findViewById(R.id.tv_summary_sets);
            summaryTab.setBackgroundColor(ThemeColors.getColor("cart_summary_section_bg_color"));
            this.name.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            this.weight.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            this.divider.setTextColor(ThemeColors.getColor("cart_hairline_color"));
            this.pieces.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            this.wastageDivider.setTextColor(ThemeColors.getColor("cart_hairline_color"));
            this.sets.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            setLabel.setTextColor(ThemeColors.getColor("cart_hairline_color"));
            this.wastage.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            this.arrow.setColorFilter(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
            // Tapping a header makes it the only expanded group: other headers are marked
            // collapsed, this one is toggled, and the fragment's cartItems list is rebuilt. Totals
            // are then recomputed and the list is scrolled back to the header.
            summaryTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CartAdapter outer = getOuter();
                    int adapterPosition = getBindingAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    // Collapse every other group header
                    for (int index = 0; index < outer.items.size(); index++) {
                        if (index != adapterPosition) {
                            Selection other = outer.items.get(index);
                            if (other.selected) {
                                other.loaded = false;
                            }
                        }
                    }
                    // The toggle flips loaded, so a second tap on an open header collapses it and
                    // leaves only headers in the list.
                    CartAdapter outer2 = getOuter();
                    outer2.items.get(getBindingAdapterPosition()).loaded = !outer2.items.get(getBindingAdapterPosition()).loaded;
                    CartQuantityUpdater cartQuantityUpdater = outer2.listener;
                    if (cartQuantityUpdater != null) {
                        boolean expanded = outer2.items.get(getBindingAdapterPosition()).loaded;
                        Selection groupItem = outer2.items.get(getBindingAdapterPosition());
                        CartShortlistFragment cartShortlistFragment = cartQuantityUpdater.fragment;
                        RecyclerView itemsRecycler = cartShortlistFragment.itemsRecycler;
                        ArrayList<Selection> cartItems = cartShortlistFragment.cartItems;
                        // Drop all product rows, keeping only the group headers
                        if (itemsRecycler != null && itemsRecycler.getAdapter() != null) {
                            ArrayList<Selection> productRows = new ArrayList<>();
                            for (int index = 0; index < cartItems.size(); index++) {
                                if (!cartItems.get(index).selected) {
                                    productRows.add(cartItems.get(index));
                                }
                            }
                            for (int index = 0; index < productRows.size(); index++) {
                                cartItems.remove(productRows.get(index));
                            }
                            productRows.clear();
                            cartItems.trimToSize();
                        }
                        AppLogger.logDebug("list_size", "after remove all products : " + cartItems.size());
                        // New Selection rows are created for each product of the group, marked as
                        // neither header nor expanded, so they bind as product rows.
                        if (expanded && groupItem != null) {
                            ArrayList<Selection> groupProducts = new ArrayList<>();
                            Iterator<Catalog.CatalogProduct> it = groupItem.product.products.iterator();
                            while (it.hasNext()) {
                                Catalog.CatalogProduct next = it.next();
                                Selection productRow = new Selection();
                                productRow.selected = false;
                                productRow.loaded = false;
                                productRow.variant = next;
                                groupProducts.add(productRow);
                            }
                            int indexOf = cartShortlistFragment.cartItems.indexOf(groupItem);
                            if (indexOf >= 0) {
                                ArrayList<Selection> currentItems = cartShortlistFragment.cartItems;
                                // Insert the group's products right after its header
                                if (currentItems != null && currentItems.size() >= indexOf) {
                                    ArrayList<Selection> remaining = new ArrayList<>(currentItems);
                                    currentItems.clear();
                                    currentItems.trimToSize();
                                    for (int index = 0; index <= indexOf; index++) {
                                        currentItems.add(remaining.get(index));
                                    }
                                    for (int index = 0; index <= indexOf; index++) {
                                        remaining.remove(0);
                                    }
                                    currentItems.addAll(groupProducts);
                                    currentItems.addAll(remaining);
                                    remaining.clear();
                                }
                                AppLogger.logDebug("list_size", "after add product" + currentItems.size());
                                for (int index = 0; index < currentItems.size(); index++) {
                                    boolean isGroupHeader = currentItems.get(index).selected;
                                }
                            }
                        }
                        // Totals are recomputed after the list changes, then the header's new
                        // index is looked up so the list scrolls to the tapped group.
                        CartShortlistFragment.updateCartTotals(cartShortlistFragment);
                        int scrollIndex = cartShortlistFragment.cartItems.indexOf(groupItem);
                        if (scrollIndex >= 0) {
                            cartShortlistFragment.itemsRecycler.getLayoutManager().scrollToPosition(scrollIndex);
                        }
                    }
                }
            });
            // The cart summary block is hidden for every header, and the sets column follows the
            // grouped set setting read once here. A holder keeps that choice until it is
            // recreated.
            cartSummary.setVisibility(8);
            if (AppSession.getInstance().settings.get("show_set_and_pcs_in_cart_grouped").equalsIgnoreCase("Yes")) {
                setLabel.setVisibility(0);
                this.sets.setVisibility(0);
            } else {
                setLabel.setVisibility(8);
                this.sets.setVisibility(8);
            }
        }

        /**
         * Lets the header click listener reach the adapter's items and listener.
         */
        CartAdapter getOuter() {
            return CartAdapter.this;
        }
    }

    public final class SpacerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static final int DEFAULT_INDEX = 0;

        @Override
        public final void onClick(View view) {
            throw null;
        }

        protected SpacerViewHolder() {
            super(null);
        }
    }
}
