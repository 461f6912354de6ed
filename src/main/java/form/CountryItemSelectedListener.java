/*
 * Reacts to a country pick on the store form by recording its id and posting a request for that
 * country's states. The reply goes to DropdownLoadCallback, built over the same form.
 */
package form;

import android.view.View;
import android.widget.AdapterView;

import com.evravan.jewelflowpro.feature_store.StoreEdit;

import java.util.HashMap;

import app.config2.ThemeConfig;
import app.store.form.DropdownLoadCallback;
import app.util3.AppSession;
import network.ApiClient;
import urls.UrlBuilder;

/** The store form's country: its id is kept and the states of that country are loaded into the state spinner. */
public final class CountryItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final StoreEdit storeEdit;

    public CountryItemSelectedListener(StoreEdit storeEdit) {
        this.storeEdit = storeEdit;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes AppSession.customFields, so that list must be in the same order as
        // the country spinner's items.
        storeEdit.selectedCountryCode = AppSession.getInstance().customFields.get(position).id;
        String url = UrlBuilder.build(storeEdit.apiConfig, new StringBuilder().append(storeEdit.apiConfig.baseUrl),
                "online_api/v3/UserRegistration/get_loc_data");
        HashMap<String, String> params = new HashMap<>();
        params.put("table", "states");
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("id", storeEdit.selectedCountryCode);
        // Posted with the form as context under the tags StoreEdit and getState; each new pick
        // sends a fresh request.
        ApiClient.postTimed(storeEdit, url, params, false, "StoreEdit", "getState", new DropdownLoadCallback(storeEdit));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
