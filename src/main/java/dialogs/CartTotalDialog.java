/*
 * Shows a cart-summary popup. The constructor inflates the layout into an AlertDialog, themes it,
 * fills in name and city from the stored settings, and posts user_id and company_code to the
 * CartTotal endpoint with a CartTotalCallback. That callback parses the reply into cartTotals and
 * calls populate. populate draws the first FilterSet as label/value rows, plus an optional
 * salesperson row, and then, when material options exist, a table whose columns follow the cts,
 * weight, pieces and total settings. The progress, error and container views are fields shared
 * between the constructor, the callback and populate.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import api.ApiConfig;
import app.config2.ThemeConfig;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.FilterSet;
import androidx.core.content.ContextCompat;
import app.config.RemoteConfigHelper;
import urls.UrlBuilder;
import network.ApiClient;
import app.util3.AppSession;
import app.util3.SessionManager;
import theme.ThemeColors;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What appears on screen is the AlertDialog held in dialog. This Dialog instance supplies the
 * layout inflater and the context that populate uses for new views.
 */
public final class CartTotalDialog extends Dialog {
    public final Context context;
    public final AlertDialog dialog;
    public final LinearLayout labelsContainer, progressView;
    public final LinearLayout tableContainer, tableSection;
    public final TextView errorView, totalLabel;

    /**
     * Each successful reply appends one FilterSet here. populate reads only the first entry.
     */
    public final ArrayList<FilterSet> cartTotals = new ArrayList<>();
    /**
     * Set by populate to cartTotals.get(0), and read by every later step of that same call.
     */
    public FilterSet selectedItem;

