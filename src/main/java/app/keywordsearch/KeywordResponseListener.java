/*
 * Handles the keyword request for SearchInKeywords. onStart and onError do nothing, so a failed
 * request leaves both lists as they were.
 */
package app.keywordsearch;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_keywordsearch.SearchInKeywords;

import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Empties both keyword lists and fills the full list from the "keyword" array of the response.
public final class KeywordResponseListener implements ApiClient.RequestCallback {
	private final SearchInKeywords activity;
	public KeywordResponseListener(SearchInKeywords activity) {
		this.activity = activity;
	}
	@Override public final void onStart() {}
	@Override
	public final void onSuccess(String response) {
		try {
			// Both lists are cleared before parsing. A reply without a valid "keyword" array
			// therefore leaves them empty, and its JSONException is only printed. matchedKeywords
			// is not refilled here.
			this.activity.allKeywords.clear();
			this.activity.matchedKeywords.clear();
			JSONArray keywords = new JSONObject(response).getJSONArray("keyword");
			int index = 0;
			for(int count = keywords.length(); index < count; ++index) {
				String keyword = keywords.getString(index);
				this.activity.allKeywords.add(keyword);
			}
			return;
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onError(VolleyError errorResponse) {
	}
}
