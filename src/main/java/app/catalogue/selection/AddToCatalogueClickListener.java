/*
 * Sends the products selected in the shared AppSession to the add-catalogue-product endpoint for
 * the activity's catalogue and master table, with CatSelectionResponseHandler handling the
 * response.
 */
package app.catalogue.selection;

import android.view.View;

import app.config2.ThemeConfig;
import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;
import com.evravan.jewelflowpro.feature_category.CatSelectionResponseHandler;
import network.ApiClient;
import app.util3.AppSession;
import app.util3.SessionManager;
import urls.UrlBuilder;

import java.util.HashMap;

/**
 * Handles the "Add to Catalogue" button click.
 */
public final class AddToCatalogueClickListener implements View.OnClickListener {

    public final CatSelectionActivity activity;

    public AddToCatalogueClickListener(CatSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int mTitle = CatSelectionActivity.defaultPosition;

        CatSelectionActivity activity = this.activity;
        // Joins the API client's base URL with the endpoint path through UrlBuilder.
        String mUrl = UrlBuilder.build(
                activity.apiClient, new StringBuilder().append(activity.apiClient.baseUrl), "online_api/v3/My_Catalogue/add_catalogue_product");

        // Prepares parameters
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("company_code", ThemeConfig.getBrandToken());
        mParams.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
        mParams.put("catalogue_id", activity.catalogueId);
        // A list's string form is "[12, 34]"; stripping the brackets sends "12, 34", and an empty
        // list sends an empty string.
        mParams.put("product_id",
                String.valueOf(AppSession.getInstance().selectedProductIdList).trim().replace("[", "").replace("]", ""));
        mParams.put("table", activity.whichMaster);

        // Sends the request
        ApiClient.postTimed(activity, mUrl, mParams,
                true, "CatSelectionActivity", "add_catalogue_product",
                new CatSelectionResponseHandler(activity));
    }
}
