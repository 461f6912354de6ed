/*
 * Keeps EditProfile.selectedCity in step with the city spinner. It maps the chosen position to the
 * id in the shared session city list, whose order matches the spinner labels. Position 0 gives the
 * placeholder id "0".
 */
package app.account.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_account.EditProfile;

import app.util3.AppSession;
import theme.ThemeColors;

/**
 * Reacts to city spinner selection changes.
 */
public final class CitySpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {

    private final EditProfile profileActivity;

    public CitySpinnerListener(EditProfile profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Child 0 can be null before the spinner has laid out its views, hence the check before
        // recolouring.
        TextView s = (TextView) adapterView.getChildAt(0);
        if (s != null) {
            s.setTextColor(ThemeColors.color("login_register_fg_color"));
        }
        String cityID = AppSession.getInstance().cityList.get(i).id;
        profileActivity.selectedCity = cityID;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // no-op
    }
}
