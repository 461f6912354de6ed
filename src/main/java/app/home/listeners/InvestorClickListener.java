/*
 * Opens the investor page, first fetching investor data from the server when the session holds
 * none.
 */
package app.home.listeners;

import android.view.View;

import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

import urls.UrlBuilder;
import app.config2.ThemeConfig;
import app.util3.AppSession;
import network.ApiClient;

public final class InvestorClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public InvestorClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Session investorData acts as a cache: when it is non-empty, the page opens at once with
        // no request.
        if (AppSession.getInstance().investorData.isEmpty()) {
            ArrayList<DesignItem> categories = MainActivity.categoryList;
            String apiUrl = UrlBuilder.build(activity.apiConfig,
                    new StringBuilder().append(activity.apiConfig.baseUrl),
                    "online_api/v3/Investor");

            HashMap<String, String> queryParams = new HashMap<>();
            queryParams.put("user_id", ThemeConfig.getBrandToken());
            queryParams.put("company_code", ThemeConfig.getBrandToken());

            // The request posts the brand token under both user_id and company_code to the v3
            // Investor endpoint built from the activity's base URL, and InvestorCallback handles
            // the response.
            ApiClient.postTimed(activity, apiUrl, queryParams, true,
                    "MainActivity", "Investor", new InvestorCallback(activity));
        } else {
            MainActivity.showInvestorPage(activity);
        }
    }
}
