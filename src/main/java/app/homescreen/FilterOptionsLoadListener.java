/*
 * Response listener that parses a JSON array of sort options into StockRecord objects and stores
 * them as the session's sortOptions. The start and error callbacks do nothing, so a failed request
 * leaves the earlier list in place.
 */
package app.homescreen;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.StockRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util3.AppSession;
import network.ApiClient;

public final class FilterOptionsLoadListener implements ApiClient.RequestCallback {

    public FilterOptionsLoadListener() {
    }

    @Override
    public final void onError(final VolleyError volleyError) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(final String s) {
        try {
            // Text that is not a JSON array throws here, before the old list is replaced.
            final JSONArray jsonArray = new JSONArray(s);
            // The list is replaced before any parsing. For example, a malformed third object
            // leaves only the first two records.
            AppSession.getInstance().sortOptions = new ArrayList<StockRecord>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                final StockRecord stockRecord = new StockRecord();
                // Every key is required. getString throws JSONException on a missing key, which
                // ends the loop. The keys go into StockRecord's fields as ProductService maps them.
                stockRecord.code = jsonObject.getString("sort");
                stockRecord.name = jsonObject.getString("short_code");
                stockRecord.color = jsonObject.getString("label");
                stockRecord.size = jsonObject.getString("type");
                stockRecord.note = jsonObject.getString("value");
                // active is true only when "default" equals "Yes" in any case; every other value
                // gives false.
                stockRecord.active = jsonObject.getString("default").equalsIgnoreCase("Yes");
                AppSession.getInstance().sortOptions.add(stockRecord);
            }
        }
        catch (final JSONException ex) {
            ex.printStackTrace();
        }
    }
}
