/*
 * Fills the history screen from a JSON array reply. It clears the activity's orders list, turns
 * each element into a CartItem, and then shows either the list or loadingLayout. An empty reply, a
 * parse failure and a network error all leave loadingLayout visible and the RecyclerView hidden.
 */
package app.necklace;

import android.view.View;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.CartItem;
import com.evravan.jewelflowpro.feature_necklacebuilder.NecklaceBuilderHistory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.NecklaceHistoryAdapter;
import network.ApiClient;

public final class NecklaceHistoryListener implements ApiClient.RequestCallback {
    public final NecklaceBuilderHistory historyActivity;

    public NecklaceHistoryListener(NecklaceBuilderHistory historyActivity) {
        this.historyActivity = historyActivity;
    }

    @Override public void onSuccess(String response) {
        NecklaceBuilderHistory h = historyActivity;
        try {
            // The list is cleared first so that fetching again replaces the entries instead of
            // adding duplicates.
            h.orders.clear();
            JSONArray arr = new JSONArray(response);

            for (int i = 0; i < arr.length(); i++) {
                // A missing key throws JSONException, which ends the loop. Items added before it
                // stay in orders, but no adapter is set.
                JSONObject obj = arr.getJSONObject(i);
                ArrayList<CartItem> orders = h.orders;
                String filename = obj.getString("filename");
                String code = obj.getString("code");
                String totalGrossWt = obj.getString("total_grosswt");
                String totalNetWt = obj.getString("total_netwt");

                String diaPcs = obj.getString("total_dia_cts");
                String stoneCts = obj.getString("total_stone_cts");

                // CartItem fields hold values that do not match their names: filename goes in id,
                // code in title, gross weight in subtitle, net weight in imagePath, stone carats
                // in status and the total_dia_cts value in remarks.
                CartItem item = new CartItem();
                item.id = filename;
                item.title = code;
                item.subtitle = totalGrossWt;
                item.imagePath = totalNetWt;
                item.status = stoneCts;
                item.remarks = diaPcs;

                orders.add(item);
            }

            if (h.orders.size() == 0) {
                h.loadingLayout.setVisibility(View.VISIBLE);
                h.recyclerView.setVisibility(View.GONE);
            } else {
                h.loadingLayout.setVisibility(View.GONE);
                h.recyclerView.setVisibility(View.VISIBLE);
                // A new adapter is built on each success and is given the activity's own orders
                // list rather than a copy.
                NecklaceHistoryAdapter adapter = new NecklaceHistoryAdapter();
                adapter.items = h.orders;
                h.recyclerView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            h.loadingLayout.setVisibility(View.VISIBLE);
            h.recyclerView.setVisibility(View.GONE);
        }
    }

    @Override public void onError(VolleyError error) {
        NecklaceBuilderHistory h = historyActivity;
        h.loadingLayout.setVisibility(View.VISIBLE);
        h.recyclerView.setVisibility(View.GONE);
    }

    @Override public void onStart() {}
}
