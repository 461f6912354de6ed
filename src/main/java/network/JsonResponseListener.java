package network;

import app.crash.CrashReportResponseListener;

import S2.k;

import org.json.JSONObject;

/**
 * Hands a JSON object response to the crash report callback as its string form; o must be a
 * JSONObject.
 */
public final class JsonResponseListener implements k.b_2 {

    public final CrashReportResponseListener callback;

    public JsonResponseListener(CrashReportResponseListener callback) {
        this.callback = callback;
    }

    @Override
    public final void a(Object o) {
        JSONObject response = (JSONObject) o;
        callback.onSuccess(response.toString());
    }
}
