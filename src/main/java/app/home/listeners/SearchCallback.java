/*
 * Text-input dialog listener. A non-empty entry opens the search matrix screen with the text, "No"
 * and an empty map; an empty entry shows a toast, and the negative button does nothing.
 */
package app.home.listeners;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.HashMap;

import app.ui.dialogs.AlertDialogBuilder;
import app.ui.dialogs.ToastHelper;

public final class SearchCallback implements AlertDialogBuilder.TextInputListener {

    public final MainActivity activity;

    public SearchCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(String input) {
        // Whitespace-only input is not empty and still starts a search.
        if (!input.isEmpty()) {
            MatrixActivity.startSearchMatrix(activity, input, "No", new HashMap<>());
        } else {
            ToastHelper.show(activity, 1, "Search field is empty");
        }
    }

    @Override
    public void onNegative(String s) {
        // no-op
    }
}
