/*
 * Handles the distributor spinner despite its name. The selected position picks a session
 * distributor, whose username becomes distributorId, and the activity then requests retailers for
 * it with type "R". It also recolours the spinner's displayed text.
 */
package app.order.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import theme.ThemeColors;
import app.util3.AppLogger;
import app.util3.AppSession;

public final class RetailerSelectListener implements AdapterView.OnItemSelectedListener {
    public final FinalizeOrderActivity activity;

    public RetailerSelectListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (parent.getChildAt(0) != null) {
            ((TextView) parent.getChildAt(0))
                    .setTextColor(ThemeColors.getColor("login_register_fg_color"));
        }
        // With no distributors loaded, a selection changes nothing and distributorId keeps its
        // previous value.
        if (!AppSession.getInstance().distributors.isEmpty()) {
            activity.distributorId = AppSession.getInstance().distributors.get(pos).username;
            activity.fetchRetailersOrDistributors("R", "");
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        AppLogger.logError("Error", "No selected");
    }
}
