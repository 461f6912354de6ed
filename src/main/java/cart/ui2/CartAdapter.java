/*
 * Binds a list of CartItem2 entries to a RecyclerView, giving each item a product row plus the
 * trailing background cell. On every bind, settings from AppSession, SessionManager config and
 * ThemeColors decide the row's content and which controls show. Each holder's constructor sets
 * what stays fixed for that holder: colors, tablet sizing, the move label and whether duplicate
 * controls appear. The public fields context, items, listener and tableName are shared by the
 * adapter and its inner holders, and context and tableName must be set before the first holder is
 * created. A click on a row reaches ItemViewHolder.onClick, which finds the item at the holder's
 * binding position. It then either schedules a quantity change through the listener, opens the
 * remarks dialog, the delete confirmation or the full-screen editor, or posts a duplicate or
 * transfer request through ApiClient.
 */
package cart.ui2;

import kotlin.text.StringsKt;

import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.cart5.AdapterCallbacks;
import app.cart5.CartGroupFragment;
import app.cart5.DeleteFromCartAction;
import app.cart5.DuplicateCallback;
import app.cart5.RemarkSubmitListener;
import app.cart5.TransferCallback;

import com.bumptech.glide.Glide;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.OrderItem;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;
import com.evravan.jewelflowpro.utils.jfview.JFGridView;

import app.config2.ThemeConfig;
import dialogs.RemarksDialogFragment;
import urls.UrlBuilder;
import com.evravan.jewelflowpro.common.models.CartItem2;
import network.ApiClient;
import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.QuantityInputSheet;
import theme.ThemeColors;
import app.diamond.ui.GlideRequestManager;
import app.diamond.ui.StepperInputFilter;
import app.util3.AppSession;
import app.util3.AppUtils;
import app.util3.DrawableFactory;
import app.util3.SessionManager;
import app.util3.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Cart items adapter. Shows one row per item, followed by a trailing cell unless
 * footerDisabled is set; the trailing cell is the only cell when there are no items.
 */
