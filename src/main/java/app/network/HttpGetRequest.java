package app.network;

import android.util.Log;

import layout.LayoutCursor;

import kotlin.text.StringsKt;

import thread.check.BlockingThreadMessageKt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Builds and runs one HTTPS GET. Query parameters and headers are kept in maps until execute is
 * called.
 */
public final class HttpGetRequest {

    public final String url;
    public final HashMap<String, String> params;
    public final HashMap<String, String> headers;

    public HttpGetRequest(String url, HashMap<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap<>();
    }

    /**
     * An empty map leaves the URL as it is; the first entry is read apart from the rest. Entries
     * come in HashMap order, not insertion order.
     */
    public static String appendQuery(String url, HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        Iterator<HashMap.Entry<String, String>> iterator = params.entrySet().iterator();
        if (!iterator.hasNext()) {
            return url;
        }

        // Start with the first entry
        HashMap.Entry<String, String> entry = iterator.next();
        // Keys go in unencoded. Only values pass through URLEncoder, and a null value yields
        // "key=".
        query.append(entry.getKey()).append("=");
        query.append(entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");

        // For the remaining entries, prepend with "&"
        while (iterator.hasNext()) {
            entry = iterator.next();
            query.append("&").append(entry.getKey()).append("=");
            query.append(entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");
        }
        String queryString = query.toString();

        // If there's no query string, return the URL as-is
        if (queryString.isEmpty()) {
            return url;
        }

        // Check if the URL already contains parameters
        if (url.contains("?")) {
            // If it does, check if it ends with & and add appropriately
            if (!url.endsWith("&")) {
                queryString = "&" + queryString;
            }
        } else {
            // If not, start with ?
            queryString = "?" + queryString;
        }

        return url + queryString;
    }

    /**
     * Blocks until the whole body is read. The thread-name check only logs at debug level and
     * never stops the call.
     */
    public final LayoutCursor execute() throws IOException {
        String threadName = Thread.currentThread().getName();
        // Report when the request does not run on a blocking worker thread
        if (!StringsKt.startsWith(threadName, "Firebase Blocking Thread #", false)) {
            String message = BlockingThreadMessageKt.BlockingThreadMessage();
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", message, null);
            }
        }

        HttpsURLConnection urlConnection = null;
        InputStream in = null;
        String jsonResponse = null;

        try {
            String urlForRequest = appendQuery(url, params);
            String logMessage = "GET Request URL: " + urlForRequest;
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", logMessage, null);
            }

            URL url = new URL(urlForRequest);
            // This cast fails for a non-HTTPS URL, so the URL must use https.
            urlConnection = (HttpsURLConnection) url.openConnection();
            // Both limits are 10000 ms: 10 seconds to connect and 10 seconds for each read wait.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("GET");

            // Add headers to the request
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Headers must be added before connect, since addRequestProperty throws once the
                // connection is open.
                urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
            }

            urlConnection.connect();
            // For error statuses getInputStream throws IOException, so a response is returned only
            // for codes the connection treats as success.
            int responseCode = urlConnection.getResponseCode();

            in = urlConnection.getInputStream();
            if (in != null) {
                // The body is always decoded as UTF-8, whatever charset the response declares.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                char[] buffer = new char[8192];
                StringBuilder sbBuilder = new StringBuilder();
                int bytesRead;
                while ((bytesRead = reader.read(buffer)) != -1) {
                    sbBuilder.append(buffer, 0, bytesRead);
                }
                jsonResponse = sbBuilder.toString();
            }

            // body stays null when no stream was returned.
            LayoutCursor response = new LayoutCursor(0);
            response.code = responseCode;
            response.body = jsonResponse;
            return response;
        } finally {
            // Runs on success and on exception. The stream is closed before the connection is
            // released.
            if (in != null) {
                in.close(); // Close the input stream
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * A later value for the same key replaces the earlier one.
     */
    public final void addHeader(String key, String value) {
        headers.put(key, value); // Method to add headers
    }
}
