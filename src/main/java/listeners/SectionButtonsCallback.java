/*
 * Fills the live-rate activity's section list from the server reply, then finishes the screen's
 * setup through resume(). Both the success and error paths call resume(), so the socket is opened
 * whether or not sections loaded. On success the list is cleared first. A parse failure part way
 * through keeps the sections added so far, while an error leaves the list untouched.
 */
package listeners;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evravan.jewelflowpro.common.models.NamedItem;
import com.evravan.jewelflowpro.feature_bralania.GoldRateNewActivity;

import network.ApiClient;

/**
 * The live-rate section buttons: each entry's name and code become a section, then the screen's
 * setup goes on as it does without sections (settings applied, the rate socket opened).
 */
public final class SectionButtonsCallback implements ApiClient.RequestCallback {
    public final GoldRateNewActivity activity;

    public SectionButtonsCallback(GoldRateNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        activity.sections.clear();
        try {
            Object parsed = new org.json.JSONTokener(response).nextValue();
            // The reply may be a bare array or an object holding it under data; a missing data key
            // gives null, and the loop adds nothing. For example,
            // {"data":[{"name":"Gold","code":"G"}]} gives one section, Gold/G.
            JSONArray buttons = parsed instanceof JSONArray ? (JSONArray) parsed : ((JSONObject) parsed).optJSONArray("data");
            for (int i = 0; buttons != null && i < buttons.length(); i++) {
                JSONObject button = buttons.getJSONObject(i);
                activity.sections.add(new NamedItem(button.optString("name"), button.optString("code")));
            }
        } catch (JSONException | ClassCastException e) {
            e.printStackTrace();
        }
        resume();
    }

    @Override
    public void onError(VolleyError error) {
        resume();
    }

    private void resume() {
        activity.needsConnect = true;
        activity.applyBralaNiaConfig();
        // The loader is shown only when no initial rates are known yet.
        activity.connectSocket(activity.initialRates.isEmpty());
    }
}
