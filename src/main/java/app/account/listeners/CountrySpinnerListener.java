/*
 * Keeps EditProfile.selectedCountryId in step with the country spinner. It maps the chosen
 * position to the id at the same index in the session's customFields list. That list must
 * therefore hold one entry per spinner item, in the same order.
 */
package app.account.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_account.EditProfile;

import app.util3.AppSession;
import theme.ThemeColors;

/**
 * Reacts to country spinner selection changes.
 */
public final class CountrySpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {

    private final EditProfile profileActivity;

    public CountrySpinnerListener(EditProfile profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        TextView s = (TextView) adapterView.getChildAt(0);
        if (s != null) {
            s.setTextColor(ThemeColors.color("login_register_fg_color"));
        }
        // A position past the end of customFields throws an IndexOutOfBoundsException here.
        String countryID = AppSession.getInstance().customFields.get(i).id;
        profileActivity.selectedCountryId = countryID;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // no-op
    }
}
