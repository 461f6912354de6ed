/*
 * Handles the retailer fetch response for the SubmitYourOwnDesign screen. It parses the JSON body
 * and replaces screen.retailers with one RetailerInfo for each entry in final_result. It then
 * preselects the first retailer and shows its name in distributorText. onStart does nothing, and
 * onError shows a generic toast.
 */
package renrorix;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.RetailerInfo;
import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;

import app.ui.dialogs.ToastHelper;

import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FetchResultListener implements ApiClient.RequestCallback {
    public final SubmitYourOwnDesign screen;

    public FetchResultListener(SubmitYourOwnDesign syodScreen) {
        this.screen = syodScreen;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String str) {
        SubmitYourOwnDesign screen = this.screen;
        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONArray jsonArray = jsonObject.getJSONArray("final_result");
            // An empty final_result keeps the old retailer list and selection, because the list is
            // cleared only inside this check.
            if (jsonArray.length() > 0) {
                screen.retailers.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    RetailerInfo info = new RetailerInfo();
                    // Each entry must have id and name, or getString throws and the rest of the
                    // loop is skipped.
                    info.id = jsonObject2.getString("id");
                    info.name = jsonObject2.getString("name");
                    screen.retailers.add(info);
                }
                if (screen.retailers.size() > 0) {
                    screen.selectedRetailer = screen.retailers.get(0);
                    screen.distributorText.setText(screen.selectedRetailer.name);
                }
            }
        } catch (JSONException e) {
            // A missing key or a malformed body is only logged. A failure partway through leaves
            // the list holding just the entries read so far.
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
        ToastHelper.show(this.screen, 0, "Something went wrong");
    }
}
