/*
 * Handles selection on a spinner whose positions index the session's retailer list. It recolours
 * the spinner's shown text with the theme foreground colour and stores the chosen retailer's id in
 * the activity's retailerId.
 */
package app.order.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import theme.ThemeColors;
import app.util3.AppSession;

public final class CityTypeSelectListener implements AdapterView.OnItemSelectedListener {

    public final FinalizeOrderActivity activity;

    public CityTypeSelectListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (parent.getChildAt(0) != null){
            ((TextView) parent.getChildAt(0)).setTextColor(ThemeColors.getColor("login_register_fg_color"));
        }

        // A position past the end of the retailer list leaves retailerId unchanged; for example,
        // position 3 with two retailers loaded.
        if(AppSession.getInstance().retailers.size() > pos){
            activity.retailerId = AppSession.getInstance().retailers.get(pos).id;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
