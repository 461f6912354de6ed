/*
 * Sends a POST to the first url argument, while url2 is kept only for building the logged query
 * string. The params map is stored by reference, so changes the caller makes before the body is
 * read appear in it.
 */
package network;

import com.android.volley.toolbox.StringRequest;

import android.app.Activity;

import app.util3.AppHelpers;
import app.util3.AppLogger;

import java.util.HashMap;
import java.util.Map;

import util.QueryStringBuilder;

/**
 * Request built by postWithLoading; logs its params as a query string each time getParams is called.
 */
public final class SessionRequest extends StringRequest {
    public final HashMap params;
    public final String logTag;
    public final String label;
    public final String url;

    public SessionRequest(String url, LoadingSuccessListener listener,
                          LoadingErrorListener errorListener, HashMap params, Activity activity,
                          String logTag, String label, String url2) {
        super(Method.POST, url, listener, errorListener);
        this.params = params;
        this.logTag = logTag;
        this.label = label;
        this.url = url2;
    }

    @Override
    public final Map<String, String> getParams() {
        String query;
        Map<String, String> postData = new HashMap();
        // An empty map is swapped for a fresh HashMap, so the log and body use that new map; a
        // non-empty map is returned itself, and a null params map throws here.
        if (!params.isEmpty()) {
            postData = params;
        }
        if (AppHelpers.instance == null) {
            AppHelpers.instance = new AppHelpers();
        }
        query = new QueryStringBuilder(url, postData).build();
        String log = label + " : " + query;
        AppLogger.logDebug(logTag, log);
        return postData;
    }
}
