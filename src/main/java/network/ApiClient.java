package network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import android.app.Activity;
import android.content.Context;

import app.config2.ThemeConfig;
import app.ui.dialogs.LoaderDialog;
import app.util3.AppHelpers;
import app.util3.AppLogger;
import app.util3.AppSession;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.NetworkChecker;
import prefs.PreferenceStore;

import util.QueryStringBuilder;

/**
 * Central network layer for making HTTP requests to the backend API.
 *
 * <p>Every request gets the company code, jewelpos mode, session and UTM params added.
 * <ul>
 *   <li>{@link #postWithLoading} — optional loader and a caller-given retry count</li>
 *   <li>{@link #postTimed} — optional loader, logs timing and errors</li>
 *   <li>{@link #postQuiet} — no loader, logs timing</li>
 * </ul>
 *
 * <p>Response is delivered via {@link RequestCallback}.
 */
public final class ApiClient {

    /**
     * Sends a request with session params, optional loader dialog, and the given retry count.
     *
     * @param context    Activity context; returns immediately if null
     * @param url        Target endpoint
     * @param params     Request params (session params auto-appended)
     * @param retryCount Retry count passed to the request's retry policy
     * @param autoStop   Show the loader while the request runs and dismiss it on response/error
     * @param subUrl     Log tag and prefix for log output
     * @param label      Human-readable label for log output
     * @param callback   Response callback
     */
    public static void postWithLoading(final Activity context, final String url,
                                       HashMap<String, String> params, int retryCount,
                                       boolean autoStop, final String subUrl,
                                       final String label, final RequestCallback callback) {
        // A null context returns before onStart, so the callback gets no call at all.
        if (context == null) {
            return;
        }
        // Taken before the loader and params are set up, so the logged elapsed time includes them.
        final Long startTime = System.currentTimeMillis();
        if (autoStop) {
            LoaderDialog.getInstance().showLoading(context);
        }
        // params must be non-null and is changed in place. A caller's company_code is kept;
        // session_id and the utm keys are always overwritten, sb_jewelpos_mode only when jewelpos
        // is enabled.
        if (!params.containsKey("company_code")) {
            params.put("company_code", ThemeConfig.getBrandToken());
        }
        if (new NetworkChecker(context).isJewelposEnabled()) {
            params.put("sb_jewelpos_mode", new NetworkChecker(context).getJewelposMode());
        }
        params.put("session_id", new PreferenceStore(context, "jewelflow")
                .getSessionId());
        params.put("utm_source_project", "android");
        params.put("utm_session_id", AppSession.getInstance().sessionId);
        // onStart runs synchronously before the request is queued, ahead of any onSuccess or
        // onError.
        callback.onStart();
        SessionRequest request = new SessionRequest(url,
                new LoadingSuccessListener(context, startTime, subUrl, label, callback, autoStop),
                new LoadingErrorListener(autoStop, context, callback),
                params, context, subUrl, label, url);
        // The caller's retryCount goes here; postTimed and postQuiet pass 50000 and 1 instead.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, retryCount, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getRequestQueue(context).add(request);
    }

