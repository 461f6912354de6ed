/*
 * Lists the brand's KAM categories and holds the helpers this package's screens share: post builds
 * the KAM url and sends a request, showList switches between list and empty view, showActions
 * builds a row's action sheet, and ListCallback unwraps list replies. onCreate requests
 * kam2_category_list; its callback refills categories, rebuilds the adapter and sets a tap
 * listener that opens the sheet to delete the category or open ViewOrderFieldsActivity with its
 * id.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import api.ApiConfig;
import app.base.BaseActivity;
import app.config2.ThemeConfig;
import app.ui.dialogs.ToolbarHelper;
import endpoints.ApiEndpoints;
import models.OptionItem;
import network.ApiClient;
import theme.ThemeColors;
import urls.UrlBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the KAM categories of the brand. Tapping one opens an action sheet to delete it or to see
 * its order fields.
 */
public class CategoryActivity extends BaseActivity {
    public RecyclerView listView;
    public LinearLayout emptyView;
    public CategoryAdapter categoryAdapter;
    /**
     * Cleared and refilled on each list reply; the adapter is built over this same list.
     */
    public final ArrayList<OptionItem> categories = new ArrayList<>();
    /**
     * Holds the sheet last shown; the view-fields entry dismisses through this field, which is set
     * as soon as showActions returns.
     */
    public BottomSheetDialog optionsDialog;
    public ApiConfig appConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_category);
        new ToolbarHelper().setup(this, null, "Categories");
        appConfig = new ApiConfig(this);
        listView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.emptyView);
        // The add button is hidden on this screen.
        findViewById(R.id.btnAdd).setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", ThemeConfig.getBrandToken());
        post(this, appConfig, "/kam2_category_list", params, "kam2_category_list", new ListCallback(this, "category_data", listView, emptyView) {
            @Override
            void onItems(JSONArray items) throws JSONException {
                // Clearing first keeps a repeated reply from duplicating rows.
                categories.clear();
                for (int i = 0; i < items.length(); i++) {
                    OptionItem item = new OptionItem();
                    // getString throws for a row missing id or category_name; ListCallback catches
                    // it and shows the empty view instead.
                    item.id = items.getJSONObject(i).getString("id");
                    item.name = items.getJSONObject(i).getString("category_name");
                    categories.add(item);
                }
                categoryAdapter = new CategoryAdapter(categories);
                listView.setAdapter(categoryAdapter);
                categoryAdapter.listener = (item, position) -> optionsDialog = showActions(CategoryActivity.this, "Delete Category",
                        new DeleteCategoryClickListener(CategoryActivity.this, item, position), "View Order Fields", v -> {
                            optionsDialog.dismiss();
                            startActivity(new Intent(CategoryActivity.this, ViewOrderFieldsActivity.class)
                                    .putExtra(ViewOrderFieldsActivity.EXTRA_CATEGORY_ID, item.id));
                        });
                showList(categories.size(), listView, emptyView);
            }
        });
    }

    /** Posts to the KAM folder of the api: base url, "online_api/v3/", append_kam_path_folder, endpoint. */
    static void post(Activity activity, ApiConfig config, String endpoint, HashMap<String, String> params, String name, ApiClient.RequestCallback callback) {
        StringBuilder builder = new StringBuilder();
        builder.append(config.baseUrl);
        String url = UrlBuilder.join(builder, ApiEndpoints.appendPath(config, builder, "online_api/v3/").settings.get("append_kam_path_folder"), endpoint);
        // The activity's simple class name is passed as the tag and name as the request name.
        ApiClient.postTimed(activity, url, params, true, activity.getClass().getSimpleName(), name, callback);
    }

    static void showList(int count, View list, View empty) {
        // A count of zero shows only the empty view; any other count shows only the list.
        list.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        empty.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The action sheet of one row: a delete entry, and a second entry that is hidden when it has no
     * text.
     */
    static BottomSheetDialog showActions(Activity activity, String deleteText, View.OnClickListener delete, String otherText, View.OnClickListener other) {
        View sheet = activity.getLayoutInflater().inflate(R.layout.action_category_sheet, null);
        TextView tvDelete = sheet.findViewById(R.id.item_dealete);
        TextView tvOther = sheet.findViewById(R.id.item_assign_category);
        // The edit entry is always hidden.
        sheet.findViewById(R.id.item_edit).setVisibility(View.GONE);
        tvDelete.setText(deleteText);
        tvDelete.setOnClickListener(delete);
        // Only null hides the second entry; an empty string still shows it, with no text.
        if (otherText == null) {
            tvOther.setVisibility(View.GONE);
        } else {
            tvOther.setText(otherText);
            tvOther.setTextColor(ThemeColors.getColor("sort_fg_color"));
            tvOther.setOnClickListener(other);
        }
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(sheet);
        ImageView btnClose = sheet.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        // The sheet is returned so callers can dismiss it from their entries.
        return dialog;
    }

    /** Reads {"ack":"1", key:[...]}; any other reply hides the list and shows the empty view. */
    abstract static class ListCallback implements ApiClient.RequestCallback {
        final Activity activity;
        final String key;
        final View list;
        final View empty;

        ListCallback(Activity activity, String key, View list, View empty) {
            this.activity = activity;
            this.key = key;
            this.list = list;
            this.empty = empty;
        }

        abstract void onItems(JSONArray items) throws JSONException;

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                // Only ack "1" hands over the array; a missing key makes getJSONArray throw.
                if (json.optString("ack").equals("1")) {
                    onItems(json.getJSONArray(key));
                    return;
                }
                // Shows the server's error text when present, otherwise the general message.
                Toast.makeText(activity, json.has("error") ? json.getString("error") : activity.getString(R.string.general_error_message), Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after any non-ack reply or any JSONException, including one thrown inside
            // onItems.
            showList(0, list, empty);
        }

        @Override
        public void onError(VolleyError error) {
            // A network failure also shows the empty view, with no message.
            showList(0, list, empty);
        }
    }
}
