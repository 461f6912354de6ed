/*
 * Turns the reply of the dropdown list request into the screen state of
 * DropdownGeneralOptionsListActivity. On ack "1" it rebuilds optionList from "general_fields_data"
 * and installs a fresh CategoryAdapter. It then attaches a row-tap handler that builds a bottom
 * sheet with Delete and Edit actions for the tapped option, and toggles between the list and the
 * empty view. Error replies, unrecognised replies, malformed JSON and network errors all end on
 * the empty view, the first two with a toast. The sheet and its behavior are stored on the
 * activity so the delete, close and dismiss listeners can reach them.
 */
package com.evravan.jewelflowpro.feature_kam.generalorder;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.dialogs.ToastHelper;
import listeners.CloseOptionSheetListener;
import listeners.EditOptionClickListener;
import listeners.OptionSheetDismissListener;
import models.OptionItem;
import app.config.RemoteConfigHelper;
import theme.ThemeColors;
import app.util3.ViewUtils;

import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_kam.category.CategoryAdapter;

import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DropdownOptionsResponseListener implements ApiClient.RequestCallback {

    public final DropdownGeneralOptionsListActivity activity;

    public DropdownOptionsResponseListener(DropdownGeneralOptionsListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String responseString) {

        try {

            JSONObject jsonResObj = new JSONObject(responseString);

            // A reply without "ack" throws here and lands in the catch block, which shows the
            // empty view with no toast.
            String ack = jsonResObj.getString("ack");

            if (ack.equalsIgnoreCase("1")) {

                // Clearing first makes a reload replace the options rather than append to them;
                // the same list instance is kept because other listeners hold the activity's
                // reference to it.
                activity.optionList.clear();

                JSONArray jsonArray = jsonResObj.getJSONArray("general_fields_data");

                for (int x = 0; x < jsonArray.length(); x++) {

                    JSONObject catName = jsonArray.getJSONObject(x);

                    OptionItem option = new OptionItem();

                    // Each entry needs both "id" and "option_name"; a missing key aborts the loop,
                    // leaving the entries added so far in optionList while the catch block hides
                    // the list.
                    option.id = catName.getString("id");

                    option.name = catName.getString("option_name");

                    activity.optionList.add(option);
                }

                // A new adapter is created on every successful load, so the listener below must be
                // set again each time.
                activity.optionAdapter = new CategoryAdapter(activity.optionList);

                activity.recyclerView.setAdapter(activity.optionAdapter);

                activity.optionAdapter.listener = (categoryObj, position) -> {

                    // This runs on every row tap and builds a new sheet each time, replacing the
                    // previous one stored on the activity.
                    View sheetView = activity.getLayoutInflater().inflate(R.layout.action_category_sheet, null);

                    LinearLayout sortPopup = sheetView.findViewById(R.id.sort_popup);

                    // The helper is given the "sort_popup_bg_color" key together with the popup
                    // layout and the sheet, and returns the delete entry as a TextView.
                    TextView tvDelete = (TextView) RemoteConfigHelper.applyBackgroundAndFind(
                            "sort_popup_bg_color",
                            sortPopup,
                            sheetView,
                            R.id.item_dealete
                    );


                    TextView tvEdit = sheetView.findViewById(R.id.item_edit);

                    TextView tvWeight = sheetView.findViewById(R.id.item_assign_category);

                    tvDelete.setText("Delete Option");

                    tvEdit.setText("Edit Option");

                    // Options have no third action, so the assign entry is hidden.
                    tvWeight.setVisibility(View.GONE);

                    tvEdit.setTextColor(ThemeColors.getColor("sort_fg_color"));

                    tvWeight.setTextColor(ThemeColors.getColor("sort_fg_color"));

                    // The position passed here is the one at tap time; the delete reply later
                    // removes exactly that index.
                    tvDelete.setOnClickListener(new DeleteOptionClickListener(activity, categoryObj, position));

                    tvEdit.setOnClickListener(new EditOptionClickListener(activity, categoryObj));

                    ImageView btnClose = sheetView.findViewById(R.id.btnClose);

                    btnClose.setColorFilter(ThemeColors.getColor("sort_fg_color"));

                    btnClose.setVisibility(View.VISIBLE);

                    btnClose.setOnClickListener(new CloseOptionSheetListener(activity));

                    // The sheet must be stored before it is shown, because the delete listener
                    // dismisses it through this field.
                    activity.bottomSheetDialog = new BottomSheetDialog(activity);

                    // Bottom Sheet Dialog

                    activity.bottomSheetDialog.setContentView(sheetView);

                    // The sheet view gains its container parent only after setContentView, and
                    // BottomSheetBehavior.from needs that container, so this order cannot be
                    // swapped.
                    View parent = (View) sheetView.getParent();

                    activity.bottomSheetBehavior = BottomSheetBehavior.from(parent);

                    // The ViewUtils singleton is created on first use before the tablet check
                    // runs.
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }

                    // On tablets the sheet is capped at 600 pixels wide; on phones it keeps its
                    // default width.
                    if (ViewUtils.isTabletCheck(activity))
                        activity.bottomSheetBehavior.setMaxWidth(600);

                    // The container is made transparent so the sheet layout's own background shows
                    // through.
                    parent.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));

                    activity.bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                    activity.bottomSheetDialog.show();

                    // The dismiss listener is attached only after show.
                    activity.bottomSheetDialog.setOnDismissListener(new OptionSheetDismissListener(activity));

                };

                // An ack of "1" with an empty array still counts as success but shows the empty
                // view.
                if (activity.optionList.size() == 0) {
                    activity.recyclerView.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);

                } else {
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    activity.emptyView.setVisibility(View.GONE);
                }

            } else if (jsonResObj.has("error")) {

                // The server's "error" text is shown as-is in a long toast.
                String msg = jsonResObj.getString("error");

                ToastHelper.show(activity.getApplicationContext(), Toast.LENGTH_LONG, msg);

                activity.recyclerView.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);

            } else {

                // Covers replies whose ack is not "1" and that carry no "error" key.
                ToastHelper.show(activity.getApplicationContext(), Toast.LENGTH_LONG, activity.getString(R.string.general_error_message));

                activity.recyclerView.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {

            // Parse failures show no toast, only the empty view.
            activity.recyclerView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Network failures hide the list even if options were loaded earlier.
        activity.recyclerView.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.VISIBLE);
    }
}