    /**
     * Sends a request with timing and error logging and an optional loader dialog.
     *
     * @param context   Activity context; returns immediately if null
     * @param url       Target endpoint
     * @param params    Request params
     * @param autoStop  Show the loader while the request runs and dismiss it on response/error
     * @param subUrl    Prefix for log output
     * @param label     Human-readable label for log output
     * @param callback  Response callback
     */
    public static void postTimed(final Activity context, final String url,
                                 final HashMap<String, String> params, final boolean autoStop,
                                 final String subUrl, final String label,
                                 final RequestCallback callback) {
        if (context == null) {
            return;
        }
        final Long startTime = System.currentTimeMillis();
        if (autoStop) {
            LoaderDialog.getInstance().showLoading(context);
        }
        if (!params.containsKey("company_code")) {
            params.put("company_code", ThemeConfig.getBrandToken());
        }
        params.put("session_id", new PreferenceStore(context, "jewelflow")
                .getSessionId());
        if (new NetworkChecker(context).isJewelposEnabled()) {
            params.put("sb_jewelpos_mode", new NetworkChecker(context).getJewelposMode());
        }
        params.put("utm_source_project", "android");
        params.put("utm_session_id", AppSession.getInstance().sessionId);
        callback.onStart();
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public final void onResponse(String o) {
                        String response = (String) o;
                        long elapsed = System.currentTimeMillis() - startTime;
                        String label2 = subUrl + " => " + label + " :  -> " + elapsed;
                        AppLogger.logDebug("API_URL", label2);
                        // The loader is closed before onSuccess runs.
                        if (autoStop) {
                            LoaderDialog.getInstance().dismiss(context);
                        }
                        callback.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                // On error the loader is closed before onError, and the log line is written only
                // after onError returns.
                error.printStackTrace();
                if (autoStop) {
                    LoaderDialog.getInstance().dismiss(context);
                }
                callback.onError(error);
                String label2 = subUrl + " => " + label + " : " + error.getLocalizedMessage();
                AppLogger.logDebug("API_URL", label2);
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                String label2;
                // postData only feeds the log line; the params map itself is returned.
                Map<String, String> postData = new HashMap();
                if (params != null && !params.isEmpty()) {
                    postData = params;
                }
                if (AppHelpers.instance == null) {
                    AppHelpers.instance = new AppHelpers();
                }
                label2 = new QueryStringBuilder(url, postData).build();
                String label3 = subUrl + " => " + label + " : " + label2;
                AppLogger.logDebug("API_URL", label3);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getRequestQueue(context).add(request);
    }

    /**
     * Sends a request without a loader dialog — designed for silent/background calls.
     *
     * @param context  App or Activity context; returns immediately if null
     * @param url      Target endpoint
     * @param params   Request params
     * @param subUrl   Prefix for log output
     * @param label    Human-readable label for log output
     * @param callback Response callback
     */
    /** The same request as postTimed, under the name some callers use. */
    public static void sendRequest(final Activity context, final String url,
                                   final HashMap<String, String> params, final boolean autoStop,
                                   final String subUrl, final String label,
                                   final RequestCallback callback) {
        postTimed(context, url, params, autoStop, subUrl, label, callback);
    }

    public static void postQuiet(final Context context, final String url,
                                 final HashMap<String, String> params, final String subUrl,
                                 final String label, final RequestCallback callback) {
        if (context == null) {
            return;
        }
        final Long startTime = System.currentTimeMillis();
        if (!params.containsKey("company_code")) {
            params.put("company_code", ThemeConfig.getBrandToken());
        }
        if (new NetworkChecker(context).isJewelposEnabled()) {
            params.put("sb_jewelpos_mode", new NetworkChecker(context).getJewelposMode());
        }
        params.put("session_id", new PreferenceStore(context, "jewelflow")
                .getSessionId());
        params.put("utm_source_project", "android");
        params.put("utm_session_id", AppSession.getInstance().sessionId);
        callback.onStart();
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public final void onResponse(String o) {
                        String response = (String) o;
                        long elapsed = System.currentTimeMillis() - startTime;
                        String label2 = subUrl + " => " + label + " : -> " + elapsed;
                        AppLogger.logDebug("API_URL", label2);
                        callback.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                // Unlike postTimed, errors are not written to the API_URL log; only the stack
                // trace is printed.
                error.printStackTrace();
                callback.onError(error);
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                String label2;
                Map<String, String> postData = new HashMap();
                // params must be non-null here; an empty map is still returned as is.
                if (!params.isEmpty()) {
                    postData = params;
                }
                if (AppHelpers.instance == null) {
                    AppHelpers.instance = new AppHelpers();
                }
                label2 = new QueryStringBuilder(url, postData).build();
                String label3 = subUrl + " => " + label + " : " + label2;
                AppLogger.logDebug("API_URL", label3);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getRequestQueue(context).add(request);
    }

    /**
     * onStart is called synchronously from the post method; onSuccess and onError come later from
     * the response listeners.
     */
    public interface RequestCallback {
        void onStart();

        void onSuccess(String response);

        void onError(VolleyError error);
    }

    /** The answer's objects by name, each as its fields' string values (response.get("error").get("success")). */
    public interface ApiResponseHandler {
        void onSuccess(HashMap<String, Map<String, String>> response);

        void onFailure(String errorMessage);
    }

    public static void postTimed(final Activity context, final String url,
                                 final HashMap<String, String> params, final boolean autoStop,
                                 final String subUrl, final String label,
                                 final ApiResponseHandler handler) {
        postTimed(context, url, params, autoStop, subUrl, label, new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                HashMap<String, Map<String, String>> sections = new HashMap<>();
                try {
                    JSONObject json = new JSONObject(response);
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        JSONObject section = json.optJSONObject(key);
                        if (section == null) {
                            continue;
                        }
                        Map<String, String> fields = new HashMap<>();
                        for (Iterator<String> names = section.keys(); names.hasNext(); ) {
                            String name = names.next();
                            fields.put(name, section.optString(name));
                        }
                        sections.put(key, fields);
                    }
                } catch (JSONException e) {
                    handler.onFailure(e.getMessage());
                    return;
                }
                handler.onSuccess(sections);
            }

            @Override
            public void onError(VolleyError error) {
                handler.onFailure(error.getLocalizedMessage());
            }
        });
    }
}
