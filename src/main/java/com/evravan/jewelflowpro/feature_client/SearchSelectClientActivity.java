/*
 * Lets the user search for a client and shows matching clients in a list. Typing in the search
 * field is debounced: each text change cancels the pending `DispatchRunnable` and schedules a new
 * one 500 ms later on a main-thread `Handler`. `fetchClients` posts the user id, search key and
 * company code to the `get_client_master` endpoint. Its callback empties `clients` when the
 * request starts, then fills it from the JSON `data` array. `bindAdapter` then attaches a new
 * `ClientAdapter` over that same `clients` list, and the list or an empty-result message is shown
 * depending on what came back.
 */
package com.evravan.jewelflowpro.feature_client;

import app.client.addclient.DispatchRunnable;
import app.client.addclient.ClientSearchCloseListener;

import app.config2.ThemeConfig;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ClientItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import app.base.BaseActivity;
import app.selection.ClientAdapter;
import app.ui.dialogs.ToastHelper;
import app.util3.SessionManager;
import listeners.AlignmentHolder;
import theme.ThemeColors;
import urls.UrlBuilder;
import api.ApiConfig;
import network.ApiClient;

public class SearchSelectClientActivity extends BaseActivity {

    /**
     * Used both as the mode passed to each `DispatchRunnable` and as the flags argument (no flags)
     * to `hideSoftInputFromWindow`.
     */
    public static final int defaultMode = 0;

    public RecyclerView recyclerView;
    public EditText searchInput;
    public TextView emptyView;
    public ImageView clearButton;
    public RelativeLayout rootLayout;
    /**
     * The one result list for the screen; `bindAdapter` hands this same reference to the adapter,
     * so clearing or filling it changes what the adapter shows once it is notified.
     */
    public final ArrayList<ClientItem> clients = new ArrayList<>();
    /**
     * Created lazily on the first text change and bound to the main looper, so delayed searches
     * run on the UI thread.
     */
    public Handler handler;
    public ClientAdapter adapter;
    public ApiConfig apiConfig;
    /**
     * The most recently scheduled search, kept so the next keystroke can remove it from the
     * handler before it runs.
     */
    public DispatchRunnable pendingSearch;

    /**
     * Builds a fresh `ClientAdapter` on every call and replaces any earlier one; the adapter's
     * `items` field is assigned the `clients` reference itself, not a copy.
     */
    public static void bindAdapter(SearchSelectClientActivity activity) {
        ArrayList<ClientItem> data = activity.clients;
        AlignmentHolder layoutHolder = new AlignmentHolder(activity, 2);
        ClientAdapter clientAdapter = new ClientAdapter();
        clientAdapter.callback = layoutHolder;
        clientAdapter.items = data;
        activity.adapter = clientAdapter;
        activity.recyclerView.setAdapter(clientAdapter);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_client_select_dialog);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_back);
        drawable.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new ClientSearchCloseListener(this));
        apiConfig = new ApiConfig(this);
        recyclerView = findViewById(R.id.recycler_view);
        searchInput = findViewById(R.id.search_input);
        clearButton = findViewById(R.id.clear_button);
        rootLayout = findViewById(R.id.rootLayout);
        emptyView = findViewById(R.id.empty_view);
        // The list's own size stays fixed however many rows are loaded, which lets `RecyclerView`
        // skip relayout when the data changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchInput.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        searchInput.setHintTextColor(getResources().getColor(R.color.hint_soft));
        searchInput.requestFocus();
        clearButton.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"));
        // Setting the text fires `onTextChanged` below, so clearing the field also schedules a
        // search with an empty key.
        clearButton.setOnClickListener(view -> searchInput.setText(""));
        // The immediate fetch needs at least 4 characters already in the field. The watcher below
        // has no minimum length, so a typed key of any length, even empty, gets scheduled.
        if (searchInput.getText()
                .toString()
                .length() >= 4) {
            fetchClients(searchInput.getText()
                    .toString());
        }
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                String searchKey = searchInput.getText()
                        .toString();
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                // Debounce: when "abc" is typed quickly, the runnables for "a" and "ab" are
                // removed, and only the "abc" search fires, 500 ms after the last keystroke.
                if (pendingSearch != null) {
                    handler.removeCallbacks(pendingSearch);
                }
                pendingSearch = new DispatchRunnable(defaultMode, SearchSelectClientActivity.this, searchKey);
                handler.postDelayed(pendingSearch, 500L);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Builds the endpoint URL from the configured base URL and sends the request through
     * `ApiClient.postTimed`. The response is handled in the callback below, which updates
     * `clients`, the empty view and the adapter.
     */
    public final void fetchClients(String searchKey) {
        String url = UrlBuilder.build(apiConfig, new StringBuilder().append(apiConfig.baseUrl), "online_api/v3/Finalize/get_client_master");
        HashMap<String, String> params = new HashMap<>();
        // The user id comes from the stored session settings, not from this screen.
        params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.instance, "user_id"));
        params.put("search_key", searchKey);
        params.put("company_code", ThemeConfig.getBrandToken());
        ApiClient.postTimed(this, url, params, true, "SearchSelectClientActivity", "Finalize/get_client_master", new ApiClient.RequestCallback() {
            @Override
            public void onStart() {
                // Runs when the request begins: old results vanish at once, and the adapter is
                // only notified if `bindAdapter` has already run, since `adapter` is null before
                // the first response.
                clients.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(String response) {
                SearchSelectClientActivity activity = SearchSelectClientActivity.this;
                try {
                    // A response without a string `ack` throws `JSONException`, which lands in the
                    // catch below and shows the generic error toast.
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("ack")
                            .equals("1")) {
                        if (obj.has("data")) {
                            clients.clear();
                            // Each item must carry all the keys read below. One missing key throws
                            // and ends the loop, so items parsed so far stay in `clients` but
                            // `bindAdapter` is skipped.
                            for (int i = 0; i < obj.getJSONArray("data")
                                    .length(); i++) {
                                JSONObject itemObj = obj.getJSONArray("data")
                                        .getJSONObject(i);
                                ClientItem item = new ClientItem();
                                // The value is discarded, but `getString` still throws when
                                // `client_master_id` is absent, failing the whole parse.
                                itemObj.getString("client_master_id");
                                item.userId = itemObj.getString("user_id");
                                item.companyName = itemObj.getString("company_name");
                                item.userName = itemObj.getString("user_name");
                                item.mobileNo = itemObj.getString("mobile_no");
                                item.city = itemObj.getString("city");
                                item.emailId = itemObj.getString("email_id");
                                clients.add(item);
                                // The keyboard is hidden once per parsed item, so it is not hidden
                                // at all when `data` is an empty array.
                                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(rootLayout.getWindowToken(), defaultMode);
                            }
                            // With an empty `data` array the message is shown, but the list's
                            // visibility is left as it was.
                            if (!clients.isEmpty()) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else if (clients.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setText(getString(R.string.error_no_record_found));
                            }
                        }
                    } else {
                        // `onStart` already emptied `clients`, so a non-"1" `ack` normally shows
                        // the no-record message.
                        if (clients.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText(getString(R.string.error_no_record_found));
                        }
                    }
                    // Runs for every parsed response, including `ack` "1" without `data`, so each
                    // response gets a newly built adapter.
                    bindAdapter(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.show(activity, Toast.LENGTH_SHORT, activity.getString(R.string.error_something_went_wrong));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On a network or HTTP failure only a toast appears; the list stays as `onStart`
                // cleared it.
                ToastHelper.show(SearchSelectClientActivity.this, Toast.LENGTH_SHORT, getString(R.string.error_something_went_wrong));
            }
        });
    }

}