public final class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two view-type codes only need to differ from each other. onCreateViewHolder compares
     * against VIEW_TYPE_EMPTYSTATE alone, so any code other than 15 inflates the product row.
     */
    private static final int VIEW_TYPE_ITEM = 20;
    private static final int VIEW_TYPE_EMPTYSTATE = 15;
    /**
     * Read by every ItemViewHolder constructor for the tablet check and pixel conversions, and by
     * bind for inflating attribute cells, loading images and reading strings. It must be non-null
     * before the first holder is created.
     */
    public FragmentActivity context;
    /**
     * Indexed directly with positions from binding and from getBindingAdapterPosition, so its
     * contents must match what the adapter last reported through getItemCount and the notify
     * calls.
     */
    public ArrayList<CartItem2> items;
    /**
     * When null, stepper and quantity-sheet changes still update the text field but schedule
     * nothing, and remark, full-screen, duplicate, delete and move clicks do nothing. Its fragment
     * supplies the table, API config, activity and fragment manager that those actions use.
     */
    public AdapterCallbacks listener;
    /**
     * Each ItemViewHolder constructor calls equalsIgnoreCase on this to choose the move label, so
     * it must be set before holders are created. The value "temp_wishlist" selects the cart target
     * text, and any other value selects the shortlist label.
     */
    public String tableName;

    /**
     * Only the count changes with this flag. getItemViewType still maps any position at or past
     * items.size() to the trailing type.
     */
    public boolean footerDisabled;

    @Override
    public int getItemCount() {
        // Example: three items give four cells, positions 0 to 2 for the items and 3 for the
        // trailing cell. With the flag set, the count is 3.
        return footerDisabled ? items.size() : items.size()+1;
    }

    @Override
    public int getItemViewType(int i) {
        // An empty list and any position at or beyond the last item both yield the trailing type.
        // With two items, position 2 returns 15, and positions 0 and 1 return 20.
        if (items.size() == 0) {
            return VIEW_TYPE_EMPTYSTATE;
        } else if (items.size() <= i) {
            return VIEW_TYPE_EMPTYSTATE;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        // Pattern matching binds h only when the holder has that type. The trailing cell takes the
        // single-cell shape when no items exist and the last-cell shape otherwise.
        if (rawHolder instanceof EmptyViewHolder h) {
            if (items.size() == 0) {
                h.container.setBackgroundResource(R.drawable.cart_row_bg_single);
            } else {
                h.container.setBackgroundResource(R.drawable.cart_row_bg_last);
            }
            // SRC_IN keeps the drawable's shape but paints it in the theme cell color, so the same
            // background resources serve any theme.
            Drawable background = h.container.getBackground();
            background.setColorFilter(
                ThemeColors.getColor("cart_cell_bg_color"),
                Mode.SRC_IN
            );
        } else if (rawHolder instanceof ItemViewHolder h) {

            CartAdapter out = h.getOuter();

            // A one-item list always gets the single shape. Otherwise position 0 gets the first
            // shape, position size-1 gets the last shape, and every position between gets the
            // middle shape. Example with four items: 0 first, 1 and 2 middle, 3 last.
            if (out.items.size() == 1) {
                h.detailRow.setBackgroundResource(R.drawable.cart_row_bg_single);
            } else if (position == 0) {
                h.detailRow.setBackgroundResource(R.drawable.cart_row_bg_first);
            } else if (position == out.items.size() - 1) {
                h.detailRow.setBackgroundResource(R.drawable.cart_row_bg_last);
            } else {
                h.detailRow.setBackgroundResource(R.drawable.cart_row_bg_middle);
            }

            Drawable detailRowBg = h.detailRow.getBackground();
            detailRowBg.setColorFilter(
                ThemeColors.getColor("cart_cell_bg_color"),
                Mode.SRC_IN
            );

            CartItem2 item = out.items.get(position);

            // Both icons are reset on every bind because holders are recycled. The edit icon is
            // hidden and the delete icon shown, whatever an earlier item left.
            h.editButton.setVisibility(View.GONE);
            h.deleteButton.setVisibility(View.VISIBLE);

            {
                String imf, imn;
                imf = item.designFiles;
                imn = item.imagePath;

                // The URL is a plain concatenation of the "cdn" setting, designFiles and imagePath
                // with no separator added, so each part must carry its own slashes. For example,
                // "a/", "b/" and "c.jpg" give "a/b/c.jpg". Loading through the application context
                // ties the request to the application rather than the activity. The placeholder
                // covers both a pending load and a failed one.
                String src = AppSession.getInstance().settings.get("cdn") + imf + imn;
                ((GlideRequestManager) Glide.with(
                    out.context.getApplicationContext()
                )).loadString(src).placeholder(R.drawable.img_placeholder)
                    .error(R.drawable.img_placeholder).into(h.fullScreenButton);
            }

            // Wastage icon
            String stShowWastage = SessionManager.ConfigStore.resolveSetting(
                SessionManager.configStore, "show_wastage");
            // The badge shows only when show_wastage equals "1" ignoring case, the item has at
            // least one labour detail, and the first detail has non-empty background and border
            // colors. Every other case sets GONE, so a recycled holder does not keep an earlier
            // row's badge.
            boolean showWastage = stShowWastage.equalsIgnoreCase("1");
            var icon = h.wastageIcon;
            if (showWastage
                && item.labourDetails != null
                && item.labourDetails.size() > 0) {
                OrderItem.LabourDetail detail = item.labourDetails.get(0);
                if (detail.badgeBgColor != null
                    && !detail.badgeBgColor.isEmpty()
                    && detail.badgeBorderColor != null
                    && !detail.badgeBorderColor.isEmpty()
                ) {
                    // The factory instance is created lazily before its static helper is called.
                    // The same guard precedes DrawableFactory and ViewUtils helpers in several
                    // places in this file.
                    if (DrawableFactory.instance == null) {
                        DrawableFactory.instance = new DrawableFactory();
                    }
                    Drawable ico
                        = DrawableFactory.createOvalBorder(
                        ThemeColors.parseColor(detail.badgeBgColor),
                        ThemeColors.parseColor(detail.badgeBorderColor)
                    );
                    icon.setImageDrawable(ico);
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }
            } else {
                icon.setVisibility(View.GONE);
            }

            // Category description
            boolean showCategoryDescription
                = AppSession.getInstance().settings.get("show_category_desc_cart_app")
                .equalsIgnoreCase("show");
            // The setting must equal "show" ignoring case, and the item's description must be
            // non-empty. The heading text comes from the category_desc_label_cart_app setting, not
            // from a string resource.
            if (showCategoryDescription && !item.categoryDesc.isEmpty()) {
                h.descRow.setVisibility(View.VISIBLE);
                CharSequence stCategoryLabelInCart = AppSession.getInstance().settings
                    .get("category_desc_label_cart_app");
                h.descLabel.setText(stCategoryLabelInCart);
                h.descValue.setText(item.categoryDesc);
            } else {
                h.descRow.setVisibility(View.GONE);
            }

            // A null or empty product name removes the view rather than leaving a blank line. A
            // name is shown again explicitly, because the holder may have been hidden for an
            // earlier item.
            if (item.productName == null || item.productName.isEmpty()) {
                h.productName.setVisibility(View.GONE);
            } else {
                h.productName.setVisibility(View.VISIBLE);
                h.productName.setText(item.productName);
            }

            boolean show_mfg_code_or_search_item_code_in_cart_wishlist
                = AppSession.getInstance().settings
                    .get("show_mfg_code_or_search_item_code_in_cart_wishlist")
                    .equalsIgnoreCase("Yes");
            // One text view serves both codes. When the "Yes" setting enables it,
            // cart_grouped_code_based_on equal to "mfg_code" selects mfgCode, and any other value
            // selects searchItemCode. An empty chosen code hides the view.
            if (show_mfg_code_or_search_item_code_in_cart_wishlist) {
                boolean grouping_mfg_code
                    = AppSession.getInstance()
                        .settings
                            .get("cart_grouped_code_based_on")
                        .equalsIgnoreCase("mfg_code");
                if (grouping_mfg_code) {
                    if (item.mfgCode == null || item.mfgCode.isEmpty()) {
                        h.mfgCode.setVisibility(View.GONE);
                    } else {
                        h.mfgCode.setVisibility(View.VISIBLE);
                        h.mfgCode.setText(item.mfgCode);
                    }
                } else {
                    if (item.searchItemCode == null || item.searchItemCode.isEmpty()) {
                        h.mfgCode.setVisibility(View.GONE);
                    } else {
                        h.mfgCode.setVisibility(View.VISIBLE);
                        h.mfgCode.setText(item.searchItemCode);
                    }
                }
            } else {
                h.mfgCode.setVisibility(View.GONE);
            }

            var gridView = h.gridView;
            int colCount = 2;
            int index = 0;
            // The grid is cleared and relaid before refilling, because a recycled holder still
            // carries cells from the item it last showed.
            gridView.items.clear();
            gridView.scheduleLayout();
            ArrayList<CartItem2.CartItemAttribute> stAttributesArray = item.attributes;
            for (CartItem2.CartItemAttribute stAttributes : stAttributesArray) {
                // Each attribute becomes one freshly inflated cell. setColCount is applied on
                // every pass with the same value, 2, and an item with no attributes leaves the
                // grid empty.
                gridView.setColCount(colCount);
                View v = View.inflate(out.context, R.layout.cart_attribute_cell, null);
                LinearLayout nameLabel = v.findViewById(R.id.name_label_layout);
                TextView stNameTextView = v.findViewById(R.id.tv_stamp_name);
                TextView stValueTextView = v.findViewById(R.id.tv_stamp_value);
                ImageView downArrow = v.findViewById(R.id.down_arrow_image_view);
                ImageView check = v.findViewById(R.id.img_cb);
                nameLabel.setVisibility(View.VISIBLE);
                // The label gets a trailing colon here, so the attribute labels themselves are
                // expected without one.
                stNameTextView.setText(stAttributes.label + ":");
                stNameTextView.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
                stValueTextView.setText(stAttributes.selectedValue);
                stValueTextView.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
                String stStamp = stAttributes.shortCode;
                downArrow.setColorFilter(ThemeColors.getColor("cart_cell_fg_color"));

                // An attribute with no selected value still gets a cell, but its label and value
                // are hidden. For the subproduct_checkboxes_param short code, the check image
                // replaces the label.
                if (stAttributes.selectedValue == null || stAttributes.selectedValue.isEmpty()) {
                    stNameTextView.setVisibility(View.GONE);
                    stValueTextView.setVisibility(View.GONE);
                } else {
                    if (stStamp.equalsIgnoreCase("subproduct_checkboxes_param")) {
                        stNameTextView.setVisibility(View.GONE);
                        check.setVisibility(View.VISIBLE);
                    } else {
                        stNameTextView.setVisibility(View.VISIBLE);
                        check.setVisibility(View.GONE);
                    }
                    stValueTextView.setVisibility(View.VISIBLE);
                }

                // For status_param, the value keeps the theme color only for "Ready Stock",
                // "On-Order" or "On Order", ignoring case. Any other status is drawn red.
                if (stAttributes.shortCode.equalsIgnoreCase("status_param")) {
                    if (stAttributes.selectedValue.equalsIgnoreCase("Ready Stock")
                        || stAttributes.selectedValue.equalsIgnoreCase("On-Order")
                        || stAttributes.selectedValue.equalsIgnoreCase("On Order")
                    ) {
                        stValueTextView.setTextColor(
                            ThemeColors.getColor("cart_cell_fg_color")
                        );
                    } else {
                        stValueTextView.setTextColor(Color.RED);
                    }
                }

                ArrayList<String> stArray = stAttributes.catalogue;
                // The arrow shows only when the catalogue holds two or more options. A null
                // catalogue or a single entry hides it.
                if (stArray != null && stArray.size() > 1) {
                    downArrow.setVisibility(View.VISIBLE);
                } else {
                    downArrow.setVisibility(View.GONE);
                }
                // A displayWidth of "b", ignoring case, makes the cell span both columns, and any
                // other value spans one. Widths "a", "b", "a" give spans 1, 2, 1 at indices 0, 1,
                // 2.
                gridView.addItem(
                    v,
                    index,
                    stAttributes.displayWidth.equalsIgnoreCase("b") ? 2 : 1
                );

                // The listener gets the holder and the running index, the same index passed to
                // addItem for this cell.
                v.setOnClickListener(
                    new ItemClickListener(
                    h,
                    index
                ));

                index++;
            }

            String stRemarks = item.remarks;
            var remarkText = h.statusText;
            // Remarks that are only whitespace count as empty, so the hint string is shown at 30
            // percent opacity. Real remarks are set back to full opacity, because a recycled
            // holder may still be dimmed.
            if (stRemarks.trim().equalsIgnoreCase("")) {
                remarkText.setText(out.context.getString(R.string.cart_no_remarks_hint));
                remarkText.setAlpha(0.3f);
            } else {
                remarkText.setText(item.remarks);
                remarkText.setAlpha(1f);
            }
            remarkText.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));


            InputFilter[] filters = new InputFilter[1];
            // minOrderQuantity and maxOrderQuantity must parse as integers, or bind throws
            // NumberFormatException. The third filter argument is true only when the maximum is
            // positive. For example, min "1" and max "0" build StepperInputFilter(1, 0, false),
            // while max "12" passes true.
            boolean stOverRideCheck1 = Integer.parseInt(item.maxOrderQuantity) > 0;
            int min = Integer.parseInt(item.minOrderQuantity);
            int max = Integer.parseInt(item.maxOrderQuantity);
            filters[0] = new StepperInputFilter(min, max, stOverRideCheck1);
            TextView quantityView = h.quantityField;
            quantityView.setFilters(filters);
            quantityView.setText(item.quantity);

            String stShow = AppSession.getInstance().settings.get("allow_lessthan_moq");
            var stQtyLabel = h.qtyLabel;
            // Only the "Yes" value changes the label, to "Pcs:". No other branch in bind sets this
            // text.
            if (stShow.equalsIgnoreCase("Yes")) {
                stQtyLabel.setText("Pcs:");
            }

            String stQStepperLiteral = AppSession.getInstance().settings
                .get("show_quantity_stepper_in_cart_wishlist");
            var increaseButton = h.increaseButton;
            var decreaseButton = h.decreaseButton;
            var remarkRow = h.remarkRow;
            var moveButton = h.transferLabel;
            // With the stepper setting "No", the quantity controls are hidden. GONE removes them
            // from the layout, and INVISIBLE keeps their space, depending on the shortlist
            // condition below.
            if (stQStepperLiteral.equalsIgnoreCase("No")) {
                // True when enable_shortlist is "No", or when both enable_shortlist and
                // show_named_wishlist_app are "Yes", ignoring case. The same test is repeated
                // below to remove the move button, and its negation later decides the move button
                // in the stepper branch.
                if (AppSession.getInstance()
                    .settings
                    .get("enable_shortlist")
                    .equalsIgnoreCase("No")
                    || (
                    StringsKt.equals(
                        AppSession.getInstance()
                            .settings
                            .get("enable_shortlist"), "Yes", true)
                        && StringsKt.equals(
                        AppSession.getInstance()
                            .settings
                            .get("show_named_wishlist_app")
                        , "Yes", true)
                    )
                ) {
                    stQtyLabel.setVisibility(View.GONE);
                    quantityView.setVisibility(View.GONE);
                    decreaseButton.setVisibility(View.GONE);
                    increaseButton.setVisibility(View.GONE);
                } else {
                    stQtyLabel.setVisibility(View.INVISIBLE);
                    quantityView.setVisibility(View.INVISIBLE);
                    decreaseButton.setVisibility(View.INVISIBLE);
                    increaseButton.setVisibility(View.INVISIBLE);
                }

                // These resets repeat the ones made earlier in bind. Remarks stay visible unless
                // show_remarks_in_cart_wishlist is "no".
                h.deleteButton.setVisibility(View.VISIBLE);
                h.editButton.setVisibility(View.GONE);
                if (AppSession.getInstance().settings.get("show_remarks_in_cart_wishlist")
                    .equalsIgnoreCase("no")) {
                    remarkRow.setVisibility(View.GONE);
                } else {
                    remarkRow.setVisibility(View.VISIBLE);
                }
                if (AppSession.getInstance().settings.get("enable_shortlist")
                    .equalsIgnoreCase("no")
                    || (
                    StringsKt.equals(
                        AppSession.getInstance()
                            .settings
                            .get("enable_shortlist"), "Yes", true)
                        && StringsKt.equals(
                        AppSession.getInstance()
                            .settings
                            .get("show_named_wishlist_app")
                        , "Yes", true)
                    )
                ) {
                    // With the move button gone, the quantity field takes weight 0.4. When the
                    // button is visible, the field takes 0.8.
                    var layoutParams = (LinearLayout.LayoutParams) quantityView.getLayoutParams();
                    layoutParams.weight = (float) 0.4;
                    quantityView.setLayoutParams(layoutParams);
                    moveButton.setVisibility(View.GONE);
                } else {
                    var layoutParams = (LinearLayout.LayoutParams) quantityView.getLayoutParams();
                    layoutParams.weight = (float) 0.8;
                    quantityView.setLayoutParams(layoutParams);
                    moveButton.setVisibility(View.VISIBLE);
                }
            } else {
                // The stepper container is forced visible. What inside it is enabled depends on
                // whether whichMaster is inventory_master.
                h.stepperLayout.setVisibility(View.VISIBLE);

                String showStepperInventoryStr;
                String showRemarkInventories;
                if (item.whichMaster.equalsIgnoreCase("inventory_master")) {
                    showStepperInventoryStr = AppSession.getInstance().settings
                        .get("show_qty_stepper_in_inventory");
                    // For inventory items with show_qty_stepper_in_inventory "no", the quantity
                    // stays visible but is dimmed to 60 percent and disabled, and both stepper
                    // buttons are removed.
                    if (showStepperInventoryStr.equalsIgnoreCase("no")) {
                        h.stepperLayout.setVisibility(View.VISIBLE);
                        stQtyLabel.setAlpha((float) 0.6);
                        quantityView.setAlpha((float) 0.6);
                        quantityView.setEnabled(false);
                        decreaseButton.setVisibility(View.GONE);
                        increaseButton.setVisibility(View.GONE);

                        var layoutParams
                            = (LinearLayout.LayoutParams) quantityView.getLayoutParams();
                        layoutParams.weight = (float) 1.0;
                        quantityView.setLayoutParams(layoutParams);

                        var moveBtnLayoutParam
                            = (LinearLayout.LayoutParams) moveButton.getLayoutParams();
                        moveBtnLayoutParam.weight = (float) 1.0;
                        if (ViewUtils.instance == null) {
                            ViewUtils.instance = new ViewUtils();
                        }
                        layoutParams.setMarginStart(ViewUtils.dimenToPixels(out.context, 6));
                        moveButton.setLayoutParams(moveBtnLayoutParam);
                    } else {
                        stQtyLabel.setAlpha((float) 1.0);
                        quantityView.setAlpha((float) 1.0);
                        quantityView.setEnabled(true);
                        // The opposite inventory case restores full opacity and enabled input.
                        // This matters because a recycled holder may have been dimmed by the
                        // branch above.
                        decreaseButton.setVisibility(View.VISIBLE);
                        increaseButton.setVisibility(View.VISIBLE);

                        var layoutParams
                            = (LinearLayout.LayoutParams) quantityView.getLayoutParams();
                        layoutParams.weight = (float) 0.0;
                        quantityView.setLayoutParams(layoutParams);

                        var moveBtnLayoutParam
                            = (LinearLayout.LayoutParams) moveButton.getLayoutParams();
                        moveBtnLayoutParam.weight = (float) 0.48;
                        if (ViewUtils.instance == null) {
                            ViewUtils.instance = new ViewUtils();
                        }
                        moveBtnLayoutParam.setMarginStart(ViewUtils.dimenToPixels(out.context, 4));
                        moveButton.setLayoutParams(moveBtnLayoutParam);
                    }
                    // Inventory items need both remark settings to allow it.
                    // show_remarks_in_inventory "no" hides the row outright, and otherwise
                    // show_remarks_in_cart_wishlist decides.
                    showRemarkInventories = AppSession.getInstance().settings
                        .get("show_remarks_in_inventory");
                    if (showRemarkInventories.equalsIgnoreCase("no")) {
                        remarkRow.setVisibility(View.GONE);
                    } else {
                        showRemarkInventories = AppSession.getInstance().settings
                            .get("show_remarks_in_cart_wishlist");
                        if (showRemarkInventories.equalsIgnoreCase("no")) {
                            remarkRow.setVisibility(View.GONE);
                        } else {
                            remarkRow.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Non-inventory items always get a full-opacity, enabled quantity field with
                    // both stepper buttons. Only show_remarks_in_cart_wishlist controls their
                    // remark row.
                    stQtyLabel.setAlpha((float) 1.0);
                    quantityView.setAlpha((float) 1.0);
                    quantityView.setEnabled(true);
                    stQtyLabel.setVisibility(View.VISIBLE);
                    quantityView.setVisibility(View.VISIBLE);
                    decreaseButton.setVisibility(View.VISIBLE);
                    increaseButton.setVisibility(View.VISIBLE);

                    var layoutParams
                        = (LinearLayout.LayoutParams) quantityView.getLayoutParams();
                    layoutParams.weight = (float) 0.0;
                    quantityView.setLayoutParams(layoutParams);

                    var moveBtnLayoutParam
                        = (LinearLayout.LayoutParams) moveButton.getLayoutParams();
                    moveBtnLayoutParam.weight = (float) 0.48;
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    moveBtnLayoutParam.setMarginStart(ViewUtils.dimenToPixels(out.context, 4));
                    moveButton.setLayoutParams(moveBtnLayoutParam);

                    showRemarkInventories = AppSession.getInstance().settings
                        .get("show_remarks_in_cart_wishlist");
                    if (showRemarkInventories.equalsIgnoreCase("no")) {
                        remarkRow.setVisibility(View.GONE);
                    } else {
                        remarkRow.setVisibility(View.VISIBLE);
                    }
                }

                // This check runs after the branches above, and its weight on the quantity field
                // replaces theirs. An inventory item's 1.0 becomes 0.0 when the move button shows,
                // or 0.4 when it is removed.
                if (!AppSession.getInstance().settings.get("enable_shortlist")
                    .equalsIgnoreCase("no")
                    && !(
                    StringsKt.equals(
                        AppSession.getInstance()
                            .settings
                            .get("enable_shortlist"), "Yes", true)
                        && StringsKt.equals(
                        AppSession.getInstance()
                            .settings
                            .get("show_named_wishlist_app")
                        , "Yes", true)
                    )
                ) {
                    moveButton.setVisibility(View.VISIBLE);

                    var layoutParams = (LinearLayout.LayoutParams) quantityView.getLayoutParams();
                    layoutParams.weight = (float) 0.0;
                    quantityView.setLayoutParams(layoutParams);
                } else {
                    moveButton.setVisibility(View.GONE);

                    var layoutParams = (LinearLayout.LayoutParams) quantityView.getLayoutParams();
                    layoutParams.weight = (float) 0.4;
                    quantityView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_EMPTYSTATE falls through to the product layout.
        // Inflating against the parent with attachToRoot false resolves the layout params while
        // leaving attachment to the RecyclerView.
        if (viewType == VIEW_TYPE_EMPTYSTATE) {
            var inflater = LayoutInflater.from(parent.getContext());
            var v = inflater.inflate(R.layout.cart_item_empty_state, parent, false);
            return new EmptyViewHolder(v);
        }

        var inflater = LayoutInflater.from(parent.getContext());
        var v = inflater.inflate(R.layout.cart_item_product, parent, false);
        return new ItemViewHolder(v);
    }

    /**
     * Inner class that caches only the container whose background bind selects and tints.
     */
    public final class EmptyViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.vh4_container);
        }
    }

    /**
     * The holder is its own click listener for the delete, edit, duplicate, image, remark, stepper
     * and move views, and onClick tells them apart by view id. As an inner class, its constructor
     * reads the adapter's context and tableName.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder implements OnClickListener {

        public final TextView productName;
        public final TextView mfgCode;
        public final TextView qtyLabel;
        public final TextView quantityField;
        public final TextView transferLabel;
        public final TextView statusText;
        public final ImageView editButton;
        public final ImageView deleteButton;
        public final LinearLayout remarkRow;
        public final LinearLayout detailRow;
        public final LinearLayout stepperLayout;
        public final ImageView fullScreenButton;
        public final ImageView wastageIcon;
        public final JFGridView gridView;
        public final ImageView decreaseButton;
        public final ImageView increaseButton;

        public final TextView descLabel;
        public final TextView descValue;
        public final LinearLayout descRow;

        public ItemViewHolder(View itemView) {
            super(itemView);

            // On tablets, the image container gets a fixed width from
            // image_width_in_cart_for_ipad, run through toDecimalString, parsed as a float and
            // passed to dpToPixels. Its weight is set to 0 so the LinearLayout honours that width.
            var imageLayoutContainer
                = (RelativeLayout) itemView.findViewById(R.id.vh5_wrap_image_container);
            var infoLayoutContainer
                = (LinearLayout) itemView.findViewById(R.id.viewholder5_middlebox);

            gridView = itemView.findViewById(R.id.vh5_grid_view);

            descRow = itemView.findViewById(R.id.category_desc_layout);
            descLabel = itemView.findViewById(R.id.category_desc_heading);
            descValue = itemView.findViewById(R.id.category_desc);

            descLabel.setTextColor(
                ThemeColors.getColor("cart_cell_fg_color")
            );
            descValue.setTextColor(
                ThemeColors.getColor("cart_cell_fg_color"));

            ViewUtils.Companion.getInstance();
            if (ViewUtils.isTabletCheck(context)) {
                var layoutParam
                    = (LinearLayout.LayoutParams) imageLayoutContainer.getLayoutParams();
                ViewUtils.Companion.getInstance();
                layoutParam.width = ViewUtils.dpToPixels(context,
                    Float.parseFloat(AppUtils.toDecimalString(
                        AppSession.getInstance().settings
                            .get("image_width_in_cart_for_ipad")
                    )));
                layoutParam.weight = 0f;
                imageLayoutContainer.setLayoutParams(layoutParam);

                ViewUtils.setMaxWidthDp(infoLayoutContainer, 100f);
                ViewUtils.setGridPadding(gridView, 0, 200);
            }

            detailRow = itemView.findViewById(R.id.viewholder5_detail_box);
            // deleteButton is found by id vh5_edit_btn, and onClick routes that id to the removal
            // confirmation dialog.
            deleteButton = itemView.findViewById(R.id.vh5_edit_btn);
            deleteButton.setColorFilter(
                ThemeColors.getColor("cart_cell_fg_color")
            );
            deleteButton.setOnClickListener(this);
            stepperLayout = itemView.findViewById(R.id.qtyLayout);
            // editButton's id, img_edit_cart_item, matches none of the branches in onClick. Bind
            // hides this view on every pass.
            editButton = itemView.findViewById(R.id.img_edit_cart_item);
            editButton.setOnClickListener(this);
            var duplicateImageView = (ImageView) itemView.findViewById(R.id.duplicateImageView);
            var duplicateTextView = (TextView) itemView.findViewById(R.id.duplicate_text_view);
            duplicateTextView.setTextColor(
                ThemeColors.getColor("cart_cell_fg_color")
            );
            // Duplicate controls are shown and wired only when duplicate_product_cartwishlist is
            // "Yes". This is decided once when the holder is created, not on each bind.
            if (AppSession.getInstance()
                .settings
                .get("duplicate_product_cartwishlist")
                .equalsIgnoreCase("Yes")
            ) {
                duplicateImageView.setVisibility(View.VISIBLE);
                duplicateImageView.setOnClickListener(this);
                duplicateTextView.setVisibility(View.VISIBLE);
                duplicateTextView.setOnClickListener(this);
            } else {
                duplicateImageView.setVisibility(View.GONE);
                duplicateImageView.setVisibility(View.GONE);
            }
            fullScreenButton = itemView.findViewById(R.id.vh5_myImage);
            wastageIcon = itemView.findViewById(R.id.wastage_icon);
            // The product image doubles as the button that opens the full-screen editor, handled
            // in onClick under vh5_myImage.
            fullScreenButton.setOnClickListener(this);
            productName = itemView.findViewById(R.id.vh5_middlebox_name_3);
            mfgCode = itemView.findViewById(R.id.vh5_middlebox_name_4);
            qtyLabel = itemView.findViewById(R.id.vh5_qty_text);
            remarkRow = itemView.findViewById(R.id.vh5_status_box);
            statusText = itemView.findViewById(R.id.vh5_status);
            if (DrawableFactory.instance == null) {
                DrawableFactory.instance = new DrawableFactory();
            }
            // The remark text gets an underline-style background layered from the cell and
            // hairline colors. Its padding is applied on the start and bottom sides only.
            statusText.setBackground(
                DrawableFactory.createRectUnderlineLayer(
                    context, ThemeColors.getColor("cart_cell_bg_color"),
                    ThemeColors.getColor("cart_hairline_color"),
                    1
                )
            );
            ViewUtils.Companion.getInstance();
            int dim4dp = ViewUtils.dimenToPixels(context, 4);
            ViewUtils.Companion.getInstance();
            statusText.setPadding(dim4dp, 0, 0, ViewUtils.dimenToPixels(context, 4));
            TextView statusTextRef = itemView.findViewById(R.id.vh5_stamp_card_title);
            quantityField = itemView.findViewById(R.id.vh5_qty_number);
            decreaseButton = itemView.findViewById(R.id.vh25_btn_decrease);
            increaseButton = itemView.findViewById(R.id.vh25_btn_increase);
            transferLabel = itemView.findViewById(R.id.vh5_move_btn);
            // The label is "+" on phones or "Move To" on tablets, then a space and the target. For
            // temp_wishlist the target is the cart_move_target string at 12sp, so a phone shows "+
            // " followed by that string. Other tables use the shortlist_label setting at 9sp.
            String symbolMoveTo = "+";
            ViewUtils.Companion.getInstance();
            if (ViewUtils.isTabletCheck(context)) {
                symbolMoveTo = "Move To";
            }
            if (tableName.equalsIgnoreCase("temp_wishlist")) {
                String moveToTextBuilder = new StringBuilder()
                    .append(symbolMoveTo)
                    .append(" ")
                    .append(context.getString(R.string.cart_move_target))
                    .toString();
                transferLabel.setText(moveToTextBuilder);
                transferLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                String moveToTextBuilder = new StringBuilder()
                    .append(symbolMoveTo)
                    .append(" ")
                    .append(AppSession.getInstance().settings.get("shortlist_label"))
                    .toString();
                transferLabel.setText(moveToTextBuilder);
                transferLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            }
            productName.setTextColor(
                ThemeColors.getColor("cart_cell_fg_color")
            );
            mfgCode.setTextColor(
                ThemeColors.getColor("cart_cell_fg_color")
            );
            statusTextRef.setTextColor(
                ThemeColors.getColor("cart_cell_fg_color")
            );
            qtyLabel.setTextColor(
                ThemeColors.getColor("cart_cell_fg_color")
            );
            transferLabel.setTextColor(
                ThemeColors.getColor("cart_cell_fg_color")
            );
            var shortlistImgView = (ImageView) itemView.findViewById(R.id.shortlist_imageview);
            shortlistImgView.setColorFilter(
                ThemeColors.getColor("cart_cell_fg_color")
            );
            // The quantity field uses the matrix_fsv_textfield colors rather than the cart cell
            // colors. Its rounded background takes the border color, the fill color and the pixel
            // sizes dimenToPixels gives for 2 and 1.
            quantityField.setTextColor(
                ThemeColors.getColor("matrix_fsv_textfield_fg_color")
            );
            if (DrawableFactory.instance == null) {
                DrawableFactory.instance = new DrawableFactory();
            }
            int qsColorBorder = ThemeColors.getColor("matrix_fsv_textfield_border_color");
            int qsColorBg = ThemeColors.getColor("matrix_fsv_textfield_bg_color");
            ViewUtils.Companion.getInstance();
            int dim2dp = ViewUtils.dimenToPixels(context, 2);
            ViewUtils.Companion.getInstance();
            int dim1dp = ViewUtils.dimenToPixels(context, 1);
            quantityField.setBackground(
                DrawableFactory.createRoundRect(context,
                    qsColorBorder,
                    qsColorBg,
                    dim2dp,
                    dim1dp
                )
            );
            increaseButton.setColorFilter(
                ThemeColors.getColor("stepper_fg_color")
            );
            decreaseButton.setColorFilter(
                ThemeColors.getColor("stepper_fg_color")
            );
            // Both stepper backgrounds are tinted with stepper_border_color using SRC_IN, and the
            // move label's background with the cell foreground color.
            Drawable stepButtonDrawable = increaseButton.getBackground();
            int colorStepperBorder = ThemeColors.getColor("stepper_border_color");
            stepButtonDrawable.setColorFilter(
                colorStepperBorder, Mode.SRC_IN
            );
            stepButtonDrawable = decreaseButton.getBackground();
            stepButtonDrawable.setColorFilter(
                ThemeColors.getColor("stepper_border_color"),
                Mode.SRC_IN
            );

            Drawable moveBtnBg = transferLabel.getBackground();
            int colorBorderStepper = ThemeColors.getColor("cart_cell_fg_color");
            moveBtnBg.setColorFilter(colorBorderStepper, Mode.SRC_IN);

            // These listeners are attached once per holder. Each later click finds its item
            // through the holder's current binding position, not through a position captured here.
            remarkRow.setOnClickListener(this);
            decreaseButton.setOnClickListener(this);
            increaseButton.setOnClickListener(this);
            transferLabel.setOnClickListener(this);
            TextView quantityEditText = quantityField;
            // Tapping the quantity opens an input sheet prefilled with the field's current text
            // instead of editing in place.
            quantityEditText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemViewHolder itemHolder = ItemViewHolder.this;

                    QuantityInputSheet quantityEditor
                        = QuantityInputSheet.create(itemHolder.getOuter().context);
                    String currentQuantity = itemHolder.quantityField.getText().toString();
                    quantityEditor.initialText = currentQuantity;
                    quantityEditor.listener = new QuantityInputSheet.SubmitListener() {
                        @Override
                        public void onSubmit(String text) {
                            ItemViewHolder itemHolder = ItemViewHolder.this;
                            var quantityTextField = itemHolder.quantityField;
                            // The field is updated before any check, so the entered value shows
                            // even when no listener exists or the holder is no longer bound.
                            quantityTextField.setText(text);

                            CartAdapter out = itemHolder.getOuter();

                            if (out.listener != null) {
                                // getBindingAdapterPosition returns -1 (RecyclerView.NO_POSITION)
                                // once the holder is no longer bound to an item, and the submit is
                                // then dropped.
                                int position = itemHolder.getBindingAdapterPosition();
                                if (position == RecyclerView.NO_POSITION) return;
                                CartItem2 item = out.items.get(position);
                                AdapterCallbacks listener = itemHolder.getOuter().listener;
                                itemHolder.getBindingAdapterPosition();
                                String quantityString = itemHolder.quantityField.getText()
                                    .toString();
                                // The value handed to scheduleUpdate is Integer.parseInt of what
                                // toDecimalString returns for the field text, so that result must
                                // be an integer string.
                                String decimalString = AppUtils.toDecimalString(quantityString);
                                listener.scheduleUpdate(item, Integer.parseInt(decimalString));
                            }
                        }
                    };
                    quantityEditor.show();
                }
            });
        }

        @Override
        public void onClick(View view) {
            CartAdapter out = getOuter();
            // The item is looked up before the id is checked. Every click on this holder, stepper
            // presses included, is therefore dropped once the holder is no longer bound.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            CartItem2 item = out.items.get(position);
            int id = view.getId();
            String stStamp;
            String cart;
            TextView qs = quantityField;
            if (id == R.id.vh25_btn_decrease) {
                // Unparseable text counts as 1 when decreasing. The floor is minOrderQuantity, or
                // 0 if that fails to parse, unless allow_lessthan_moq is "Yes", which makes the
                // floor 1. For example, text "5" with minimum "5" and the setting not "Yes" gives
                // floor 5, so nothing changes. With the setting "Yes", the floor is 1, the field
                // becomes "4" and scheduleUpdate(item, 4) runs.
                String current = qs.getText().toString();
                int _a;
                try {
                    _a = Integer.parseInt(qs.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    _a = 1;
                }

                int minQuantity = 0;
                try {
                    minQuantity = Integer.parseInt(out.items.get(getBindingAdapterPosition())
                        .minOrderQuantity);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
                int b1
                    = !AppSession.getInstance().settings.get("allow_lessthan_moq")
                    .equalsIgnoreCase("Yes")
                        ? minQuantity
                        : 1;
                if (_a > b1) {
                    _a--;
                }

                // An update is sent only when the new value differs from the field text, so
                // presses at the floor send nothing. Text "abc" with floor 1 is rewritten to "1"
                // and scheduled.
                if (!current.equals(String.valueOf(_a))) {
                    qs.setText(String.valueOf(_a));
                    if (out.listener != null) {
                        AdapterCallbacks listener = out.listener;
                        getBindingAdapterPosition();
                        listener.scheduleUpdate(item, _a);
                    }
                }
            } else if (id == R.id.vh25_btn_increase) {
                // Unparseable text becomes 2 when increasing. A positive maxOrderQuantity caps the
                // result, and 0 or less means no cap; that value is not guarded here, so a
                // non-integer throws. Text "9" with max "10" gives 10. Text "10" gives 11, capped
                // to 10, which equals the text, so nothing is sent.
                int _i;
                try {
                    _i = Integer.parseInt(qs.getText().toString()) + 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    _i = 2;
                }
                int maxQuantity = Integer.parseInt(item.maxOrderQuantity);
                if (maxQuantity > 0 && _i > maxQuantity) {
                    _i = maxQuantity;
                }
                String strQs = qs.getText().toString();
                String stI = String.valueOf(_i);
                if (!strQs.equalsIgnoreCase(stI)) {
                    qs.setText(stI);
                    if (out.listener != null) {
                        AdapterCallbacks listener = out.listener;
                        getBindingAdapterPosition();
                        listener.scheduleUpdate(item, _i);
                    }
                }
            } else {
                SessionManager.ConfigStore configStore = SessionManager.configStore;
                // The remaining ids are tested in nesting order. vh5_move_btn transfers the item,
                // vh5_edit_btn asks to delete it, vh5_status_box edits remarks, vh5_myImage opens
                // the full-screen editor, and either duplicate view duplicates it. Any other id
                // does nothing.
                if (id != R.id.vh5_move_btn) {
                    if (id != R.id.vh5_edit_btn) {
                        if (id == R.id.vh5_status_box) {
                            if (out.listener != null) {
                                AdapterCallbacks listener = out.listener;

                                getBindingAdapterPosition();
                                if (item != null) {
                                    CartGroupFragment fragment = listener.fragment;
                                    String userInput = item.remarks;
                                    RemarkSubmitListener submitListener
                                        = new RemarkSubmitListener(fragment, item);
                                    // The dialog gets the item's current remarks as its initial
                                    // input. The RemarkSubmitListener built from the fragment and
                                    // item receives the submitted text, and the dialog is shown on
                                    // the fragment's child fragment manager under the tag
                                    // "remark".
                                    RemarksDialogFragment remarkDialog = new RemarksDialogFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", "Add Remarks");
                                    bundle.putString("input", userInput);
                                    bundle.putBoolean("is_auto_dismiss", true);
                                    remarkDialog.setArguments(bundle);
                                    remarkDialog.onInputSubmitted = submitListener;
                                    remarkDialog.show(fragment.getChildFragmentManager(), "remark");
                                }
                            }
                        } else if (id == R.id.vh5_myImage) {
                            if (out.listener != null) {
                                AdapterCallbacks listener = out.listener;
                                int position1 = getBindingAdapterPosition();

                                ArrayList<String> strings = new ArrayList<>();
                                // Each parameter code loses "_param", so "metal_param" becomes
                                // "metal". replace removes every occurrence, not only a suffix,
                                // and a null list passes an empty one.
                                if (item.paramCodes != null) {
                                    for (String stringKey : item.paramCodes) {
                                        strings.add(stringKey.replace("_param", ""));
                                    }
                                }

                                // Only the table "temp_cart", ignoring case, gets "UPDATE CART".
                                // Every other table gets "UPDATE SHORTLIST".
                                if (listener.fragment.table.equalsIgnoreCase("temp_cart")) {
                                    cart = "UPDATE CART";
                                } else {
                                    cart = "UPDATE SHORTLIST";
                                }
                                FragmentActivity activity = listener.fragment.getActivity();

                                String value;

                                value = "";
                                String navigationTitle = AppSession.getInstance().settings
                                    .get("fsv_navigation_title");
                                // a missing setting falls through to the item code
                                switch (navigationTitle == null ? "" : navigationTitle) {
                                    case "mfg_code" -> {
                                        if (item.mfgCode != null) {
                                            value = item.mfgCode;
                                        }
                                    }
                                    case "search_item_code" -> {
                                        if (item.searchItemCode != null) {
                                            value = item.searchItemCode;
                                        }
                                    }
                                    case "product_name" -> {
                                        if (item.productName != null) {
                                            value = item.productName;
                                        }
                                    }
                                    // The switch matches case-sensitively. Any value other than
                                    // the three codes above, a missing one included, uses catName.
                                    // A null chosen field leaves the title as the empty string set
                                    // before the switch.
                                    default -> {
                                        if (item.catName != null) {
                                            value = item.catName;
                                        }
                                    }
                                }

                                // position1 is the holder's binding position at click time. It is
                                // passed with the title, the item's master id and master table,
                                // its selections, checkboxes, stripped parameter codes and item
                                // id, and the button text.
                                FullScreenActivity.launchUpdateCart(
                                    activity,
                                    value,
                                    item.masterId,
                                    item.whichMaster,
                                    item.selections,
                                    item.checkboxes,
                                    strings,
                                    item.id,
                                    position1,
                                    cart
                                );
                            }
                        } else if (id == R.id.duplicateImageView || id == R.id.duplicate_text_view) {
                            if (out.listener != null) {
                                AdapterCallbacks listener = out.listener;
                                getBindingAdapterPosition();

                                stStamp = item.id;
                                {
                                    AdapterCallbacks _h = listener;
                                    CartItem2 item1 = item;

                                    // DuplicateCallback receives the listener and the item, and
                                    // ApiClient passes it the result of this POST.
                                    DuplicateCallback callback = new DuplicateCallback(_h, item1);

                                    StringBuilder urlBuilder = new StringBuilder()
                                        .append(listener.fragment.apiConfig.baseUrl);

                                    String stAction = "DuplicateProduct";
                                    String stController = "Cart";
                                    // The URL comes from UrlBuilder with the API config, a builder
                                    // already holding baseUrl, and the DuplicateProduct path. The
                                    // controller and action names are passed to ApiClient
                                    // separately.
                                    String url = UrlBuilder.buildUrl(
                                        listener.fragment.apiConfig,
                                        urlBuilder,
                                        "online_api/v3/Cart/DuplicateProduct"
                                    );
                                    // The request carries the item id, the configured user_id, the
                                    // fragment's table and grouping type, the brand token from
                                    // ThemeConfig and the session id.
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("id", stStamp);
                                    params.put(
                                        "user_id",
                                        SessionManager.ConfigStore.resolveSetting(configStore, "user_id")
                                    );
                                    params.put("table", _h.fragment.table);
                                    params.put("company_code", ThemeConfig.getBrandToken());
                                    params.put(
                                        "session_id",
                                        AppSession.getInstance().sessionId
                                    );
                                    params.put("type", _h.fragment.groupByType);

                                    ApiClient.postTimed(
                                        listener.fragment.getActivity(),
                                        url,
                                        (HashMap) params,
                                        true,
                                        stController,
                                        stAction,
                                        callback
                                    );
                                }
                            }
                        }
                    } else if (out.listener != null) {
                        AdapterCallbacks listener = out.listener;

                        int position1 = getBindingAdapterPosition();
                        CartGroupFragment fragment = listener.fragment;
                        // Removal needs an explicit choice. The dialog is not cancelable, and
                        // DeleteFromCartAction, built from the fragment, the item and the binding
                        // position, is set as its button listener.
                        AlertDialogBuilder dialog = AlertDialogBuilder.create(fragment.getActivity());
                        dialog.setTitle(fragment.getString(R.string.dialog_alert_title), true);
                        dialog.setMessage("Are you sure you want to remove this Product?", true);
                        dialog.setPositiveButton(fragment.getString(R.string.dialog_yes), true);
                        dialog.setNegativeButton(fragment.getString(R.string.action_cancel), true);
                        dialog.cancelable = Boolean.FALSE;
                        dialog.setColors(
                            ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("btn_primary_foreground_color"),
                            ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("btn_primary_foreground_color")
                        );
                        dialog.iconType = 4;
                        dialog.buttonListener = new DeleteFromCartAction(fragment, item, position1);
                        dialog.show();
                    }
                } else if (out.listener != null) {
                    AdapterCallbacks listener = out.listener;
                    int position1 = getBindingAdapterPosition();
                    stStamp = item.id;
                    {
                        AdapterCallbacks _h = listener;
                        CartItem2 item1 = item;

                        // Unlike the duplicate request, the transfer callback also receives the
                        // binding position taken at click time.
                        TransferCallback callback = new TransferCallback(
                            _h,
                            item1,
                            position1
                        );

                        StringBuilder urlBuilder = new StringBuilder()
                            .append(listener.fragment.apiConfig.baseUrl);

                        String stAction = "TransferProduct";
                        String stController = "Cart";
                        String url = UrlBuilder.buildUrl(
                            listener.fragment.apiConfig,
                            urlBuilder,
                            "online_api/v3/Cart/TransferProduct"
                        );
                        HashMap<String, String> params = new HashMap<>();
                        params.put("id", stStamp);
                        params.put("user_id",
                            SessionManager.ConfigStore.resolveSetting(configStore, "user_id"));
                        params.put("table_from", _h.fragment.table);

                        // The target is the other table. "temp_wishlist" moves to "temp_cart", and
                        // any other source table, temp_cart included, moves to "temp_wishlist".
                        if (_h.fragment.table.equalsIgnoreCase("temp_wishlist")) {
                            params.put("table_to", "temp_cart");
                        } else {
                            params.put("table_to", "temp_wishlist");
                        }
                        params.put("company_code", ThemeConfig.getBrandToken());
                        params.put("session_id", AppSession.getInstance().sessionId);
                        params.put("type", _h.fragment.groupByType);

                        ApiClient.postTimed(
                            listener.fragment.getActivity(),
                            url,
                            (HashMap) params,
                            true,
                            stController,
                            stAction,
                            callback
                        );
                    }
                }
            }
        }

        /**
         * Gives the anonymous listeners above a named way to reach the enclosing adapter's
         * context, items and listener.
         */
        final CartAdapter getOuter() {
            return CartAdapter.this;
        }
    }
}
