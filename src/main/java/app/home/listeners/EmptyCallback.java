/*
 * Request callback whose three hooks do nothing, so a request using it has no visible effect at
 * start, success or failure.
 */
package app.home.listeners;

import com.android.volley.VolleyError;

import network.ApiClient;

public final class EmptyCallback implements ApiClient.RequestCallback {

    public EmptyCallback() {
    }

    @Override
    public void onStart() {
        // no-op
    }

    @Override
    public void onSuccess(String response) {
        // no-op
    }

    @Override
    public void onError(VolleyError error) {
        // no-op
    }
}
