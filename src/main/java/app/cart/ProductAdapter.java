/*
 * Builds the RecyclerView cells for order items. Each cell shows a product image loaded with Glide
 * from the "cdn" setting plus the item's design file path, optional read-only sub-product
 * checkboxes, a label/value list of item fields, a colored status label and a material breakdown
 * table. onCreateViewHolder inflates the layout, looks up the child views and styles the badge
 * once per holder; onBindViewHolder rebuilds every dynamic part for one position. Nearly every
 * display choice reads string values from AppSession's settings and calls string methods on them,
 * so each key read needs a value at bind time. Containers are emptied before refilling because
 * holders are reused across positions.
 */
package app.cart;

import app.config.RemoteConfigHelper;
import params.ParamsBuilder;
import theme.ThemeColors;
import urls.UrlBuilder;
import app.util3.AppSession;
import app.util3.ViewUtils;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.OrderItem;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Keeps the activity, used as the context for every created view, and the item list by reference;
 * getItemCount reads the list's size directly, so changes made to that list appear only after the
 * adapter is notified.
 */
public final class ProductAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final ArrayList<OrderItem> products;

    /**
     * Its fields are filled in by onCreateViewHolder rather than by this constructor, so a holder
     * is ready to bind only after that method returns.
     */
    public final class ProductViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        /**
         * A LinearLayout that receives the TableLayout built anew on each bind for the material
         * breakdown.
         */
        public LinearLayout tableLayout;
        public TextView statusText;
        public LinearLayout rowsContainer;
        public LinearLayout checkboxLayout;
        public RelativeLayout containerLayout;
        public RelativeLayout badgeLayout;
        public TextView badge;

        public ProductViewHolder(View view) {
            super(view);
        }
    }

    public ProductAdapter(Activity activity, ArrayList<OrderItem> arrayList) {
        this.activity = activity;
        this.products = arrayList;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = UrlBuilder.inflate(viewGroup, R.layout.product_list_item, viewGroup, false);
        ProductViewHolder holder = new ProductViewHolder(view);
        holder.image = (ImageView) view.findViewById(R.id.product_image);
        holder.statusText = (TextView) view.findViewById(R.id.status_text);
        holder.rowsContainer = (LinearLayout) view.findViewById(R.id.rows_container);
        holder.containerLayout = (RelativeLayout) view.findViewById(R.id.container_layout);
        holder.checkboxLayout = (LinearLayout) view.findViewById(R.id.checkbox_layout);
        holder.badgeLayout = (RelativeLayout) view.findViewById(R.id.badge_layout);
        holder.badge = (TextView) view.findViewById(R.id.badge);
        // Black layer with a white layer inset from the bottom, drawing an underline
        LayerDrawable layerDrawable = new LayerDrawable(
                new Drawable[]{
                        new ColorDrawable(Color.BLACK),
                        new ColorDrawable(Color.WHITE)
                }
        );
        // Layer 0 fills the whole badge in black; the white layer covers everything except a strip
        // at the bottom, and that strip's height is what shows as the underline.
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        // The ViewUtils singleton is created here if absent, before the dpToPixels call below;
        // keep this order.
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        // The bottom inset of the white layer is 1.5 dp converted to pixels for this activity, so
        // the line's thickness follows screen density.
        layerDrawable.setLayerInset(1, 0, 0, 0,
                ViewUtils.dpToPixels(activity, 1.5f));
        holder.badge.setBackground(layerDrawable);
        holder.badge.setTextColor(ThemeColors.getThemeColor("highlight_color"));
        holder.tableLayout = (LinearLayout) view.findViewById(R.id.table_layout);
        return holder;
    }

    @Override
    public final int getItemCount() {
        return products.size();
    }

    /**
     * Rebuilds the whole cell for position i: images, checkboxes, field rows, status and material
     * table. With a null item only the backgrounds are reset.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ProductViewHolder holder = (ProductViewHolder) viewHolder;
        OrderItem order = products.get(i);
        LinearLayout linearLayout = holder.rowsContainer;
        // A reused holder still carries the rows of the item it showed before, so they are removed
        // before new ones are added.
        linearLayout.removeAllViews();
        int bgColor = ThemeColors.getThemeColor("body_background");
        holder.containerLayout.setBackgroundColor(bgColor);
        holder.image.setBackgroundColor(Color.WHITE);
        if (order != null) {
            Activity activity = this.activity;
            // The URL is the "cdn" setting joined directly to designFiles with nothing in between;
            // the no_image drawable is shown while loading and again if the load fails.
            Glide.with(activity.getApplicationContext())
                    .load(AppSession.getInstance().settings.get("cdn") + order.designFiles)
                    .apply(
                            ((RequestOptions) ParamsBuilder.placeholder(R.drawable.no_image))
                                    .error(R.drawable.no_image)
                    ).into(holder.image);

            LinearLayout linearLayout2 = holder.checkboxLayout;
            linearLayout2.removeAllViews();
            ArrayList arrayList = order.checkboxes;
            // The checkbox area is shown only for a non-empty list and hidden otherwise.
            if (arrayList != null && arrayList.size() > 0) {
                // A single state set mapped to the highlight theme color; this one tint list is
                // shared by every checkbox built in this bind.
                ColorStateList colorStateList = new ColorStateList(
                        new int[][]{new int[]{16842910}}, new int[]{ThemeColors.getThemeColor("highlight_color")});
                linearLayout2.setVisibility(View.VISIBLE);
                for (int i2 = 0; i2 < order.checkboxes.size(); i2++) {
                    AppCompatCheckBox appCompatCheckBox = new AppCompatCheckBox(this.activity, null);
                    // Ids step by 1000 from 1: index 0 gets 1 and index 2 gets 2001. The tag
                    // carries the index as text.
                    appCompatCheckBox.setId((i2 * 1000) + 1);
                    appCompatCheckBox.setTag("" + i2);
                    // The boxes only display the cart state and ignore taps.
                    appCompatCheckBox.setClickable(false);
                    appCompatCheckBox.setButtonTintList(colorStateList);
                    // inCart equal to "0" in any letter case leaves the box unchecked; any other
                    // value, including an empty one, checks it.
                    if (order.checkboxes.get(i2).inCart.equalsIgnoreCase("0")) {
                        appCompatCheckBox.setChecked(false);
                    } else {
                        appCompatCheckBox.setChecked(true);
                    }
                    String str;
                    // Unless show_short_code_in_category is "no", the catName text is cut before
                    // the character ahead of the first "(". For example, "Ring (RG)" has "(" at
                    // index 5, so substring(0, 4) gives "Ring".
                    if (!AppSession.getInstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no")) {
                        if (order.checkboxes.get(i2).catName.contains("(")) {
                            String string = order.checkboxes.get(i2).catName;
                            int endIndex = order.checkboxes.get(i2).catName.indexOf('(') - 1;
                            str = string.substring(0, endIndex);
                        } else {
                            str = order.checkboxes.get(i2).catName;
                        }

                    } else {
                        str = order.checkboxes.get(i2).catName;
                    }

                    // sub_product_naming_format picks the label. "subcat_search_item_code" gives
                    // the category text with searchItemCode in parentheses. "productname_mfg_code"
                    // gives productName with mfgCode in parentheses when mfgCode is non-empty.
                    // "subcat" gives the category text alone. Any other value gives the category
                    // text with mfgCode added when present.
                    if (AppSession.getInstance().settings.get("sub_product_naming_format").equalsIgnoreCase("subcat_search_item_code")) {
                        StringBuilder builder = RemoteConfigHelper.concatToBuilder(str, " (");
                        builder.append(order.checkboxes.get(i2).searchItemCode);
                        builder.append(")");
                        appCompatCheckBox.setText(builder.toString());
                    } else {
                        if (AppSession.getInstance().settings.get("sub_product_naming_format").equalsIgnoreCase("productname_mfg_code")) {
                            str = order.checkboxes.get(i2).productName;
                            if (!order.checkboxes.get(i2).mfgCode.isEmpty()) {
                                str = UrlBuilder.join(RemoteConfigHelper.concatToBuilder(str, " ("),
                                        order.checkboxes.get(i2).mfgCode, ")");
                            }
                            appCompatCheckBox.setText(str);
                        } else {
                            if (AppSession.getInstance().settings.get("sub_product_naming_format").equalsIgnoreCase("subcat")) {
                                if (str.isEmpty()) {
                                    str = "";
                                }
                                appCompatCheckBox.setText(str);
                            } else {
                                if (!order.checkboxes.get(i2).mfgCode.isEmpty()) {
                                    str = UrlBuilder.join(RemoteConfigHelper.concatToBuilder(str, " ("),
                                            order.checkboxes.get(i2).mfgCode, ")");
                                }
                                appCompatCheckBox.setText(str);
                            }
                        }

                    }
                    linearLayout2.addView(appCompatCheckBox);
                }
            } else {
                linearLayout2.setVisibility(View.GONE);
            }
            // Adds one row for each entry of values, with its label taken from labels at the same
            // index, so labels must hold at least as many entries as values. Within a row of
            // weight sum 1, the label and the value each take half the width.
            for (int i3 = 0; i3 < order.values.size(); i3++) {
                LinearLayout linearLayout3 = new LinearLayout(this.activity);
                linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout3.setWeightSum(1.0f);
                linearLayout3.setPadding(15, 15, 15, 15);
                TextView textView = new TextView(this.activity);
                textView.setLayoutParams(new TableRow.LayoutParams(0, -2, 0.5f));
                textView.setPadding(5, 5, 5, 5);
                textView.setGravity(8388611);
                textView.setText(order.labels.get(i3));
                // The label and the value in a row share the id i3. The "label"/"value" tags
                // include only the item id, so every row of one item carries the same pair of
                // tags.
                textView.setId(i3);
                textView.setTextAppearance(this.activity, R.style.TextAppearance_Layout_Key_Bold);
                textView.setTextColor(ContextCompat.getColor(this.activity, R.color.key_color));
                textView.setTag("label" + order.id);
                linearLayout3.addView(textView);
                TextView textView2 = new TextView(this.activity);
                textView2.setLayoutParams(new TableRow.LayoutParams(0, -2, 0.5f));
                textView2.setPadding(5, 5, 5, 5);
                textView2.setGravity(8388613);
                ArrayList arrayList2 = order.values;
                if (arrayList2 != null && arrayList2.size() > 0 && i3 < order.values.size()) {
                    if (order.values.get(i3).equals(null) || order.values.get(i3).equals("") || order.values.get(i3).isEmpty()) {
                        // Empty values show "-" instead of blank text.
                        textView2.setText("-");
                    } else if (!order.grossWeight.isEmpty() && i3 == Integer.parseInt(order.grossWeight)) {
                        textView2.setText(com.google.gson.internal.b_2.formatStringDigits(order.values.get(i3), AppSession.getInstance().settings.get("gwt_decimal_count")));

                    } else if (!order.netWeight.isEmpty() && i3 == Integer.parseInt(order.netWeight)) {
                        textView2.setText(com.google.gson.internal.b_2.formatStringDigits(order.values.get(i3), AppSession.getInstance().settings.get("nwt_decimal_count")));

                    } else if (!order.labourCharges.isEmpty() && i3 == Integer.parseInt(order.labourCharges)) {
                        // Labour charges are passed as the raw string to formatCurrencyString,
                        // with no rounding.
                        textView2.setText(com.google.gson.internal.b_2.formatCurrencyString(order.values.get(i3)));

                    } else if (!order.size.isEmpty() && i3 == Integer.parseInt(order.size)) {
                        // Size and karat values are shown exactly as stored, the same as the final
                        // fallback.
                        textView2.setText(order.values.get(i3));

                    } else if (!order.karat.isEmpty() && i3 == Integer.parseInt(order.karat)) {
                        textView2.setText(order.values.get(i3));

                    } else if (!order.karatCost.isEmpty() && i3 == Integer.parseInt(order.karatCost)) {
                        // Karat cost, total cost and karat rate are parsed as doubles and rounded
                        // to the nearest whole number before currency formatting: "1234.5" becomes
                        // 1235. A non-numeric value makes parseDouble throw.
                        String format = com.google.gson.internal.b_2.formatCurrency(Math.round(Double.parseDouble(order.values.get(i3))));
                        textView2.setText(format);

                    } else if (!order.totalCost.isEmpty() && i3 == Integer.parseInt(order.totalCost)) {
                        String format = com.google.gson.internal.b_2.formatCurrency(Math.round(Double.parseDouble(order.values.get(i3))));
                        textView2.setText(format);

                    } else if (!order.karatRate.isEmpty() && i3 == Integer.parseInt(order.karatRate)) {
                        String format = com.google.gson.internal.b_2.formatCurrency(Math.round(Double.parseDouble(order.values.get(i3))));
                        textView2.setText(format);

                    } else {
                        textView2.setText(order.values.get(i3));
                    }
                }
                textView2.setId(i3);
                textView2.setTag("value" + order.id);
                linearLayout3.addView(textView2);
                // After each field row, a divider view at least 2 px tall is added, so rows and
                // dividers alternate in the container.
                View view = new View(this.activity);
                view.setMinimumHeight(2);
                view.setBackgroundColor(this.activity.getResources().getColor(R.color.divider_line_color));
                LinearLayout linearLayout4 = holder.rowsContainer;
                linearLayout4.addView(linearLayout3);
                linearLayout4.addView(view);
            }
            // The status label is shown only when statusName is non-null and non-empty. Its text
            // and background colors come from the item through ThemeColors.getColor.
            if (order.statusName != null) {
                if (!order.statusName.isEmpty()) {
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText(order.statusName);
                    int color = ThemeColors.getColor(order.statusForegroundColor);
                    int color2 = ThemeColors.getColor(order.statusBackgroundColor);
                    TextView textView3 = holder.statusText;
                    textView3.setTextColor(color);
                    textView3.setBackgroundResource(R.drawable.rounded_corners);
                    // SRC_IN keeps the rounded_corners shape and fills it with the status
                    // background color.
                    textView3.getBackground().setColorFilter(color2, PorterDuff.Mode.SRC_IN);
                    textView3.setPadding(15, 10, 15, 10);
                    textView3.setTextSize(2, 14.0f);
                } else {
                    holder.statusText.setVisibility(View.GONE);
                }
            } else {
                holder.statusText.setVisibility(View.GONE);
            }

            // Material breakdown table
            ArrayList arrayList3 = order.materialDetails;
            View materialView = holder.badge;
            RelativeLayout badgeLayout = holder.badgeLayout;
            LinearLayout materialTableLayout = holder.tableLayout;
            // The badge and the table area depend on materialDetails being non-empty, but the
            // table rows come from materialTypes. When materialTypes is empty the table is hidden
            // and the method returns; this is the last step of the bind, so nothing else is
            // skipped.
            if (arrayList3 != null && arrayList3.size() > 0) {
                badgeLayout.setVisibility(View.VISIBLE);
                materialView.setVisibility(View.VISIBLE);
                materialTableLayout.removeAllViews();
                ArrayList arrayList4 = order.materialTypes;
                if (arrayList4 == null || arrayList4.size() <= 0) {
                    materialTableLayout.setVisibility(View.GONE);
                    return;
                }
                materialTableLayout.setVisibility(View.VISIBLE);
                // A new TableLayout is built on every bind: one header row, then one row per
                // material type.
                TableLayout tableLayoutNew = new TableLayout(this.activity);
                TableRow tableRowNew = new TableRow(this.activity);
                // These row parameters are shared by the header row and by every value row.
                TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(-1, -2);
                tableRowNew.setPadding(5, 15, 5, 15);
                tableRowNew.setLayoutParams(layoutParams);
                tableRowNew.setBackgroundResource(R.drawable.table_border_shadow);
                // A column appears only when its setting equals "1", ignoring case and, except for
                // "total", surrounding spaces. Header and value rows check the same keys, so their
                // columns line up. Each cell has zero width and weight 1.0, so the shown columns
                // split the width equally.
                if (AppSession.getInstance().settings.get("material").trim().equalsIgnoreCase("1")) {
                    TextView materialTextView = new TextView(this.activity);
                    materialTextView.setText(R.string.material);
                    materialTextView.setGravity(8388611);
                    materialTextView.setPadding(5, 5, 5, 5);
                    materialTextView.setTextAppearance(activity, R.style.TextAppearance_Layout_Key_Bold);
                    TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(0, -2, 1.0f);
                    materialTextView.setLayoutParams(layoutParams2);
                    materialTextView.setTextSize(14f);
                    materialTextView.setTextColor(Color.BLACK);
                    materialTextView.setTextAppearance(R.style.TextAppearance_Table_Header_New);
                    tableRowNew.addView(materialTextView);
                }
                if (AppSession.getInstance().settings.get("cts").trim().equalsIgnoreCase("1")) {
                    TextView ctsTextView = new TextView(this.activity);
                    ctsTextView.setText(R.string.dia_cts);
                    ctsTextView.setGravity(8388613);
                    ctsTextView.setPadding(5, 5, 5, 5);
                    ctsTextView.setTextAppearance(activity, R.style.TextAppearance_Layout_Key_Bold);
                    TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(0, -2, 1.0f);
                    ctsTextView.setLayoutParams(layoutParams2);
                    ctsTextView.setTextSize(14f);
                    ctsTextView.setTextColor(Color.BLACK);
                    ctsTextView.setTextAppearance(R.style.TextAppearance_Table_Header_New);
                    tableRowNew.addView(ctsTextView);
                }
                if (AppSession.getInstance().settings.get("weight").trim().equalsIgnoreCase("1")) {
                    TextView weightTextView = new TextView(this.activity);
                    weightTextView.setText(R.string.wgt);
                    weightTextView.setGravity(8388613);
                    weightTextView.setTextAppearance(activity, R.style.TextAppearance_Layout_Key_Bold);
                    weightTextView.setPadding(5, 5, 5, 5);
                    TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(0, -2, 1.0f);
                    weightTextView.setLayoutParams(layoutParams2);
                    weightTextView.setTextSize(14f);
                    weightTextView.setTextColor(Color.BLACK);
                    weightTextView.setTextAppearance(R.style.TextAppearance_Table_Header_New);
                    tableRowNew.addView(weightTextView);
                }
                if (AppSession.getInstance().settings.get("pieces").trim().equalsIgnoreCase("1")) {
                    TextView piecesTextView = new TextView(this.activity);
                    piecesTextView.setText(R.string.pcs);
                    piecesTextView.setGravity(8388613);
                    piecesTextView.setTextAppearance(activity, R.style.TextAppearance_Layout_Key_Bold);
                    piecesTextView.setPadding(5, 5, 5, 5);
                    TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(0, -2, 1.0f);
                    piecesTextView.setLayoutParams(layoutParams2);
                    piecesTextView.setTextSize(14f);
                    piecesTextView.setTextColor(Color.BLACK);
                    piecesTextView.setTextAppearance(R.style.TextAppearance_Table_Header_New);
                    tableRowNew.addView(piecesTextView);
                }
                // Unlike the other column keys, "total" is compared without trim, both here and in
                // the value rows.
                if (AppSession.getInstance().settings.get("total").equalsIgnoreCase("1")) {
                    TextView totalTextView = new TextView(this.activity);
                    totalTextView.setText(R.string.total_);
                    totalTextView.setGravity(8388613);
                    totalTextView.setTextAppearance(activity, R.style.TextAppearance_Layout_Key_Bold);
                    totalTextView.setPadding(5, 5, 5, 5);
                    TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(0, -2, 1.0f);
                    totalTextView.setLayoutParams(layoutParams2);
                    totalTextView.setTextSize(14f);
                    totalTextView.setTextColor(Color.BLACK);
                    totalTextView.setTextAppearance(R.style.TextAppearance_Table_Header_New);
                    tableRowNew.addView(totalTextView);
                }
                tableLayoutNew.removeAllViews();
                tableLayoutNew.addView(tableRowNew);
                // materialCtsTotals, materialWeightTotals, materialPiecesTotals and materialTotals
                // are read at the same index as materialTypes, so each list whose column is shown
                // needs at least as many entries.
                for (int i4 = 0; i4 < order.materialTypes.size(); i4++) {
                    TableRow tableRowNewValue = new TableRow(this.activity);
                    tableRowNewValue.setLayoutParams(layoutParams);
                    tableRowNewValue.setBackgroundResource(R.drawable.table_border_shadow);
                    tableRowNewValue.setPadding(5, 15, 5, 15);
                    if (AppSession.getInstance().settings.get("material").trim().equalsIgnoreCase("1")) {
                        TextView materialValue = new TextView(this.activity);
                        // A blank material name shows "-". A single line per cell keeps all rows
                        // the same height.
                        if (order.materialTypes.get(i4).isEmpty()) {
                            materialValue.setText("-");
                        } else {
                            materialValue.setText(order.materialTypes.get(i4));
                        }
                        materialValue.setGravity(8388611);
                        materialValue.setMaxLines(1);
                        materialValue.setPadding(5, 5, 5, 5);
                        TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(0, -2, 1.0f);
                        materialValue.setLayoutParams(layoutParams2);
                        materialValue.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                        tableRowNewValue.addView(materialValue);
                    }
                    if (AppSession.getInstance().settings.get("cts").trim().equalsIgnoreCase("1")) {
                        TextView ctsValue = new TextView(this.activity);
                        // The carat column shows "-" when its total is empty or when the material
                        // type is "Stone" in any letter case.
                        if (order.materialCtsTotals.get(i4).isEmpty() || order.materialTypes.get(i4).equalsIgnoreCase("Stone")) {
                            ctsValue.setText("-");
                        } else {
                            // Carat totals are formatted with the diamond_cts_decimal_count
                            // setting, and the weight column below uses material_decimal_count.
                            ctsValue.setText(com.google.gson.internal.b_2.formatStringDigits((String) order.materialCtsTotals.get(i4), AppSession.getInstance().settings.get("diamond_cts_decimal_count")));
                        }
                        ctsValue.setGravity(8388613);
                        ctsValue.setMaxLines(1);
                        ctsValue.setPadding(5, 5, 5, 5);
                        TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(0, -2, 1.0f);
                        ctsValue.setLayoutParams(layoutParams2);
                        ctsValue.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                        tableRowNewValue.addView(ctsValue);
                    }
                    if (AppSession.getInstance().settings.get("weight").trim().equalsIgnoreCase("1")) {
                        TextView weightValue = new TextView(this.activity);
                        if (order.materialWeightTotals.get(i4).isEmpty()) {
                            weightValue.setText("-");
                        } else {
                            weightValue.setText(com.google.gson.internal.b_2.formatStringDigits((String) order.materialWeightTotals.get(i4), AppSession.getInstance().settings.get("material_decimal_count")));
                        }

                        weightValue.setGravity(8388613);
                        weightValue.setMaxLines(1);
                        weightValue.setPadding(5, 5, 5, 5);
                        TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(0, -2, 1.0f);
                        weightValue.setLayoutParams(layoutParams2);
                        weightValue.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                        tableRowNewValue.addView(weightValue);
                    }
                    if (AppSession.getInstance().settings.get("pieces").trim().equalsIgnoreCase("1")) {
                        TextView pcsValue = new TextView(this.activity);
                        if (order.materialPiecesTotals.get(i4).isEmpty()) {
                            pcsValue.setText("-");
                        } else {
                            // Piece counts are shown as stored, without formatting.
                            pcsValue.setText(order.materialPiecesTotals.get(i4));
                        }

                        pcsValue.setGravity(8388613);
                        pcsValue.setMaxLines(1);
                        pcsValue.setPadding(5, 5, 5, 5);
                        TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(0, -2, 1.0f);
                        pcsValue.setLayoutParams(layoutParams2);
                        pcsValue.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                        tableRowNewValue.addView(pcsValue);
                    }
                    if (AppSession.getInstance().settings.get("total").equalsIgnoreCase("1")) {
                        TextView totalValue = new TextView(this.activity);
                        if (order.materialTotals.get(i4).isEmpty()) {
                            totalValue.setText("-");
                        } else {
                            // Material totals are rounded like the cost fields above: "99.4"
                            // becomes 99, then formatted as currency.
                            totalValue.setText(com.google.gson.internal.b_2.formatCurrency((long) Math.round(Double.parseDouble((String) order.materialTotals.get(i4)))));
                        }
                        totalValue.setGravity(8388613);
                        totalValue.setMaxLines(1);
                        totalValue.setPadding(5, 5, 5, 5);
                        TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(0, -2, 1.0f);
                        totalValue.setLayoutParams(layoutParams2);
                        totalValue.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                        tableRowNewValue.addView(totalValue);
                    }
                    tableLayoutNew.addView(tableRowNewValue);
                }
                // The target container was emptied at the start of this branch, so it holds only
                // this bind's table.
                materialTableLayout.addView(tableLayoutNew);
            } else {
                // Without material details, the badge, its layout and the table are all hidden.
                badgeLayout.setVisibility(View.GONE);
                materialView.setVisibility(View.GONE);
                materialTableLayout.setVisibility(View.GONE);
            }
        }
    }
}
