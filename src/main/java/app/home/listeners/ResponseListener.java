package app.home.listeners;

import com.android.volley.VolleyError;

import network.ApiClient;
import presenter.RxObservable;

/**
 * The raw body is handed to the presenter before finish; on error nothing is delivered, but finish
 * still runs.
 */
public final class ResponseListener implements ApiClient.RequestCallback {

    public final RxObservable.DataPresenter listener;

    public ResponseListener(RxObservable.DataPresenter listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        listener.deliver(response);
        listener.finish();
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
        listener.finish();
    }
}
