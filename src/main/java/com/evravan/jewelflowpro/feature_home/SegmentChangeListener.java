/*
 * Switches MainActivity between its two tab layouts when the segment control changes. Position 0
 * shows the first layout and, only when the session's product list is null or empty, shows the
 * loading view and fetches categories. Any other position fetches collections for the "sideBar"
 * source and then shows the second layout.
 */
package com.evravan.jewelflowpro.feature_home;

import app.callbacks.RetryCallback;
import app.util3.AppSession;
import prefs.PreferenceStore;

import android.view.View;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.utils.jfview.JfSegmentControl;

/** Handles segment selection changes. */
public final class SegmentChangeListener implements JfSegmentControl.TabChangeListener {
    public final MainActivity activity;
    public SegmentChangeListener(MainActivity activity) { this.activity = activity; }

    @Override
    public final void onTabChanged(int position) {
        boolean isFirstTab = (position == 0);
        // Reset on every change, whichever tab is chosen.
        activity.addDesignText.setText(activity.getString(R.string.add_new_design));
        if (isFirstTab) {
            activity.firstTabLayout.setVisibility(View.VISIBLE);
            activity.secondTabLayout.setVisibility(View.GONE);
            // A product list that is already loaded skips the fetch, so returning to the first tab
            // does not reload it.
            if (AppSession.getInstance().productList == null
                    || AppSession.getInstance().productList.size() == 0) {
                activity.loadingLayout.setVisibility(View.VISIBLE);
                activity.loadingText.setText(activity.getString(R.string.loading));
                String userId = PreferenceStore.PreferenceReader.getString(PreferenceStore.SessionPrefs, "user_id");
                String designType = AppSession.getInstance().designType;
                // The retry callback only hides the loading layout.
                activity.fetchCategories(userId, designType, true, false, false, new RetryCallback() {
                    @Override public void retry() {
                        activity.loadingLayout.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            // The fetch is started before the layouts are switched.
            activity.fetchCollections(AppSession.getInstance().designType, "sideBar", null);
            activity.firstTabLayout.setVisibility(View.GONE);
            activity.secondTabLayout.setVisibility(View.VISIBLE);
        }
    }
}
