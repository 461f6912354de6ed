/*
 * On each ViewPager2 page selection, the slip activity's current fragment fetches the slip keyed
 * by the first element of the tab at that position; nothing happens when there is no current
 * fragment.
 */
package app.printer.listeners;

import androidx.viewpager2.widget.ViewPager2;

import com.evravan.jewelflowpro.feature_printer.PrintSlipActivity;

public final class PrintSlipPageListener extends ViewPager2.OnPageChangeCallback {
    public final PrintSlipActivity activity;

    public PrintSlipPageListener(PrintSlipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        if(PrintSlipActivity.getCurrentFragment(activity)!=null){
            // activity.tabs is indexed by page position, so every page needs a matching entry.
            PrintSlipActivity.getCurrentFragment(activity).fetchSlip(activity.tabs.get(position).getFirst());
        }
    }
}
