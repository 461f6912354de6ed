/*
 * Turns the draft order into a voucher by collecting a party, a voucher date and remarks, then
 * posting them to confirm_bulk_order with FinalizeSubmitCallback. onCreate wires the views and
 * ends by requesting the client list with BulkOrderLoadCallback. populateClients converts whatever
 * is in clients into spinner entries and attaches FinalizeSpinnerListener. The save check depends
 * on selectedClient, which nothing in this class assigns.
 */
package com.evravan.jewelflowpro.feature_bulkorder;

import android.app.DatePickerDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.i_2;

import app.base.BaseActivity;
import app.ui.dialogs.ToastHelper;
import app.ui.dialogs.ToolbarHelper;
import app.util3.SessionManager;
import bulkorder.DatePickListener;
import bulkorder.FinalizeSpinnerListener;
import bulkorder.FinalizeSubmitCallback;
import bulkorder.BulkOrderLoadCallback;
import api.ApiConfig;
import urls.UrlBuilder;
import theme.ThemeColors;
import network.ApiClient;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.NamedItem;
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class BulkOrderFinalize extends BaseActivity {
    /**
     * The list is filled from outside this class. Its order is also the order of the spinner rows.
     */
    public final ArrayList<NamedItem> clients = new ArrayList<>();
    public CustomSearchableSpinner partySpinner;
    public ApiConfig apiConfig;
    public TextView dateView;
    public MaterialEditText remarksView;
    public NamedItem selectedClient;

    /**
     * Opens a date picker that starts on the given calendar, or on today when it is null.
     * DatePickListener receives dateView so the chosen date can be written back to it.
     */
    public static void showDatePicker(BulkOrderFinalize activity, TextView dateView, Calendar calendar) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        Calendar finalCalendar = calendar;
        DatePickerDialog dpd = new DatePickerDialog(
                activity,
                new DatePickListener(dateView),
                finalCalendar.get(Calendar.YEAR),
                finalCalendar.get(Calendar.MONTH),
                finalCalendar.get(Calendar.DAY_OF_MONTH)
        );

        // Only today or later can be picked
        dpd.getDatePicker().setMinDate(Calendar.getInstance().getTime().getTime());
        dpd.show();
    }

    public static void populateClients(BulkOrderFinalize activity) {
        // With no clients loaded this does nothing, so the spinner keeps its previous adapter and
        // listener.
        if (activity.clients != null && activity.clients.size() > 0) {
            ArrayList<String> list = new ArrayList<>();
            // Names are added in list order, so spinner position i corresponds to clients.get(i).
            for (int i = 0; i < activity.clients.size(); i++) {
                list.add(activity.clients.get(i).name);
            }

            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(
                    activity,
                    android.R.layout.simple_spinner_item,
                    list
            );
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            activity.partySpinner.setAdapter(spinnerAdapter);

            activity.partySpinner.setOnItemSelectedListener(new FinalizeSpinnerListener(activity));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulk_order_finalize);

        String title = getString(com.evravan.jewelflowpro.R.string.generate_voucher);
        new ToolbarHelper()
                .setup(this, null, title);

        apiConfig = new ApiConfig(this);

        partySpinner = findViewById(R.id.party_spinner);
        dateView = findViewById(R.id.tv_date);
        remarksView = findViewById(R.id.et_bulk_remark);

        Button saveButton = findViewById(R.id.button);
        saveButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        saveButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));

        // If the current text parses as a date, the picker opens on that date. An empty or
        // unparseable field throws, and the catch opens the picker on today instead.
        dateView.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();

            try {
                Date date = i_2.parseDate(dateView.getText().toString());
                calendar.setTime(date);
                showDatePicker(BulkOrderFinalize.this, dateView, calendar);
            } catch (Exception e) {
                showDatePicker(BulkOrderFinalize.this, dateView, null);
            }
        });

        saveButton.setOnClickListener(v -> {
            // A null selection and the id "-1" are both treated as no party chosen. Either one
            // blocks the request before the date is checked.
            if (selectedClient == null || selectedClient.id.equals("-1")) {
                ToastHelper.show(BulkOrderFinalize.this, 0, getString(R.string.select_party_client));
            } else if (dateView.getText().toString().trim().isEmpty()) {
                ToastHelper.show(BulkOrderFinalize.this, 0, getString(R.string.select_voucher_date));
            } else {
                StringBuilder builder = new StringBuilder().append(apiConfig.baseUrl);
                String url = UrlBuilder.buildUrl(apiConfig, builder, "online_api/v3/Bulk_order/confirm_bulk_order");

                HashMap<String, String> params = new HashMap<>();
                params.put("voucher_date", dateView.getText().toString());
                // client_id comes from the session settings, while party_id is the id of the
                // spinner selection; the two values are sent separately.
                params.put("client_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "client_id"));
                params.put("remarks", remarksView.getText().toString().trim());
                params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
                params.put("party_id", selectedClient.id);

                ApiClient.postTimed(BulkOrderFinalize.this, url, params, true, "BulkOrderItemActivity", "Bulk_order/confirm_bulk_order", new FinalizeSubmitCallback(this));
            }
        });

        // Clients are fetched with no parameters as soon as the screen is built, so the spinner
        // stays empty until the reply arrives.
        StringBuilder builder = new StringBuilder().append(apiConfig.baseUrl);
        String url = UrlBuilder.buildUrl(apiConfig, builder, "online_api/v3/Bulk_order/fetch_clients");
        ApiClient.postTimed(this, url, new HashMap<>(), true, "BulkOrderItemActivity", "Bulk_order/fetch_clients", new BulkOrderLoadCallback(this));
    }
}
