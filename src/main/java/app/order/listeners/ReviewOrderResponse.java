/*
 * Builds the review-order summary list for ReviewOrderActivity from a server reply. onStart
 * empties feedbackOptions, and onSuccess appends up to two Record rows, design totals then
 * inventory totals. It then installs a new SummaryAdapter over that list, and any failure shows a
 * retry toast.
 */
package app.order.listeners;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Record;
import com.evravan.jewelflowpro.feature_order.ReviewOrderActivity;

import app.cart.SummaryAdapter;
import app.ui.dialogs.ToastHelper;
import network.ApiClient;
import theme.ThemeColors;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ReviewOrderResponse implements ApiClient.RequestCallback {
    public final ReviewOrderActivity activity;
    public ReviewOrderResponse(ReviewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        // Clearing at request start keeps rows from an earlier response from appearing twice when
        // the summary is requested again.
        activity.feedbackOptions.clear();
    }

    @Override
    public final void onSuccess(String response) {
        ReviewOrderActivity activity = this.activity;
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.has("design_master") && jsonObject.getJSONArray("design_master").length() > 0) {
                Record record = new Record();
                // Only the first element of design_master is read; Record fields are reused by
                // position, e.g. id holds the title and name holds total_pcs.
                JSONObject optObj = jsonObject.getJSONArray("design_master").getJSONObject(0);
                record.id = optObj.getString("title");
                record.name = optObj.getString("total_pcs");
                record.code = optObj.getString("total_gross_wt");
                record.description = optObj.getString("total_net_wt");
                record.note = optObj.getString("total_stone_wt");
                activity.feedbackOptions.add(record);
            }

            // Same mapping for inventory totals; a reply carrying both sections gives two rows,
            // design first.
            if (jsonObject.has("inventory_master") && jsonObject.getJSONArray("inventory_master").length() > 0) {
                Record record = new Record();
                JSONObject optObj = jsonObject.getJSONArray("inventory_master").getJSONObject(0);
                record.id = optObj.getString("title");
                record.name = optObj.getString("total_pcs");
                record.code = optObj.getString("total_gross_wt");
                record.description = optObj.getString("total_net_wt");
                record.note = optObj.getString("total_stone_wt");
                activity.feedbackOptions.add(record);
            }

            RecyclerView recyclerView = activity.recyclerView;
            ArrayList<Record> records = activity.feedbackOptions;
            // The adapter is installed even when neither section was present, giving an empty list
            // coloured with btn_primary_color.
            SummaryAdapter adapter = new SummaryAdapter();
            adapter.items = records;
            adapter.primaryColor = ThemeColors.getColor("btn_primary_color");
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
            // A missing key throws after a design row may already be added, so the list can hold a
            // partial row set while no new adapter is installed.
            ToastHelper.show(activity, 0, activity.getString(R.string.please_retry));
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
        Context context = activity;
        ToastHelper.show(context, 0, context.getString(R.string.please_retry));
    }
}
