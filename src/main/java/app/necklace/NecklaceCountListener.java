/*
 * Handles the reply to the necklace count request. It empties the shared top and bottom part lists
 * in AppSession, reads count_top and count_bottom into the builder's size limits and, when both
 * are positive, updates the counters and asks the builder to load top data from position zero.
 */
package app.necklace;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_necklacebuilder.NecklaceBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import network.ApiClient;
import app.util3.AppSession;

public final class NecklaceCountListener implements ApiClient.RequestCallback {
    public final NecklaceBuilder builder;

    public NecklaceCountListener(NecklaceBuilder builder) {
        this.builder = builder;
    }

    @Override public void onSuccess(String response) {
        NecklaceBuilder b = builder;
        try {
            // Both lists are cleared before parsing, so a malformed reply still leaves them empty.
            AppSession.getInstance().topParts.clear();
            AppSession.getInstance().bottomParts.clear();
            JSONObject obj = new JSONObject(response);
            b.topMaxSize = Integer.parseInt(obj.getString("count_top"));
            b.bottomMaxSize = Integer.parseInt(obj.getString("count_bottom"));

            if (b.topMaxSize <= 0 || b.bottomMaxSize <= 0) return;

            // With topIndex 0 and count_top "5", the counter reads 1/5.
            b.top_counter.setText((b.topIndex + 1) + "/" + b.topMaxSize);
            b.bottom_counter.setText((b.bottomIndex + 1) + "/" + b.bottomMaxSize);

            b.loadData(0, 0, "top");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override public void onError(VolleyError error) {}
    @Override public void onStart() {}
}
