package api;

import android.content.Context;

import app.util3.AppSession;

/**
 * The server's base url (ending in "/"): the session's baseUrl once set, else the "key_server"
 * setting that the server dialog of My Account saves in "jewelflow_App_data". Callers read it as
 * baseUrl, online or http.
 */
public class ApiConfig {
    public static final String DEFAULT_SERVER = "https://api.example/";
    private static Context appContext;

    public String baseUrl;
    public String online;
    public String http;

    public ApiConfig() {this(null);}

    public ApiConfig(Context context) {
        if (context != null) appContext = context.getApplicationContext();
        reset();
    }

    public String getBaseUrl() {return baseUrl;}

    /** Reads the server setting again, after it changed (the splash's switch to the online server). */
    public void reset() {
        baseUrl = resolve(appContext);
        online = baseUrl;
        http = baseUrl;
    }

    private static String resolve(Context context) {
        String url = AppSession.getInstance().baseUrl;
        if ((url == null || url.isEmpty()) && context != null) {
            url = context.getSharedPreferences("jewelflow_App_data", Context.MODE_PRIVATE)
                    .getString("key_server", DEFAULT_SERVER);
        }
        if (url == null || url.isEmpty()) url = DEFAULT_SERVER;
        return url.endsWith("/") ? url : url + "/";
    }
}
