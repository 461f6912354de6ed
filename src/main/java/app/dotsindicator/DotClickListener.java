package app.dotsindicator;

import Sd.l_2;

import android.view.View;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.tbuonomo.viewpagerdotsindicator.a_2;

/**
 * The dot position is fixed when the listener is created.
 */
public final class DotClickListener implements View.OnClickListener {
    public final int position;
    public final DotsIndicator indicator;

    public DotClickListener(DotsIndicator dotsIndicatorView, int i) {
        this.indicator = dotsIndicatorView;

        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        int i = DotsIndicator.o;
        DotsIndicator dotsIndicatorView = this.indicator;
        l_2.f(dotsIndicatorView, "this$0");
        // A click does nothing when dots are not clickable or when the position is not below the
        // pager count.
        if (dotsIndicatorView.getDotsClickable()) {
            int pos = this.position;
            a_2.a_3 pager = dotsIndicatorView.getPager();
            // With no pager the count is 0, so every click is ignored. For example, with a count
            // of 3, position 3 is ignored.
            int count = pager != null ? pager.getCount() : 0;
            if (pos < count) {
                a_2.a_3 pager2 = dotsIndicatorView.getPager();
                l_2.c(pager2);
                pager2.b(pos);
            }
        }
    }
}
