/*
 * Spinner listener for the city list on EditProfile. It records the picked city's id on the
 * profile and, unless the placeholder entry is chosen, posts a location lookup whose reply goes to
 * CityListResponseListener.
 */
package app.account.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.config2.ThemeConfig;
import app.util3.AppSession;

import com.evravan.jewelflowpro.feature_account.EditProfile;

import theme.ThemeColors;

import network.ApiClient;


import urls.UrlBuilder;

import java.util.HashMap;

public final class CitySelectionListener implements AdapterView.OnItemSelectedListener {
    public final EditProfile profile;

    public CitySelectionListener(EditProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // getChildAt returns null when no child view exists at index 0, so the selected-item view
        // is recolored only when present.
        TextView selectedText = (TextView) parent.getChildAt(0);
        if (selectedText != null) {
            selectedText.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        }
        // position indexes the shared AppSession city list, so the spinner entries must stay in
        // the same order as that list.
        profile.selectedCity = AppSession.getInstance().cities.get(position).id;
        // An entry named "select", in any letter case, is treated as a placeholder: its id is
        // still stored, but no request is sent.
        if (!AppSession.getInstance().cities.get(position).name.equalsIgnoreCase("select")) {
            String cityId = profile.selectedCity;
            StringBuilder builder = new StringBuilder().append(profile.apiConfig.baseUrl);
            String url = UrlBuilder.buildUrl(profile.apiConfig, builder, "online_api/v3/UserRegistration/get_loc_data");
            // The request asks for the "cities" table and carries the brand token and the chosen
            // city id.
            HashMap<String, String> params = UrlBuilder.createParams("table", "cities");
            params.put("company_code", ThemeConfig.getBrandToken());
            params.put("id", cityId);
            ApiClient.postTimed(profile, url, params, false, "EditProfile", "fetchCity", new CityListResponseListener(profile));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
