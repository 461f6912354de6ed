/*
 * Turns the reply of the general order fields list request into the screen state of
 * GeneralOrderFieldsActivity. On ack "1" it rebuilds fieldList from "general_fields_data",
 * installs a fresh OrderFieldAdapter and attaches a row-tap handler that opens the field's action
 * sheet through showFieldMenu. It then toggles between the list and the empty view. Error replies,
 * unrecognised replies, malformed JSON and network failures all end on the empty view, the first
 * two with a toast.
 */
package com.evravan.jewelflowpro.feature_kam.generalorder;

import app.ui.dialogs.ToastHelper;
import models.FieldItem;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_kam.category.OrderFieldAdapter;

import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GeneralFieldsResponseListener implements ApiClient.RequestCallback {

    public final GeneralOrderFieldsActivity activity;

    public GeneralFieldsResponseListener(GeneralOrderFieldsActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String responseString) {

        try {

            JSONObject jsonResObj = new JSONObject(responseString);

            // A missing "ack" key throws and falls through to the catch block.
            String ack = jsonResObj.getString("ack");

            if (ack.equalsIgnoreCase("1")) {

                // Clearing the shared list first makes a reload replace the fields rather than
                // duplicate them.
                activity.fieldList.clear();

                JSONArray jsonArray = jsonResObj.getJSONArray("general_fields_data");

                for (int x = 0; x < jsonArray.length(); x++) {

                    JSONObject catName = jsonArray.getJSONObject(x);

                    FieldItem item = new FieldItem();

                    item.id = catName.getString("id");

                    item.fieldName = catName.getString("field_name");

                    // Each entry needs "id", "field_name" and "control_type"; a missing key stops
                    // the loop with only the earlier fields added.
                    item.controlType = catName.getString("control_type");

                    activity.fieldList.add(item);
                }

                // A new adapter is built for each successful load, which is why the click listener
                // is set again below.
                activity.fieldAdapter = new OrderFieldAdapter(activity.fieldList);

                activity.recyclerView.setAdapter(activity.fieldAdapter);

                activity.fieldAdapter.listener = new OrderFieldAdapter.OrderFieldClickListener() {

                    @Override
                    public void onItemClick(FieldItem field, int position) {

                        // The comparison ignores case, so "Dropdown" or "dropdown" adds the "View
                        // Dropdown Options" entry to the sheet, while any other control type hides
                        // it.
                        if (field.controlType.equalsIgnoreCase("Dropdown"))
                            GeneralOrderFieldsActivity.showFieldMenu(activity, field, position, true);
                        else
                            GeneralOrderFieldsActivity.showFieldMenu(activity, field, position, false);
                    }
                };

                // An empty array is a successful load that still shows the empty view.
                if (activity.fieldList.size() == 0) {
                    activity.recyclerView.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);

                } else {
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    activity.emptyView.setVisibility(View.GONE);
                }

            } else if (jsonResObj.has("error")) {

                // The server's error text is shown directly.
                String msg = jsonResObj.getString("error");

                ToastHelper.show(activity.getApplicationContext(), Toast.LENGTH_LONG, msg);

                activity.recyclerView.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);

            } else {

                // Used when ack is not "1" and no "error" key exists.
                ToastHelper.show(activity.getApplicationContext(), Toast.LENGTH_LONG, activity.getString(R.string.general_error_message));

                activity.recyclerView.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {

            // Parse failures give no toast, only the empty view.
            activity.recyclerView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // A network error hides any fields loaded earlier.
        activity.recyclerView.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.VISIBLE);
    }
}
