/*
 * Success side of postWithLoading's request: it closes the loader if one was shown, logs the
 * round-trip time under the API_URL tag, and passes the raw response body to the caller's
 * callback.
 */
package network;

import com.android.volley.Response;

import android.app.Activity;

import app.ui.dialogs.LoaderDialog;
import app.util3.AppLogger;

public final class LoadingSuccessListener implements Response.Listener<String> {
    public final boolean showLoader;
    public final Activity activity;
    public final Long startTime;
    public final String logTag;
    public final String label;
    public final ApiClient.RequestCallback callback;

    public LoadingSuccessListener(Activity activity, Long startTime, String logTag,
                                  String label, ApiClient.RequestCallback callback,
                                  boolean showLoader) {
        this.showLoader = showLoader;
        this.activity = activity;
        this.startTime = startTime;
        this.logTag = logTag;
        this.label = label;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String o) {
        String response = (String) o;
        if (showLoader) {
            LoaderDialog.getInstance().dismiss(activity);
        }
        // startTime is the epoch milliseconds taken before the request was queued, so a request
        // sent at 1000 and answered at 1350 logs as "tag => label -> 350".
        long elapsed = System.currentTimeMillis() - startTime;
        String log = logTag + " => " + label + " -> " + elapsed;
        AppLogger.logDebug("API_URL", log);
        callback.onSuccess(response);
    }
}
