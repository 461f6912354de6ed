/*
 * On Done, takes focus away from the minimum field, which makes MinFocusListener validate it. It
 * then moves focus to the maximum field so the user can type the upper bound next, and always
 * returns false.
 */
package app.filter.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_filter.FilterActivity;

public final class MinEditorActionListener implements TextView.OnEditorActionListener {
    public final FilterActivity activity;

    public MinEditorActionListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.minInput.clearFocus();
            activity.maxInput.requestFocus();
            return false;
        }
        return false;
    }
}
