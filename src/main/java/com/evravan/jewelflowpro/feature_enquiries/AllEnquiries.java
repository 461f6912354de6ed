/*
 * Lists orders for one of two tabs and lets the user filter them by voucher number or order name.
 * The Orders button sets dateTabIndex to "0" and the Enquiries button sets it to "1". Each button
 * clears allEnquiries, restyles both buttons and calls loadOrders, which posts the request,
 * rebuilds allEnquiries from the JSON array in onSuccess and installs a new EnquiryAdapter. The
 * search watcher builds filteredEnquiries from allEnquiries and swaps in an adapter over it, or
 * back over allEnquiries when the box is empty. buildTabBackground draws the underline that marks
 * the selected tab.
 */
package com.evravan.jewelflowpro.feature_enquiries;

import app.ui.dialogs.ToastHelper;

import app.ui.dialogs.ToolbarHelper;

import app.config2.ThemeConfig;


import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Order;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.EnquiryAdapter;

import theme.ThemeColors;

import network.ApiClient;

import api.ApiConfig;

import prefs.NetworkChecker;

import app.util3.AppLogger;

import app.util3.SessionManager;

import app.util3.ViewUtils;

import app.util3.ErrorDialog;

import urls.UrlBuilder;

/**
 * Displays all enquiries using the shared Order model.
 */
public class AllEnquiries extends BaseActivity {

