package app.home.listeners;

import com.android.volley.VolleyError;

import network.ApiClient;
import io.reactivex.rxjava3.core.ObservableEmitter;

/**
 * The raw body is emitted before completion; on error nothing is emitted, but the stream still
 * completes.
 */
public final class ResponseListener implements ApiClient.RequestCallback {

    public final ObservableEmitter<String> listener;

    public ResponseListener(ObservableEmitter<String> listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        listener.onNext(response);
        listener.onComplete();
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
        listener.onComplete();
    }
}
