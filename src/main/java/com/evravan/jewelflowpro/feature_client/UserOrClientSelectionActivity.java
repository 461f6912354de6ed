/*
 * Shows the users or clients of a catalogue as a selectable list and marks which ones are already
 * chosen. `onCreate` reads the catalogue id and a comma-separated `selectedIds` extra, styles the
 * dialog, wires the listeners and calls `loadUsersOrClients`. The request posts `send_whom`,
 * company code and catalogue id to `get_users_clients`. The response is turned into `Account`
 * objects added to both `users` and `visibleItems`; a `SelectionAdapter` is then built over
 * `visibleItems`. Pre-selection comes from `selectedIds` when that list is non-empty, otherwise
 * from each item's server `selected` flag.
 */
package com.evravan.jewelflowpro.feature_client;

import app.client.addclient.SelectionCloseListener;
import app.client.addclient.SelectionConfirmListener;
import app.client.addclient.SearchClearListener;
import app.client.addclient.MultiTextWatcher;

import app.config2.ThemeConfig;


import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Account;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.base.DialogSizedActivity;
import app.selection.SelectionAdapter;
import app.ui.dialogs.ToastHelper;
import theme.ThemeColors;
import urls.UrlBuilder;
import api.ApiConfig;
import network.ApiClient;

public class UserOrClientSelectionActivity extends DialogSizedActivity {
    public RecyclerView recyclerView;
    public EditText searchInput;
    public Button doneButton;
    public ImageView clearButton;
    public LinearLayout bottomBar;
    public SelectionAdapter adapter;
    /**
     * Read from the `catalogue_id` intent extra and sent unchanged as the `catalogue_id` request
     * parameter.
     */
    public String catalogueId;
    /**
     * A comma-separated id list from the intent, or "" when the extra is absent; a non-empty value
     * overrides the server's selection flags.
     */
    public String selectedIds;
    public final ArrayList<Account> users = new ArrayList<>();
    /**
     * Receives the same `Account` objects as `users` and is the list handed to the adapter, so a
     * change to `verified` on one item is visible through both lists.
     */
    public final ArrayList<Account> visibleItems = new ArrayList<>();
    public ApiConfig apiConfig;
    /**
     * Fixed to "Selective Users", so every branch below that tests it takes the users path.
     */
    public final String selectionType = "Selective Users";

    public final void loadUsersOrClients(String sendWhomId) {
        String url = UrlBuilder.build(apiConfig, new StringBuilder().append(apiConfig.baseUrl), "online_api/v3/My_Catalogue/get_users_clients");
        // `paramsOf` supplies the map already holding `send_whom`; the remaining parameters are
        // added to it.
        HashMap params = UrlBuilder.paramsOf("send_whom", sendWhomId);
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("catalogue_id", catalogueId);
        ApiClient.postTimed(this, url, params, true, "UserOrClientSelectionActivity", "get_users_clients", new ApiClient.RequestCallback() {
            @Override
            public void onStart() {
                // Only `users` is emptied here; `visibleItems` keeps the adapter's current rows
                // until a successful response replaces them.
                users.clear();
            }

            @Override
            public void onSuccess(String response) {
                UserOrClientSelectionActivity activity = UserOrClientSelectionActivity.this;
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("ack")
                            .equals("1")) {
                        if (obj.has("data")) {
                            users.clear();
                            visibleItems.clear();
                            List<String> list = new ArrayList<>();
                            // The guard matters because `"".split(",")` yields one empty string,
                            // which would make `list` non-empty and override the server flags. For
                            // example, "12,15" becomes ["12","15"].
                            if (!selectedIds.isEmpty()) {
                                list = Arrays.asList(selectedIds.split(","));
                            }
                            for (int i = 0; i < obj.getJSONArray("data")
                                    .length(); i++) {
                                JSONObject itemObj = obj.getJSONArray("data")
                                        .getJSONObject(i);
                                Account item = new Account();
                                // `name` holds the server id, and that id is what gets matched
                                // against `selectedIds`.
                                item.name = itemObj.getString("id");
                                if (selectionType.equals("Selective Users")) {
                                    item.email = itemObj.getString("full_name");
                                } else if (selectionType.equals("Selective Clients")) {
                                    // The count is discarded, but the key must still exist or the
                                    // parse throws.
                                    itemObj.getString("user_count");
                                }
                                // Precedence example: with `selectedIds` "12", an item with id 15
                                // is unchecked even if the server sends `selected` "1" for it.
                                // Matching is exact string equality, so " 15" with a space would
                                // not match.
                                if (list.size() > 0) {
                                    item.verified = list.contains(item.name);
                                } else {
                                    // A missing `selected` key defaults to "0", meaning
                                    // unselected.
                                    item.verified = itemObj.optString("selected", "0")
                                            .equals("1");
                                }
                                item.phone = itemObj.getString("company_name");
                                users.add(item);
                                visibleItems.add(item);
                            }
                        }
                    } else {
                        // If `msg` is also missing, this throws and the generic error toast is
                        // shown instead.
                        ToastHelper.show(activity, Toast.LENGTH_SHORT, obj.getString("msg"));
                    }
                    // Rebuilt after every parsed response; when `ack` isn't "1", `visibleItems`
                    // was not cleared, so the adapter shows the previous rows.
                    adapter = new SelectionAdapter(selectionType, visibleItems);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.show(activity, Toast.LENGTH_SHORT, activity.getString(R.string.error_something_went_wrong));
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastHelper.show(UserOrClientSelectionActivity.this, Toast.LENGTH_SHORT, getString(R.string.error_something_went_wrong));
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_selection_dialog);
        apiConfig = new ApiConfig(this);
        if (getIntent() != null) {
            catalogueId = getIntent().getStringExtra("catalogue_id");
            // Without the extra, `selectedIds` becomes "" so the server's `selected` flags decide
            // the initial checks.
            if (getIntent().hasExtra("selectedIds")) {
                selectedIds = getIntent().getStringExtra("selectedIds");
            } else {
                selectedIds = "";
            }
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_back);
        drawable.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new SelectionCloseListener(this));
        recyclerView = findViewById(R.id.rv_users_clients);
        bottomBar = findViewById(R.id.bottom_bar);
        doneButton = findViewById(R.id.done_button);
        searchInput = findViewById(R.id.search_input);
        clearButton = findViewById(R.id.clear_button);
        searchInput.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        searchInput.setHintTextColor(getResources().getColor(R.color.hint_soft));
        clearButton.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"));
        recyclerView.setBackgroundColor(ThemeColors.getColor("mycatalogue_bg_color"));
        bottomBar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));
        doneButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        doneButton.getBackground()
                .setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        if (selectionType.equals("Selective Users")) {
            searchInput.setHint(getString(R.string.enter_user_name));
        } else if (selectionType.equals("Selective Clients")) {
            searchInput.setHint(getString(R.string.label_enter_client_name));
        }
        searchInput.requestFocus();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        doneButton.setOnClickListener(new SelectionConfirmListener(this));
        clearButton.setOnClickListener(new SearchClearListener(this));
        searchInput.addTextChangedListener(new MultiTextWatcher(this, 0));
        // With `selectionType` fixed to "Selective Users", this sends `send_whom` "3".
        if (selectionType.equals("Selective Clients")) {
            loadUsersOrClients("4");
        } else {
            loadUsersOrClients("3");
        }
    }
}