    /**
     * onSuccess clears this list and fills it with the parsed orders of the selected tab.
     */
    public final ArrayList<Order> allEnquiries = new ArrayList<>();
    public RecyclerView recyclerView;
    public EnquiryAdapter adapter;
    public ApiConfig apiConfig;
    /**
     * Rebuilt on every non-empty keystroke; an adapter over it replaces the one on screen.
     */
    public ArrayList<Order> filteredEnquiries = new ArrayList<>();
    /**
     * Sent as date_tab_index: "0" for the Orders button, "1" for the Enquiries button. loadOrders
     * compares it with the value captured when the request was made.
     */
    public String dateTabIndex = "0";
    public Button ordersTabButton, enquiriesTabButton;
    public EditText searchEditText;
    public ImageView clearButton;
    public RelativeLayout searchLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_enquiries);

        new ToolbarHelper().setupToolbar(this, null, getString(R.string.allOrders));

        ordersTabButton = findViewById(R.id.btnOrders);
        enquiriesTabButton = findViewById(R.id.btnEnquiries);
        searchLayout = findViewById(R.id.lytSearch);
        searchEditText = findViewById(R.id.txtSearchBox);
        clearButton = findViewById(R.id.imgClearSearch);

        // allEnquiries is still empty here, so the search bar starts hidden. onSuccess shows it
        // once at least one order is parsed.
        if ((allEnquiries != null) && (allEnquiries.size() > 0)) {
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.GONE);
        }

        // recyclerView is assigned further down in onCreate. The watcher reads it only when the
        // text changes, after onCreate has finished.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    // Example: typing " V12" gives "v12", which matches voucherNo "INV-V120" but
                    // not orderName "Ring set".
                    String newText = s.toString().trim().toLowerCase();
                    filteredEnquiries.clear();
                    AppLogger.logDebug("All Enquiry", "Query: " + newText);
                    clearButton.setVisibility(View.VISIBLE);
                    filteredEnquiries = new ArrayList<>();
                    for (int i = 0; i < allEnquiries.size(); i++) {
                        // The query, voucherNo and orderName are all lowercased before comparing.
                        if (allEnquiries.get(i).voucherNo.toLowerCase().contains(newText) || allEnquiries.get(i).orderName.toLowerCase().contains(newText))
                            filteredEnquiries.add(allEnquiries.get(i));
                    }

                    // The adapter is replaced even when nothing matches, so no rows are shown.
                    if (filteredEnquiries != null) {
                        adapter = new EnquiryAdapter(AllEnquiries.this, filteredEnquiries);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty box shows every loaded order again and hides the clear button.
                    filteredEnquiries.clear();
                    clearButton.setVisibility(View.GONE);
                    adapter = new EnquiryAdapter(AllEnquiries.this, allEnquiries);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Setting empty text fires onTextChanged with length 0, which restores the full list.
        clearButton.setOnClickListener(view -> searchEditText.setText(""));

        recyclerView = findViewById(R.id.rcvAllEnquiries);
        // setHasFixedSize tells RecyclerView that its own size does not depend on the adapter's
        // contents.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager2);

        apiConfig = new ApiConfig(this);

        NetworkChecker networkChecker = new NetworkChecker(this);
        networkChecker.isConnected();

        // When offline, only the error dialog appears; no request is sent and the list stays
        // empty.
        if (!networkChecker.isConnected()) {
            runOnUiThread(() -> {
                ErrorDialog.getInstance();
                ErrorDialog.show(AllEnquiries.this, AllEnquiries.this.getString(R.string.internetConnection), AllEnquiries.this.getString(R.string.noInternet));
            });
        } else {
            dateTabIndex = "0";
            loadOrders(SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        }

        // The initial styling marks Orders as selected, matching the dateTabIndex "0" request
        // above.
        ordersTabButton.setBackground(buildTabBackground(
                ThemeColors.getColor("nav_bar_foreground_color"),
                ThemeColors.getColor("nav_bar_bg_color")));
        ordersTabButton.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        enquiriesTabButton.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        enquiriesTabButton.setTextColor(Color.WHITE);

        // The selected tab gets the underline background and nav_bar foreground text; the other
        // tab gets a plain nav_bar background and white text. setBackground(null) drops the
        // layered drawable before the plain color is set.
        ordersTabButton.setOnClickListener(view -> {
            ordersTabButton.setBackground(buildTabBackground(
                    ThemeColors.getColor("nav_bar_foreground_color"),
                    ThemeColors.getColor("nav_bar_bg_color")));
            ordersTabButton.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            enquiriesTabButton.setBackground(null);
            enquiriesTabButton.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
            enquiriesTabButton.setTextColor(Color.WHITE);
            // Clearing here and notifying removes the old rows before the new response arrives.
            allEnquiries.clear();
            if (recyclerView.getAdapter() != null)
                recyclerView.getAdapter().notifyDataSetChanged();
            dateTabIndex = "0";
            loadOrders(SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        });

        enquiriesTabButton.setOnClickListener(view -> {
            enquiriesTabButton.setBackground(buildTabBackground(
                    ThemeColors.getColor("nav_bar_foreground_color"),
                    ThemeColors.getColor("nav_bar_bg_color")));
            enquiriesTabButton.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            ordersTabButton.setBackground(null);
            ordersTabButton.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
            ordersTabButton.setTextColor(Color.WHITE);
            allEnquiries.clear();
            if (recyclerView.getAdapter() != null)
                recyclerView.getAdapter().notifyDataSetChanged();
            // The Enquiries tab requests date_tab_index "1".
            dateTabIndex = "1";
            loadOrders(SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        });
    }

    /**
     * Fetches orders from the API and populates the list.
     */
    public final void loadOrders(String userId) {
        // Posts user_id, date_tab_index and company_code, then refills allEnquiries with the
        // parsed orders. A response for a tab that is no longer selected is ignored.
        StringBuilder builder = new StringBuilder().append(apiConfig.baseUrl);
        String extractOrderNdetailUrl = UrlBuilder.build(apiConfig, builder, "online_api/v3/Orders");
        HashMap<String, String> map = UrlBuilder.mapOf("user_id", userId);
        map.put("date_tab_index", dateTabIndex);
        map.put("company_code", ThemeConfig.getBrandToken());
        // Example: tap Enquiries ("1"), then Orders ("0"), before the first reply comes back. When
        // the "1" reply arrives, dateTabIndex is "0", so onSuccess returns without touching the
        // list.
        final String requestedTabIndex = dateTabIndex;
        ApiClient.postTimed(this, extractOrderNdetailUrl, map, true, "AllEnquiries", "Orders", new ApiClient.RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                if (!requestedTabIndex.equals(dateTabIndex)) {
                    return;
                }
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // The list is cleared only after the array has parsed; a reply that is not an
                    // array throws before this point and leaves the list as it was. A missing
                    // required key later throws JSONException, which leaves allEnquiries with the
                    // orders parsed so far and skips the adapter and visibility updates below.
                    allEnquiries.clear();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        final JSONObject obj = jsonArray.getJSONObject(j);
                        Order order = new Order();
                        order.id = obj.getString("id");
                        order.voucherNo = obj.getString("voucher_no");
                        order.orderDate = obj.getString("order_date");
                        // optString yields "" when the URL keys are absent, while getString
                        // throws.
                        order.orderUrl = obj.optString("order_url");
                        order.catWiseOrderUrl = obj.optString("cat_wise_order_url");
                        order.randomString = obj.getString("random_string");
                        // These values are not stored, but the calls still throw JSONException
                        // when either key is missing.
                        obj.getString("product_count");
                        obj.getString("client_id");
                        order.clientName = obj.getString("client_name");
                        order.orderName = obj.getString("order_name");
                        order.personName = obj.getString("person_name");
                        // remarks is optional and defaults to an empty string.
                        if (obj.has("remarks"))
                            order.remarks = obj.getString("remarks");
                        else
                            order.remarks = "";

                        // finalize_fields_data is required, and each entry must have both a key
                        // and a value.
                        JSONArray finalFields = obj.getJSONArray("finalize_fields_data");
                        order.finalizeFields = new ArrayList<>();
                        for (int k = 0; k < finalFields.length(); k++) {
                            JSONObject fObj = finalFields.getJSONObject(k);
                            Order.FinalizeField ff = new Order.FinalizeField();
                            ff.key = fObj.getString("key");
                            ff.value = fObj.getString("value");
                            order.finalizeFields.add(ff);
                        }

                        JSONObject totalObj = obj.getJSONObject("total");
                        // label and values are read as parallel arrays, with the length of label
                        // setting the count. For example, label ["Gross","Net"] with values
                        // ["10.5","9.8"] gives the pairs Gross/10.5 and Net/9.8. A shorter values
                        // array throws JSONException. Without label, the two lists are not
                        // assigned here.
                        if (totalObj.has("label")) {
                            order.totalLabels = new ArrayList<>();
                            order.totalValues = new ArrayList<>();
                            for (int l = 0; l < totalObj.getJSONArray("label").length(); l++) {
                                order.totalLabels.add(totalObj.getJSONArray("label").get(l).toString());
                                order.totalValues.add(totalObj.getJSONArray("values").get(l).toString());
                            }
                        }

                        allEnquiries.add(order);
                    }

                    if ((allEnquiries != null) && (allEnquiries.size() > 0)) {
                        searchLayout.setVisibility(View.VISIBLE);
                    } else {
                        searchLayout.setVisibility(View.GONE);
                    }

                    // The new adapter runs over allEnquiries, so any text still in the search box
                    // is not applied until the text changes again.
                    adapter = new EnquiryAdapter(AllEnquiries.this, allEnquiries);
                    recyclerView.setAdapter(adapter);

                    // jsonArray's length equals the size of allEnquiries here, so an empty reply
                    // hides the list.
                    if (jsonArray.length() == 0) {
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    try {
                        // A reply that is not an array is parsed as an object, and its error
                        // message, if present, is shown as a toast. Any other reply only logs a
                        // stack trace.
                        JSONObject object5 = new JSONObject(response);
                        if (object5.has("error"))
                            ToastHelper.show(AllEnquiries.this, 1, object5.getString("error"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Errors are not handled here, so the list keeps its contents, which are empty after a
            // tab switch.
            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Stacks fontColor under bgColor and insets only the bottom edge of the bgColor layer, which
     * leaves a strip of fontColor as an underline. Layer 0 fills the whole bounds. The strip is 8
     * px on a tablet and 15 px otherwise.
     */
    public final LayerDrawable buildTabBackground(int fontColor, int bgColor) {

        Drawable[] layers = new Drawable[2];

        layers[0] = new ColorDrawable(fontColor);

        layers[1] = new ColorDrawable(bgColor);

        LayerDrawable layerDrawable = new LayerDrawable(layers);

        layerDrawable.setLayerInset(0, 0, 0, 0, 0);

        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        if (ViewUtils.isTabletCheck(this)) {

            layerDrawable.setLayerInset(1, 0, 0, 0, 8);
        } else {

            layerDrawable.setLayerInset(1, 0, 0, 0, 15);
        }
        return layerDrawable;
    }
}
