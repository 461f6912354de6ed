package bralania;

import com.evravan.jewelflowpro.common.models.MetalRate;

import java.util.ArrayList;

import app.callbacks.ListCallback;
import app.homescreen.HomeFragment;
import app.util3.AppSession;
import com.evravan.jewelflowpro.R;

/**
 * Refreshes the home screen's live-rate bar with newly delivered rates: the first rate that is not
 * a section header and whose short code is the configured default shows its name and ask rate, and
 * its time stamp as the date. With no match the bar keeps its text.
 */
public final class BralaNiaRefresher implements ListCallback {
    public final HomeFragment fragment;

    public BralaNiaRefresher(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onList(ArrayList<MetalRate> list) {
        if (!fragment.isAdded()) {
            return;
        }
        String shortCode = AppSession.getInstance().settings.get("live_rate_homescreen_default_shortcode");
        for (MetalRate rate : list) {
            if (!rate.isSection() && rate.getShortCode().equalsIgnoreCase(shortCode)) {
                String label = rate.getDisplayName() + " " + fragment.getString(R.string.home_live_rate_label);
                fragment.bralaNiaText.setText(label + rate.getAskRate());
                String date = androidx.lifecycle.i_2.reformatDate("MM/dd/yyyy hh:mm:ss a", "dd/MM/yyyy hh:mm:ss a", rate.getTimeStamp());
                fragment.bralaNiaDate.setText(date.toUpperCase());
                return;
            }
        }
    }
}
