/*
 * On the keyboard's Done action, takes focus away from the maximum field so MaxFocusListener
 * applies the typed value. It always returns false, leaving the event to default handling.
 */
package app.filter.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_filter.FilterActivity;

public final class MaxEditorActionListener implements TextView.OnEditorActionListener {
    public final FilterActivity activity;

    public MaxEditorActionListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.maxInput.clearFocus();
            return false;
        }
        return false;
    }
}
