package orders;

import java.util.HashMap;

import api.ApiConfig;
import app.ui.dialogs.LiveRatesManager;
import app.util3.SessionManager;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import network.ApiClient;
import urls.UrlBuilder;

/**
 * Source of a live-rate request; {@code kind} 2 posts Live_rates for the manager's section and
 * emits the raw body once, then completes (an error completes without a value).
 */
public final class OrderPageSelectedListener implements ObservableOnSubscribe<String> {
    public final int kind;
    public final Object first;
    public final Object second;

    public OrderPageSelectedListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        // A subscriber that has already disposed gets no request.
        if (kind != 2 || emitter.isDisposed()) {
            return;
        }
        ApiConfig apiConfig = (ApiConfig) first;
        LiveRatesManager manager = (LiveRatesManager) second;
        String url = UrlBuilder.buildUrl(apiConfig, new StringBuilder().append(apiConfig.baseUrl), "online_api/v3/Live_rates");
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SessionManager.getString("user_id"));
        params.put("section_id", manager.getSectionId());
        ApiClient.postQuiet(manager.getContext(), url, params, manager.getName(), "Live_rates",
                new LiveRatesManager.VolleyResponseHandler(emitter));
    }
}
