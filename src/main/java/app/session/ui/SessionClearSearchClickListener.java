/*
 * Clear button for the session search field: it empties the EditText's current text in place
 * through its Editable, instead of setting a new string.
 */
package app.session.ui;

import android.view.View;
import android.widget.EditText;

import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

public final class SessionClearSearchClickListener implements View.OnClickListener {
    public final CartSessionListActivity activity;

    public SessionClearSearchClickListener(CartSessionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ((EditText) activity.binding.searchInput).getText().clear();
    }
}
