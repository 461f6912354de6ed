/*
 * Serves as the button handler of a confirmation dialog on SearchInKeywords. Only the positive
 * button acts.
 */
package app.keywordsearch;

import app.ui.dialogs.AlertDialogBuilder;

import app.util3.AppSession;

import com.evravan.jewelflowpro.feature_keywordsearch.SearchInKeywords;

// On confirmation, clears the selected products and closes the search screen.
public final class ClearAndExitListener implements AlertDialogBuilder.ButtonListener {
	private final SearchInKeywords activity;
	public ClearAndExitListener(SearchInKeywords activity) {
		this.activity = activity;
	}
	@Override public final void onNegative() {}
	@Override
	public final void onPositive() {
		// The list lives in the AppSession singleton and outlives the activity, so it is emptied
		// before the screen closes.
		AppSession.getInstance().selectedProductIdList.clear();
		this.activity.finish();
	}
}
