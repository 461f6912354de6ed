/*
 * Spinner listener for the state list on EditProfile: it stores the picked state's key and asks
 * the profile to load that state's cities.
 */
package app.account.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.util3.AppSession;

import com.evravan.jewelflowpro.feature_account.EditProfile;

import theme.ThemeColors;

public final class StateSelectionListener implements AdapterView.OnItemSelectedListener {
    public final EditProfile profile;

    public StateSelectionListener(EditProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getChildAt(0) != null) {
            ((TextView) parent.getChildAt(0)).setTextColor(ThemeColors.getColor("login_register_fg_color"));
        }
        // position indexes the shared AppSession states list, so spinner order must match it.
        // Unlike the city listener, no placeholder entry is skipped, and fetchCities runs on every
        // selection.
        profile.selectedState = AppSession.getInstance().states.get(position).key;
        profile.fetchCities(profile.selectedState);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
