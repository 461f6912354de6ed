/*
 * Switches the session's design type when the home segment control changes tab, then refreshes the
 * side menu, home screen and search visibility.
 */
package app.home.listeners;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.utils.jfview.JfSegmentControl;

import app.homescreen.HomeFragment;
import app.util3.AppSession;

public final class SegmentSelectionListener implements JfSegmentControl.TabChangeListener {

    public final MainActivity activity;

    public SegmentSelectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(int index) {
        // The tab index picks an entry in masterShortCodes. "design_master_online", ignoring case,
        // selects design_master, every other code selects inventory_master, and the side menu is
        // rebuilt for the chosen type.
        boolean isRetailer = AppSession.getInstance().masterShortCodes.get(index).equalsIgnoreCase("design_master_online");
        if (isRetailer) {
            AppSession.getInstance().designType = "design_master";
            activity.buildSideMenu("design_master");
        } else {
            AppSession.getInstance().designType = "inventory_master";
            activity.buildSideMenu("inventory_master");
        }
        // The session value is set before the home screen and search visibility refreshes run.
        HomeFragment.dispatchHolder.updateHomescreen();
        activity.updateSearchVisibility();
    }
}
