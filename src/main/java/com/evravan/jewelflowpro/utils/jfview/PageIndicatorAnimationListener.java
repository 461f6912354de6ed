/*
 * Per-frame update callback for an InkPageIndicator. It stores the animator's current Float value
 * as the indicator's dotPosition, passes that value to its inkPageView's updatePosition, then asks
 * for a redraw on the next animation frame.
 */
package com.evravan.jewelflowpro.utils.jfview;

import android.animation.ValueAnimator;

public final class PageIndicatorAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final InkPageIndicator indicator;

    public PageIndicatorAnimationListener(InkPageIndicator inkPageIndicator) {
        this.indicator = inkPageIndicator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator that produces Float values; any other value type throws
        // ClassCastException here.
        float floatValue = ((Float) animation.getAnimatedValue()).floatValue();
        InkPageIndicator inkPageIndicator = this.indicator;
        inkPageIndicator.dotPosition = floatValue;
        float f = inkPageIndicator.dotPosition;
        InkPageView inkPageView = inkPageIndicator.inkPageView;
        inkPageView.updatePosition(f);
        inkPageIndicator.postInvalidateOnAnimation();
    }
}
