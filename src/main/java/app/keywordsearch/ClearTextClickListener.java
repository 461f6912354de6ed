/*
 * Setting empty text on the activity's searchField removes the typed query and keeps the field
 * itself.
 */
package app.keywordsearch;

import android.view.View;

import com.evravan.jewelflowpro.feature_keywordsearch.SearchInKeywords;

// Clears the text of the search field.
public final class ClearTextClickListener implements View.OnClickListener {
	private final SearchInKeywords activity;
	public ClearTextClickListener(SearchInKeywords activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		this.activity.searchField.setText("");
	}
}
