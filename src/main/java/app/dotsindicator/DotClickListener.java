/*
 * Click handler for one dot: when the indicator allows dot clicks, it moves the indicator's pager
 * to the position fixed at construction.
 */
package app.dotsindicator;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator;

public final class DotClickListener implements View.OnClickListener {
    public final int position;
    public final DotsIndicator indicator;

    public DotClickListener(DotsIndicator dotsIndicatorView, int i) {
        this.indicator = dotsIndicatorView;

        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        float i = DotsIndicator.DEFAULT_WIDTH_FACTOR;
        DotsIndicator dotsIndicatorView = this.indicator;
        Intrinsics.checkNotNullParameter(dotsIndicatorView, "this$0");
        if (dotsIndicatorView.getDotsClickable()) {
            int pos = this.position;
            BaseDotsIndicator.Pager pager = dotsIndicatorView.getPager();
            // With no pager attached the count is 0, so the check below fails and the click does
            // nothing.
            int count = pager != null ? pager.getCount() : 0;
            // Blocks positions past the page count; e.g. position 4 with 3 pages is ignored, so
            // setCurrentItem never gets an index beyond the last page.
            if (pos < count) {
                BaseDotsIndicator.Pager pager2 = dotsIndicatorView.getPager();
                Intrinsics.checkNotNull(pager2);
                pager2.setCurrentItem(pos, true);
            }
        }
    }
}
