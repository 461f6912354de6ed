/*
 * Every top-level key of the JSON answer is copied into AppSession.investorData as a string, and
 * then MainActivity.showInvestorPage opens the page. An unparsable body and a network error both
 * show the generic somethingwrong toast, and neither opens the page.
 */
package app.home.listeners;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dialogs.ToastHelper;
import app.util3.AppSession;
import network.ApiClient;

/**
 * Keeps the investor page's fields in AppSession, so later taps open it without a request, then
 * opens it.
 */
public final class InvestorCallback implements ApiClient.RequestCallback {

    public final MainActivity activity;

    public InvestorCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // optString gives the text form of numbers and nested objects. A key already stored is
            // overwritten, while stored keys missing from this answer stay.
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                AppSession.getInstance().investorData.put(key, json.optString(key));
            }
            // The page opens only after all keys are stored, so it reads the fresh values.
            MainActivity.showInvestorPage(activity);
        } catch (JSONException ex) {
            ex.printStackTrace();
            ToastHelper.show(activity, 1, activity.getString(R.string.somethingwrong));
        }
    }

    @Override
    public void onError(VolleyError error) {
        // On a network failure the page is not opened and investorData is left unchanged.
        ToastHelper.show(activity, 1, activity.getString(R.string.somethingwrong));
    }
}
