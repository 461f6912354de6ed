/*
 * Shows a searchable list of retailers fetched from the server. onCreate inflates the layout,
 * checks that every required view exists, wraps the views in the ItemAdapter held in binding,
 * styles and wires the header, search field and icons, then calls loadRetailers. loadRetailers
 * posts the user and client type to the get_retailer endpoint. Its callback empties retailers and
 * filteredRetailers, refills them from the response's final_result array and hands
 * filteredRetailers to a ContactAdapter. onResume runs the load again when the shared AppSession
 * flag retailerAdded is set, then clears the flag.
 */
package com.evravan.jewelflowpro.feature_retailer;

import app.client.addclient.MultiTextWatcher;

import app.ui.dialogs.ToolbarHelper;

import ui.binding.ItemAdapter;

import retailer.RetailerIconClickListener;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.contacts.ContactAdapter;
import header.HeaderBinding;
import app.util3.AppSession;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.RetailerInfo;

import java.util.ArrayList;
import java.util.HashMap;

import urls.UrlBuilder;

import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiConfig;

import app.util3.SessionManager;

import theme.ThemeColors;
import com.evravan.jewelflowpro.R;

public class RetailerListActivity extends BaseActivity {

    /**
     * Holds the views found in onCreate and stays null until every lookup there succeeds, so
     * loadRetailers and its callback depend on onCreate having reached the point where it is
     * assigned.
     */
    public ItemAdapter binding;

    // Master retailer list (full data from API)
    public final ArrayList<RetailerInfo> retailers = new ArrayList<>();
    /**
     * The list shown on screen: after each successful load it starts as a full copy of retailers,
     * and it is the list given to the ContactAdapter.
     */
    public final ArrayList<RetailerInfo> filteredRetailers = new ArrayList<>();

