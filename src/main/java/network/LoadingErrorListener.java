/*
 * Error side of postWithLoading's request: it prints the Volley error, closes the loader dialog
 * when the request showed one, and then passes the error to the caller's callback.
 */
package network;

import com.android.volley.Response;

import android.app.Activity;

import app.ui.dialogs.LoaderDialog;

import com.android.volley.VolleyError;

public final class LoadingErrorListener implements Response.ErrorListener {

    public final boolean showLoader;
    public final Activity activity;
    public final ApiClient.RequestCallback callback;

    public LoadingErrorListener(boolean showLoader, Activity activity, ApiClient.RequestCallback callback) {
        this.showLoader = showLoader;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // Dismissing before the callback means the loader is already gone when the caller reacts.
        if (showLoader) {
            LoaderDialog.getInstance().dismiss(activity);
        }
        callback.onError(error);
    }
}