    public CartTotalDialog(Context context) {
        super(context);
        this.context = context;
        ApiConfig config = new ApiConfig(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_cart_total, null);
        builder.setView(view);
        TextView totalTitle = (TextView) view.findViewById(R.id.cart_total_title);
        totalTitle.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        totalTitle.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        totalTitle.setText("Cart Total");
        totalTitle.setAllCaps(true);

        ((TextView) view.findViewById(R.id.firstname))
                .setText(SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "full_name"));
        ((TextView) view.findViewById(R.id.location))
                .setText(SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "city"));
        labelsContainer = (LinearLayout) view.findViewById(R.id.parent);
        progressView = (LinearLayout) view.findViewById(R.id.progress_view);
        tableSection = (LinearLayout) view.findViewById(R.id.view_table);
        LinearLayout errorContainer = (LinearLayout) view.findViewById(R.id.error_view_parent);
        errorView = (TextView) RemoteConfigHelper.applyBackgroundAndFind("nav_bar_bg_color", errorContainer, view, R.id.error_view_message);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
        totalLabel = (TextView) view.findViewById(R.id.total);
        progressBar.getIndeterminateDrawable().setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_IN);
        tableContainer = (LinearLayout) view.findViewById(R.id.table_row);

        ImageView closeButton = (ImageView) view.findViewById(R.id.cb_cross);
        closeButton.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_IN);
        // The lambda reads the dialog field at click time. The constructor has assigned it by
        // then, because the window is shown only after that assignment.
        closeButton.setOnClickListener(view2 -> CartTotalDialog.this.dialog.dismiss());

        String userId = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id");
        // The request goes to the configured base URL plus the CartTotal path. Its reply is
        // handled by CartTotalCallback, which fills cartTotals and calls populate, or shows
        // errorView on failure.
        String url = config.baseUrl + "online_api/v3/Cart/CartTotal";
        HashMap<String, String> params = UrlBuilder.hashMapOf("user_id", userId);
        params.put("company_code", ThemeConfig.getBrandToken());
        ApiClient.postQuiet(getContext(), url, params,
                "TotalDialog", "CartTotal/wishlistTotal", new CartTotalCallback(this));

        // The AlertDialog is built and shown after the request has been handed to ApiClient. The
        // progress view in the layout stands in until the callback hides it.
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns at once when cartTotals is empty, so a call made before any reply draws nothing.
     * labelsContainer is cleared before its rows are rebuilt. tableContainer is not cleared, and
     * the table built at the end is added after whatever it already holds.
     */
    public static void populate(CartTotalDialog dialog) {
        ArrayList<FilterSet> cartTotals = dialog.cartTotals;
        if (cartTotals == null || cartTotals.isEmpty()) {
            return;
        }
        dialog.selectedItem = cartTotals.get(0);
        ViewGroup viewGroup = dialog.labelsContainer;
        viewGroup.removeAllViews();
        // One horizontal row per label. Each row has weight sum 1.0 split 0.5/0.5 between a
        // START-aligned name and an END-aligned value, and is followed by a full-width divider 2
        // pixels high.
        for (int i = 0; i < dialog.selectedItem.names.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(dialog.getContext());
            linearLayout.setOrientation(0);
            linearLayout.setWeightSum(1.0f);
            linearLayout.setPadding(15, 15, 15, 15);
            TextView nameLabel = new TextView(dialog.getContext());
            nameLabel.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 0.5f));
            nameLabel.setPadding(5, 5, 5, 5);
            nameLabel.setGravity(8388611);
            nameLabel.setText(dialog.selectedItem.names.get(i));
            nameLabel.setId(i);
            nameLabel.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.black));
            nameLabel.setTextAppearance(R.style.styleboldwithmediumfont);
            linearLayout.addView(nameLabel);
            TextView valueLabel = new TextView(dialog.getContext());
            valueLabel.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 0.5f));
            valueLabel.setPadding(5, 5, 5, 5);
            valueLabel.setGravity(8388613);
            valueLabel.setTextColor(ViewCompat.MEASURED_STATE_MASK);
            // Only the row labelled "Price", in any letter case, passes its value through b_2.formatCurrencyString.
            // Other values are shown as received.
            if (dialog.selectedItem.names.get(i).equalsIgnoreCase("Price")) {
                valueLabel.setText(com.google.gson.internal.b_2.formatCurrencyString(dialog.selectedItem.ids.get(i)));
            } else {
                valueLabel.setText(dialog.selectedItem.ids.get(i));
            }
            valueLabel.setId(i);
            linearLayout.addView(valueLabel);
            viewGroup.addView(linearLayout);
            View view = new View(dialog.getContext());
            view.setBackgroundColor(dialog.context.getResources().getColor(R.color.colorReportText));
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, 2));
            viewGroup.addView(view);
        }
        // The salesperson row is added only when userType, lowercased, equals salesperson. A
        // missing type is treated as empty before the fallback below.
        String userType = AppSession.getInstance().sessionData.get("userType");
        if (userType == null) {
            userType = "";
        }
        // An empty user type falls back to "16"
        if (userType.isEmpty()) {
            userType = "16";
        }
        if (userType.toLowerCase().equals("salesperson")) {
            LinearLayout linearLayout2 = new LinearLayout(dialog.getContext());
            linearLayout2.setOrientation(0);
            linearLayout2.setWeightSum(1.0f);
            linearLayout2.setPadding(15, 15, 15, 15);
            TextView nameLabel2 = new TextView(dialog.getContext());
            nameLabel2.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 0.5f));
            nameLabel2.setPadding(5, 5, 5, 5);
            nameLabel2.setGravity(8388611);
            nameLabel2.setText(dialog.context.getString(R.string.address_bar_sales_person));
            // The salesperson row takes the id equal to the label count. The label rows use ids 0
            // to n-1, so this is the next id after them.
            nameLabel2.setId(dialog.selectedItem.names.size());
            nameLabel2.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.black));
            linearLayout2.addView(nameLabel2);
            TextView valueLabel2 = new TextView(dialog.getContext());
            valueLabel2.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 0.5f));
            valueLabel2.setPadding(5, 5, 5, 5);
            valueLabel2.setGravity(8388613);
            valueLabel2.setText(AppSession.getInstance().salesPersonName);
            valueLabel2.setId(dialog.selectedItem.names.size());
            linearLayout2.addView(valueLabel2);
            viewGroup.addView(linearLayout2);
        }
        ArrayList<FilterSet.FilterOption2> options = dialog.selectedItem.options;
        // With null or empty options, populate stops here: only the label rows are shown, and
        // tableSection keeps the visibility the layout gives it.
        if (options == null || options.size() <= 0) {
            return;
        }
        dialog.tableSection.setVisibility(View.VISIBLE);
        int highlightColor = ThemeColors.getColor("highlight_color");
        dialog.totalLabel.setTextColor(highlightColor);
        TableLayout tableLayout = new TableLayout(dialog.getContext());
        TableRow tableRow = new TableRow(dialog.getContext());
        tableRow.setPadding(15, 15, 15, 15);
        // Weight sum grows with each enabled column
        float headerWeightSum = 3.0f;
        // Each of the settings cts, pieces, weight, other_charges and total must be present, since
        // trim is called on the value. TYPE has weight 3.0 and CTS 1.4, so enabling cts sets the
        // sum to 4.4. For example, with cts, weight and total on and pieces and other_charges off,
        // the sum is 3.0 + 1.4 + 1.4 + 2.1 = 7.9.
        if (AppSession.getInstance().settings.get("cts").trim().equalsIgnoreCase("1")) {
            headerWeightSum = 4.4f;
        }
        if (AppSession.getInstance().settings.get("pieces").trim().equalsIgnoreCase("1")) {
            headerWeightSum += 1.2f;
        }
        if (AppSession.getInstance().settings.get("weight").trim().equalsIgnoreCase("1")) {
            headerWeightSum += 1.4f;
        }
        if (AppSession.getInstance().settings.get("other_charges").trim().equalsIgnoreCase("1")) {
            headerWeightSum += 1.2f;
        }
        if (AppSession.getInstance().settings.get("total").trim().equalsIgnoreCase("1")) {
            headerWeightSum += 2.1f;
        }
        tableRow.setWeightSum(headerWeightSum);
        TextView headerText = new TextView(dialog.getContext());
        headerText.setText("TYPE");
        headerText.setGravity(8388611);
        headerText.setTypeface(null, 0);
        headerText.setPadding(5, 5, 5, 5);
        // TYPE is always present with weight 3.0. Every header weight set here is repeated on the
        // matching data cell below, so header and data columns line up.
        headerText.setLayoutParams(new TableRow.LayoutParams(0, -2, 3.0f));
        headerText.setTextColor(ViewCompat.MEASURED_STATE_MASK);
        headerText.setTextAppearance(R.style.cart_total_table_header);
        tableRow.addView(headerText);
        // Optional headers are added in the order CTS, WT, PCS, TOTAL. Each data row below adds
        // its cells in the same order, so a reordering must change both places.
        if (AppSession.getInstance().settings.get("cts").trim().equalsIgnoreCase("1")) {
            TextView header2 = new TextView(dialog.getContext());
            header2.setText("CTS");
            header2.setGravity(8388613);
            header2.setTypeface(null, 0);
            header2.setPadding(5, 5, 5, 5);
            header2.setLayoutParams(new TableRow.LayoutParams(0, -2, 1.4f));
            header2.setTextColor(ViewCompat.MEASURED_STATE_MASK);
            header2.setTextAppearance(R.style.cart_total_table_header);
            tableRow.addView(header2);
        }
        if (AppSession.getInstance().settings.get("weight").trim().equalsIgnoreCase("1")) {
            TextView header3 = new TextView(dialog.getContext());
            header3.setText("WT");
            header3.setGravity(8388613);
            header3.setTypeface(null, 0);
            header3.setPadding(5, 5, 5, 5);
            header3.setLayoutParams(new TableRow.LayoutParams(0, -2, 1.4f));
            header3.setTextColor(ViewCompat.MEASURED_STATE_MASK);
            header3.setTextAppearance(R.style.cart_total_table_header);
            tableRow.addView(header3);
        }
        if (AppSession.getInstance().settings.get("pieces").trim().equalsIgnoreCase("1")) {
            TextView header4 = new TextView(dialog.getContext());
            header4.setText("PCS");
            header4.setGravity(8388613);
            header4.setTypeface(null, 0);
            header4.setPadding(5, 5, 5, 5);
            header4.setLayoutParams(new TableRow.LayoutParams(0, -2, 1.2f));
            header4.setTextColor(ViewCompat.MEASURED_STATE_MASK);
            header4.setTextAppearance(R.style.cart_total_table_header);
            tableRow.addView(header4);
        }
        if (AppSession.getInstance().settings.get("total").trim().equalsIgnoreCase("1")) {
            TextView header5 = new TextView(dialog.getContext());
            header5.setText("TOTAL");
            header5.setGravity(8388613);
            header5.setTypeface(null, 0);
            header5.setPadding(5, 5, 5, 5);
            header5.setLayoutParams(new TableRow.LayoutParams(0, -2, 2.1f));
            header5.setTextColor(ViewCompat.MEASURED_STATE_MASK);
            header5.setTextAppearance(R.style.cart_total_table_header);
            tableRow.addView(header5);
        }
        tableLayout.removeAllViews();
        tableLayout.addView(tableRow);
        // Each option adds a divider and then its row, so the table reads header, divider, row,
        // divider, row, with no divider after the last row.
        for (int i = 0; i < dialog.selectedItem.options.size(); i++) {
            TableRow tableRow2 = new TableRow(dialog.getContext());
            tableRow2.setPadding(15, 15, 15, 15);
            // The row weight sum is recomputed for every row using the same settings and
            // increments as the header sum, so each data row has the same proportions as the
            // header.
            float rowWeightSum = 3.0f;
            if (AppSession.getInstance().settings.get("cts").trim().equalsIgnoreCase("1")) {
                rowWeightSum = 4.4f;
            }
            if (AppSession.getInstance().settings.get("pieces").trim().equalsIgnoreCase("1")) {
                rowWeightSum += 1.2f;
            }
            if (AppSession.getInstance().settings.get("weight").trim().equalsIgnoreCase("1")) {
                rowWeightSum += 1.4f;
            }
            if (AppSession.getInstance().settings.get("other_charges").trim().equalsIgnoreCase("1")) {
                rowWeightSum += 1.2f;
            }
            if (AppSession.getInstance().settings.get("total").trim().equalsIgnoreCase("1")) {
                rowWeightSum += 2.1f;
            }
            tableRow2.setWeightSum(rowWeightSum);
            TextView typeCell = new TextView(dialog.getContext());
            typeCell.setText(dialog.selectedItem.options.get(i).name);
            typeCell.setGravity(8388611);
            typeCell.setPadding(5, 5, 5, 5);
            typeCell.setLayoutParams(new TableRow.LayoutParams(0, -2, 3.0f));
            typeCell.setTextColor(ViewCompat.MEASURED_STATE_MASK);
            tableRow2.addView(typeCell);
            if (AppSession.getInstance().settings.get("cts").trim().equalsIgnoreCase("1")) {
                TextView ctsCell = new TextView(dialog.getContext());
                // An option named Stone, in any letter case, shows a dash in the CTS column. Any
                // other name gets its cts string formatted with the decimal-count setting.
                if (dialog.selectedItem.options.get(i).name.equalsIgnoreCase("Stone")) {
                    ctsCell.setText("-");
                } else {
                    // The raw cts string and the decimal count setting are both passed to b_2.formatStringDigits.
                    ctsCell.setText(com.google.gson.internal.b_2.formatStringDigits(dialog.selectedItem.options.get(i).cts, AppSession.getInstance().settings.get("diamond_cts_decimal_count")));
                }
                ctsCell.setGravity(8388613);
                ctsCell.setPadding(5, 5, 5, 5);
                ctsCell.setLayoutParams(new TableRow.LayoutParams(0, -2, 1.4f));
                ctsCell.setTextColor(ViewCompat.MEASURED_STATE_MASK);
                tableRow2.addView(ctsCell);
            }
            if (AppSession.getInstance().settings.get("weight").trim().equalsIgnoreCase("1")) {
                TextView weightCell = new TextView(dialog.getContext());
                weightCell.setText(dialog.selectedItem.options.get(i).weight);
                weightCell.setGravity(8388613);
                weightCell.setPadding(5, 5, 5, 5);
                weightCell.setLayoutParams(new TableRow.LayoutParams(0, -2, 1.4f));
                weightCell.setTextColor(ViewCompat.MEASURED_STATE_MASK);
                tableRow2.addView(weightCell);
            }
            if (AppSession.getInstance().settings.get("pieces").trim().equalsIgnoreCase("1")) {
                TextView piecesCell = new TextView(dialog.getContext());
                piecesCell.setText(dialog.selectedItem.options.get(i).pieces);
                piecesCell.setGravity(8388613);
                piecesCell.setPadding(5, 5, 5, 5);
                piecesCell.setLayoutParams(new TableRow.LayoutParams(0, -2, 1.2f));
                piecesCell.setTextColor(ViewCompat.MEASURED_STATE_MASK);
                tableRow2.addView(piecesCell);
            }
            if (AppSession.getInstance().settings.get("total").trim().equalsIgnoreCase("1")) {
                TextView totalCell = new TextView(dialog.getContext());
                // total is parsed as a double and rounded to the nearest whole number before
                // formatting; for example, 1234.5 becomes 1235. CartTotalCallback keeps only
                // options that have a total, but a non-numeric total throws NumberFormatException
                // here.
                totalCell.setText(com.google.gson.internal.b_2.formatCurrency(Math.round(Double.parseDouble(dialog.selectedItem.options.get(i).total))));
                totalCell.setGravity(8388613);
                totalCell.setPadding(5, 5, 5, 5);
                totalCell.setLayoutParams(new TableRow.LayoutParams(0, -2, 2.1f));
                totalCell.setTextColor(ViewCompat.MEASURED_STATE_MASK);
                tableRow2.addView(totalCell);
            }
            View view2 = new View(dialog.getContext());
            view2.setBackgroundColor(dialog.context.getResources().getColor(R.color.colorReportText));
            view2.setLayoutParams(new LinearLayout.LayoutParams(-1, 2));
            tableLayout.addView(view2);
            tableLayout.addView(tableRow2);
        }
        // The finished table, header and all option rows, is attached only now, as the last child
        // of tableContainer.
        dialog.tableContainer.addView(tableLayout);
    }
}
