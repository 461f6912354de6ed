/*
 * Adapts a Volley JSON object response to a crash report listener, handing it the object's
 * serialized JSON text through onSuccess.
 */
package network;

import app.crash.CrashReportResponseListener;

import com.android.volley.Response;

import org.json.JSONObject;

public final class JsonResponseListener implements Response.Listener<JSONObject> {

    public final CrashReportResponseListener callback;

    public JsonResponseListener(CrashReportResponseListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(JSONObject o) {
        JSONObject response = (JSONObject) o;
        callback.onSuccess(response.toString());
    }
}
