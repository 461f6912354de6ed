/*
 * Handles a pick in the zone spinner by storing the id from AppSession customFields at the picked
 * position, along with the position itself. It then updates the CIN field and starts loading
 * states for that id. addCinField runs first, after the new id and index are already set.
 */
package app.client.addclient;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_client.AddClient;

import app.util3.AppSession;
import theme.ThemeColors;

public final class ZoneItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final AddClient client;

    public ZoneItemSelectedListener(AddClient context) {
        this.client = context;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        TextView tv = (TextView) parent.getChildAt(0);
        if (tv != null) {
            tv.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        }
        client.selectedCountryId = AppSession.getInstance().customFields.get(position).id;
        client.selectedCountryIndex = position;
        client.addCinField();
        client.loadStates(client.selectedCountryId);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
