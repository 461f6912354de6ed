package orders;

import java.util.HashMap;

import com.evravan.jewelflowpro.video_calling.ui.VideoCallingList;
import com.hbb20.CountryCodePicker;

import api.ApiConfig;
import app.remarks.RemarksDialogBinding;
import app.ui.dialogs.LiveRatesManager;
import app.util3.SessionManager;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import network.ApiClient;
import urls.UrlBuilder;

/**
 * Source of a live-rate request; {@code kind} 2 posts Live_rates for the manager's section and
 * emits the raw body once, then completes (an error completes without a value). Kind 8 keeps the
 * video-call list's country code in step with the dialog's country picker.
 */
public final class OrderPageSelectedListener implements ObservableOnSubscribe<String>, CountryCodePicker.OnCountryChangeListener {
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

    @Override
    public void onCountrySelected() {
        if (kind == 8) {
            ((VideoCallingList) first).searchQuery = ((RemarksDialogBinding) second).countryPicker.getSelectedCountryCode();
        }
    }
}