    public static final int NO_RESULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent, so its root can be cast to a LinearLayout and
        // passed straight to setContentView below.
        View view = getLayoutInflater().inflate(R.layout.activity_retailer_list, null, false);
        // missingId is updated before each lookup, so when a lookup returns null the exception at
        // the end names that view; for example, a missing et_search leaves missingId at
        // R.id.et_search, and the message ends with that view's resource name.
        int missingId = R.id.include_header;
        View headerView = com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.include_header);
        if (headerView != null) {
            HeaderBinding.bind(headerView);
            missingId = R.id.et_search;
            EditText searchInput = (EditText) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.et_search);
            if (searchInput != null) {
                missingId = R.id.retailer_search_icon;
                ImageView firstImage = (ImageView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.retailer_search_icon);
                if (firstImage != null) {
                    missingId = R.id.iv_clear_search;
                    ImageView secondImage = (ImageView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.iv_clear_search);
                    if (secondImage != null) {
                        missingId = R.id.ll_search_bar;
                        // The search bar container is only checked for presence and is not kept in
                        // binding.
                        if ((LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.ll_search_bar) != null) {
                            missingId = R.id.retailer_rows;
                            RecyclerView recyclerView = (RecyclerView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.retailer_rows);
                            if (recyclerView != null) {
                                missingId = R.id.tv_news_title;
                                TextView emptyText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.tv_news_title);
                                if (emptyText != null) {
                                    LinearLayout root = (LinearLayout) view;
                                    // Reached only after all seven lookups succeed; binding keeps
                                    // the root, the search field, both icons, the list and the
                                    // empty-state text for the other methods.
                                    binding = new ItemAdapter(root, searchInput, firstImage, secondImage,
                                            recyclerView, emptyText);
                                    // Everything after this line reads binding, and the toolbar
                                    // title comes from the session setting retailer_title_in_menu.
                                    setContentView(root);

                                    // Setup toolbar
                                    new ToolbarHelper()
                                            .setup(this, null,
                                                    AppSession.getInstance().settings.get("retailer_title_in_menu"));

                                    // Apply theme colors
                                    ((ImageView) binding.iconImage).setColorFilter(
                                            ThemeColors.getColor("nav_bar_foreground_color")
                                    );

                                    ((EditText) binding.searchInput).setTextColor(
                                            getResources().getColor(R.color.retailer_search_text)
                                    );

                                    // RecyclerView setup
                                    ((RecyclerView) binding.recyclerView).setHasFixedSize(true);
                                    ((RecyclerView) binding.recyclerView).setLayoutManager(
                                            new LinearLayoutManager(this)
                                    );

                                    ((ImageView) binding.actionImage).setOnClickListener(
                                            new RetailerIconClickListener(this)
                                    );

                                    // 🔹 Search listener
                                    ((EditText) binding.searchInput).addTextChangedListener(
                                            new MultiTextWatcher(this, 2)
                                    );

                                    // Load retailers from API
                                    loadRetailers();
                                    // Returning here skips the exception below, which is reached
                                    // only when a required view was not found.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the stored id into its full resource name for the error message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * API call to load retailers
     */
    public final void loadRetailers() {
        // A new ApiConfig is built on every call so the endpoint path is joined to its current
        // base URL.
        ApiConfig apiConfig = new ApiConfig(this);
        String url = UrlBuilder.join(new StringBuilder(), apiConfig.baseUrl, "online_api/v3/Finalize/get_retailer");

        // client_type and user_id come from the stored session settings, and send_self is sent as
        // No on every request.
        HashMap<String, String> params = new HashMap<>();
        params.put("client_type", SessionManager.ConfigStore.getClientType());
        params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.INSTANCE, "user_id"));
        params.put("send_self", "No");

        // The callback's three handlers split the work: onStart empties both lists, onSuccess
        // parses and shows the rows, and onError shows the empty-state text.
        ApiClient.postTimed(
                this,
                url,
                params,
                true,
                "RetailerListActivity",
                "Finalize/get-retailer-distributor",
                new ApiClient.RequestCallback() {

                    @Override
                    public void onStart() {
                        // Clearing both lists here means a reload triggered from onResume replaces
                        // the old rows instead of appending to them.
                        retailers.clear();
                        filteredRetailers.clear();
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // getJSONArray throws JSONException when final_result is missing or is
                            // not an array; that goes to the catch below, which shows the
                            // empty-state text.
                            JSONArray jsonArray = obj.getJSONArray("final_result");

                            // When the array has no entries, nothing in this block runs, so both
                            // lists stay empty and the views keep their current visibility.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.getJSONObject(i);

                                    RetailerInfo retailer = new RetailerInfo();
                                    // id and name use getString, which throws when a key is
                                    // absent; one such entry ends the loop, leaves the earlier
                                    // entries in retailers, and lands in the catch without an
                                    // adapter being set.
                                    retailer.id =
                                            json.getString("id");
                                    retailer.name =
                                            json.getString("name");
                                    // The optional fields use optString, which does not throw when
                                    // the key is missing.
                                    retailer.city =
                                            json.optString("city");
                                    retailer.contactPersonName =
                                            json.optString("contact_person_name");
                                    retailer.contactPersonNumber =
                                            json.optString("contact_person_number");

                                    // showInventory is assigned only when the key exists;
                                    // otherwise it keeps the value RetailerInfo starts with.
                                    if (json.has("show_inventory")) {
                                        retailer.showInventory =
                                                json.getString("show_inventory");
                                    }

                                    retailers.add(retailer);
                                }

                                // initial copy
                                filteredRetailers.addAll(retailers);

                                if (retailers.size() == 0) {
                                    ((TextView) binding.emptyText).setVisibility(View.VISIBLE);
                                } else {
                                    ((TextView) binding.emptyText).setVisibility(View.GONE);

                                    // A new adapter is built on each successful load, replacing
                                    // whatever adapter an earlier load attached.
                                    ContactAdapter adapter =
                                            new ContactAdapter(filteredRetailers);
                                    ((RecyclerView) binding.recyclerView).setAdapter(adapter);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ((TextView) binding.emptyText).setVisibility(View.VISIBLE);
                        }
                    }

                    // Any request error shows the empty-state text and leaves both lists
                    // untouched.
                    @Override
                    public void onError(VolleyError error) {
                        ((TextView) binding.emptyText).setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    @Override
    public final void onResume() {
        super.onResume();

        // When the flag is set, the list is fetched again, and the flag is then cleared so later
        // resumes do not reload.
        if (AppSession.getInstance().retailerAdded) {
            loadRetailers();
            AppSession.getInstance().retailerAdded = false;
        }
    }
}
