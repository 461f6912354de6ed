/*
 * Shows distributors in a searchable list. onCreate themes the views and picks a one- or
 * two-column grid. When online, it posts user_id and company_code to the distributor-list endpoint
 * and passes the reply to a DistributorsResponseListener bound to this activity. The static
 * updateList switches between the RecyclerView and the empty view and fills the adapter, creating
 * it on first use. Typing in the search box filters allDistributors into filteredDistributors and
 * hands the result to updateList; an empty box hands allDistributors back.
 */
package com.evravan.jewelflowpro.feature_distributors;

import app.ui.dialogs.ToolbarHelper;

import app.config2.ThemeConfig;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Distributor;

import distributors.DistributorsAdapter;

import stories.ActivityStoriesBinding;

import callbacks.DistributorsResponseListener;

import theme.ThemeColors;

import network.ApiClient;

import api.ApiConfig;

import prefs.NetworkChecker;

import urls.UrlBuilder;

import app.util3.DrawableFactory;

import app.util3.ErrorDialog;

import app.util3.SessionManager;

import app.util3.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DistributorsListActivity extends BaseActivity {

    /**
     * Full list the search filters from. Being final, it can only be filled in place, never
     * replaced. Every search pass reads it in order, and an empty query shows it unchanged.
     */
    public final ArrayList<Distributor> allDistributors = new ArrayList<>();
    public RecyclerView recyclerView;
    public ApiConfig apiConfig;
    public DistributorsAdapter adapter;
    public EditText searchEditText;
    public ImageView clearButton;
    public LinearLayout emptyView;
    /**
     * Holds the current search matches. updateList copies its contents into the adapter, so
     * reassigning this field does not disturb the rows on screen.
     */
    public ArrayList<Distributor> filteredDistributors = new ArrayList<>();
    
    /**
     * An empty newList hides the RecyclerView and shows emptyView; the adapter's old items stay in
     * place but unseen. Otherwise the adapter is built on the first call with a new
     * ActivityStoriesBinding host, and later calls clear and refill its own items list, then
     * notify. In both branches the elements of newList are copied, so the caller's list and
     * adapter.items stay separate objects.
     */
    public static void updateList(DistributorsListActivity activity, ArrayList<Distributor> newList) {
        if (newList.size() == 0) {
            activity.recyclerView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            activity.recyclerView.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);
            
            if (activity.adapter == null) {
                ActivityStoriesBinding host = new ActivityStoriesBinding(activity);
                DistributorsAdapter newAdapter = new DistributorsAdapter();
                newAdapter.items = new ArrayList<>();
                newAdapter.items.clear();
                newAdapter.items.addAll(newList);
                newAdapter.host = host;
                activity.adapter = newAdapter;
                // setAdapter makes the RecyclerView read the new items, so this first path needs
                // no notify call.
                activity.recyclerView.setAdapter(newAdapter);
            } else {
                activity.adapter.items.clear();
                activity.adapter.items.addAll(newList);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributors_list);
        new ToolbarHelper().setupToolbar(this, null, "Distributors");
        ((LinearLayout) findViewById(R.id.mainLayoutPaidCatalog)).setBackgroundColor(ThemeColors.getColor("mycatalogue_bg_color"));
        
        emptyView = findViewById(R.id.emptyState);
        ((TextView) findViewById(R.id.btnMyPri)).setTextColor(ThemeColors.getColor("mycatalogue_cell_button_fg_color"));
        ((RelativeLayout) findViewById(R.id.lytSearch)).setBackgroundColor(ThemeColors.getColor("all_order_cell_bg_color"));
        
        searchEditText = findViewById(R.id.txtSearchBox);
        // DrawableFactory.instance is created on demand before the static createRoundRect call;
        // ViewUtils.instance is handled the same way below.
        if (DrawableFactory.instance == null) {
            DrawableFactory.instance = new DrawableFactory();
        }
        searchEditText.setBackground(DrawableFactory.createRoundRect(this, ThemeColors.getColor("all_order_cell_hairline_color"), ThemeColors.getColor("all_order_cell_bg_color"), 4, 2));
        searchEditText.setTextColor(ThemeColors.getColor("all_order_cell_title_fg_color"));
        searchEditText.setHintTextColor(ThemeColors.getColor("all_order_cell_hairline_color"));
        
        clearButton = findViewById(R.id.imgClearSearch);
        clearButton.setColorFilter(ThemeColors.getColor("all_order_cell_title_fg_color"));
        
        recyclerView = findViewById(R.id.rcvPlans);
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        // Two columns on a tablet, one otherwise. GridLayoutManager extends LinearLayoutManager,
        // so it can be held in that type and given a vertical orientation.
        LinearLayoutManager layoutManager2 = new GridLayoutManager(this, ViewUtils.isTabletCheck(this) ? 2 : 1);
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager2);
        
        apiConfig = new ApiConfig(this);
        
        NetworkChecker networkChecker = new NetworkChecker(this);
        networkChecker.isConnected();
        
        // When offline, only the error dialog is shown and no request is sent.
        if (!networkChecker.isConnected()) {
            runOnUiThread(() -> {
                ErrorDialog.getInstance();
                ErrorDialog.show(DistributorsListActivity.this, "Internet Connection", "You don't have internet connection");
            });
        } else {
            StringBuilder builder = new StringBuilder().append(apiConfig.baseUrl);
            String url = UrlBuilder.build(apiConfig, builder, "online_api/v3/CompanyDetails/get_distributor_list");
            HashMap<String, String> params = new HashMap<>();
            // user_id comes from the session config store and company_code from the brand token.
            // The response goes to a DistributorsResponseListener that holds this activity.
            params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
            params.put("company_code", ThemeConfig.getBrandToken());
            ApiClient.postTimed(this, url, params, true, "DistributorListActivity", "get_distributor_list", new DistributorsResponseListener(this));
        }
        
        TextWatcher searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a case-insensitive substring test on company name, then address,
                // mobile number and email. The else-if chain adds a distributor once even when several fields match,
                // and keeps the order of allDistributors. A query of only spaces has a non-zero
                // length but trims to "", which every field contains, so it shows all
                // distributors.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    // The trimmed, lowercased query is compared against each lowercased field. For
                    // example, "  Gold " becomes "gold" and matches a companyName of "Gold Hub".
                    String newText = s.toString().trim().toLowerCase();
                    filteredDistributors.clear();
                    clearButton.setVisibility(View.VISIBLE);
                    filteredDistributors = new ArrayList<>();
                    for (int i = 0; i < allDistributors.size(); i++) {
                        if (allDistributors.get(i).companyName.toLowerCase().contains((newText.toString().toLowerCase())))
                            filteredDistributors.add(allDistributors.get(i));
                        else if (allDistributors.get(i).address.toLowerCase().contains(newText.toString().toLowerCase())) {
                            filteredDistributors.add(allDistributors.get(i));
                        } else if (allDistributors.get(i).mobileNumber.toLowerCase().contains(newText.toString().toLowerCase())) {
                            filteredDistributors.add(allDistributors.get(i));
                        } else if (allDistributors.get(i).email.toLowerCase().contains(newText.toString().toLowerCase())) {
                            filteredDistributors.add(allDistributors.get(i));
                        }
                    }
                    
                    // If nothing matches, the list is empty, and updateList shows emptyView.
                    updateList(DistributorsListActivity.this, filteredDistributors);
                    
                } else {
                    // An empty box hides the clear button and restores the full list through
                    // updateList, which shows emptyView only when allDistributors itself is empty.
                    filteredDistributors.clear();
                    clearButton.setVisibility(View.GONE);
                    updateList(DistributorsListActivity.this, allDistributors);
                }
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        
        searchEditText.addTextChangedListener(searchWatcher);
        clearButton.setOnClickListener(view -> {
            // setText fires onTextChanged synchronously with an empty query, so updateList runs
            // first. The two lines after it then force the RecyclerView visible and emptyView
            // hidden, whatever updateList chose.
            searchEditText.setText("");
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        });
    }
}
