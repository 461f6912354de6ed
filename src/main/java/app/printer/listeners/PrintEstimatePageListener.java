/*
 * Keeps the estimate activity's current fragment in step with its ViewPager2: on each page
 * selection that fragment loads the slip keyed by the first element of the tab at the selected
 * position.
 */
package app.printer.listeners;

import androidx.viewpager2.widget.ViewPager2;

import com.evravan.jewelflowpro.feature_printer.PrintEstimateActivity;

public final class PrintEstimatePageListener extends ViewPager2.OnPageChangeCallback {
    public final PrintEstimateActivity activity;

    public PrintEstimatePageListener(PrintEstimateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        if(PrintEstimateActivity.getCurrentFragment(activity)!=null){
            // activity.tabs is indexed by page position, so it needs an entry for every page.
            PrintEstimateActivity.getCurrentFragment(activity).loadSlip(activity.tabs.get(position).getFirst());
        }

    }
}
