/*
 * Sends one POST request on each click. UrlBuilder joins the activity's base URL with the endpoint
 * path. The form fields come from the brand token, the stored user id and the activity's catalogue
 * and master fields. The reply goes to a KeywordSearchResponseListener bound to the same activity.
 */
package app.keywordsearch;

import android.view.View;

import app.config2.ThemeConfig;

import app.util3.AppSession;
import app.util3.SessionManager;

import com.evravan.jewelflowpro.feature_keywordsearch.KeywordSearchResponseListener;
import com.evravan.jewelflowpro.feature_keywordsearch.SearchInKeywords;

import java.util.HashMap;

import urls.UrlBuilder;

import network.ApiClient;

// Posts the selected product ids to the add_catalogue_product endpoint, together with
// the catalogue id and the master table of the search screen.
public final class AddProductClickListener implements View.OnClickListener {
	private final SearchInKeywords activity;
	public AddProductClickListener(SearchInKeywords activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		int flag = SearchInKeywords.DEFAULT_FLAG;
		StringBuilder builder = new StringBuilder().append(this.activity.apiConfig.baseUrl);
		String url = UrlBuilder.build(this.activity.apiConfig, builder, "online_api/v3/My_Catalogue/add_catalogue_product");
		HashMap<String, String> params = new HashMap<>();
		params.put("company_code", ThemeConfig.getBrandToken());
		params.put("user_id", SessionManager.ConfigStore.getString(SessionManager.companion, "user_id"));
		params.put("catalogue_id", this.activity.catalogueId);
		// String.valueOf renders a list such as [12, 15] as "[12, 15]". Stripping the brackets
		// sends "12, 15", and an empty list sends an empty string.
		params.put("product_id", String.valueOf(AppSession.getInstance().selectedProductIdList).trim().replace("[", "").replace("]", ""));
		params.put("table", this.activity.whichMaster);
		String simpleName = "CatSelectionActivity";
		ApiClient.postTimed(this.activity, url, params, true, simpleName, "add_catalogue_product", new KeywordSearchResponseListener(this.activity));
	}
}
