/*
 * Routes a click on the back view to the activity's onBackPressed, so it follows the same back
 * handling as the system back action.
 */
package app.catalogue.selection;

import android.view.View;

import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;

/**
 * Handles back button click.
 */
public final class BackButtonListener implements View.OnClickListener {
    public final CatSelectionActivity activity;

    public BackButtonListener(CatSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
