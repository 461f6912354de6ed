/*
 * Collects one order field definition and posts it to the KAM api. onCreate binds the views, fills
 * the control-type spinner from CONTROL_TYPES, and shows the option list only for Dropdown and the
 * date view only for date_picker. submit() checks the input, builds the params, then asks
 * endpoint(params) to add the target key and name the endpoint, which CategoryActivity.post
 * appends to the KAM path. endpoint and dateListener are protected and overridable, so a subclass
 * can change the target or how the default date is picked.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;

import api.ApiConfig;
import app.base.BaseActivity;
import app.config2.ThemeConfig;
import app.ui.dialogs.ToolbarHelper;
import network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adds an order field to a KAM category: its name, its control type, the option values of a
 * dropdown and the default date of a date picker. A saved field returns RESULT_OK.
 */
public class AddOrderFieldActivity extends BaseActivity {
    /**
     * Spinner positions index this array and submit sends the chosen entry as control_type, so
     * both the order and the exact strings matter.
     */
    static final String[] CONTROL_TYPES = {"Textfield", "Textarea", "Dropdown", "date_picker"};
    /** "1" opens the screen on the field of DropdownOptionListActivity.EXTRA_FIELD_ID; "0" adds one. */
    public static final String EXTRA_MODE = "com.evravan.jewelflowpro.feature_kam.category.mode";

    /**
     * Shared with StringListAdapter; RemoveItemListener gets the adapter so removals can update
     * the list view.
     */
    public final ArrayList<String> optionValues = new ArrayList<>();
    public ApiConfig appConfig;
    public EditText fieldNameView;
    public Spinner controlTypeView;
    public TextView dateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_order_field);
        new ToolbarHelper().setup(this, null, isEditMode() ? "Edit Order Field" : "Add Order Field");
        appConfig = new ApiConfig(this);
        fieldNameView = findViewById(R.id.et_field_name);
        controlTypeView = findViewById(R.id.sp_control_type);
        dateView = findViewById(R.id.tv_default_date);
        View optionsLayout = findViewById(R.id.ll_options);
        EditText optionInput = findViewById(R.id.et_option);
        RecyclerView optionList = findViewById(R.id.rv_options);
        StringListAdapter adapter = new StringListAdapter(optionValues);
        adapter.listener = new RemoveItemListener(this, adapter);
        optionList.setLayoutManager(new LinearLayoutManager(this));
        optionList.setAdapter(adapter);
        findViewById(R.id.btn_add_option).setOnClickListener(v -> {
            // Blank or whitespace-only input is ignored; the trimmed text is added and announced
            // at the new last index, so a third option is inserted at index 2.
            if (!TextUtils.isEmpty(optionInput.getText().toString().trim())) {
                optionValues.add(optionInput.getText().toString().trim());
                adapter.notifyItemInserted(optionValues.size() - 1);
                optionInput.setText("");
            }
        });
        dateView.setOnClickListener(dateListener(dateView));
        controlTypeView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, CONTROL_TYPES));
        controlTypeView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection shows only the input its type needs and hides the other.
                optionsLayout.setVisibility(CONTROL_TYPES[position].equals("Dropdown") ? View.VISIBLE : View.GONE);
                dateView.setVisibility(CONTROL_TYPES[position].equals("date_picker") ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    final boolean isEditMode() {
        // "1".equals(...) is null-safe: a missing extra means add mode.
        return "1".equals(getIntent().getStringExtra(EXTRA_MODE));
    }

    protected View.OnClickListener dateListener(TextView view) {
        return new DatePickerClickListener(this, view);
    }

    /** The endpoint and the params that say where the field goes. */
    protected String endpoint(HashMap<String, String> params) {
        // Adds the category that ViewOrderFieldsActivity passed in its extra.
        params.put("category_id", getIntent().getStringExtra(ViewOrderFieldsActivity.EXTRA_CATEGORY_ID));
        return "set_kam2_category_order_fields";
    }

    final void submit() {
        String name = fieldNameView.getText().toString().trim();
        // The selected position indexes CONTROL_TYPES, matching the spinner's adapter.
        String type = CONTROL_TYPES[controlTypeView.getSelectedItemPosition()];
        if (name.isEmpty()) {
            fieldNameView.setError("Please enter field name");
            return;
        }
        // A dropdown must have at least one option; the other types need none.
        if (type.equals("Dropdown") && optionValues.isEmpty()) {
            Toast.makeText(this, "Please add at least one option", Toast.LENGTH_LONG).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("field_name", name);
        params.put("control_type", type);
        // Options are joined with commas, so ["Small","Large"] becomes "Small,Large"; other types
        // send "".
        params.put("control_value", type.equals("Dropdown") ? TextUtils.join(",", optionValues) : "");
        // For date_picker the view's current text is sent; other types send "".
        params.put("default_value", type.equals("date_picker") ? dateView.getText().toString() : "");
        if (isEditMode()) {
            // Only edit mode sends field_id, taken from DropdownOptionListActivity's extra.
            params.put("field_id", getIntent().getStringExtra(DropdownOptionListActivity.EXTRA_FIELD_ID));
        }
        // endpoint runs after the common params are set, so it only adds its own keys.
        String endpoint = endpoint(params);
        CategoryActivity.post(this, appConfig, "/" + endpoint, params, endpoint, new ApiClient.RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    Toast.makeText(AddOrderFieldActivity.this, json.optString("msg"), Toast.LENGTH_LONG).show();
                    // The server's msg is always shown, but only ack "1" sets RESULT_OK and
                    // closes; any other ack leaves the form open for another try.
                    if (json.optString("ack").equals("1")) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON shows the general error message.
                    Toast.makeText(AddOrderFieldActivity.this, getString(R.string.general_error_message), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }
}
