/*
 * Decides, on every touch on one zoom page, whether the ZoomImage pager may swipe, and mirrors
 * that choice in the activity's userInputEnabled field.
 */
package com.evravan.jewelflowpro.feature_other;

import android.view.MotionEvent;
import android.view.View;

public final class ZoomPageTouchListener implements View.OnTouchListener {

    public final ZoomImage.ImagePagerAdapter.ImageViewHolder pageHolder;

    public ZoomPageTouchListener(ZoomImage.ImagePagerAdapter.ImageViewHolder pageHolder) {
        this.pageHolder = pageHolder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ZoomImage.ImagePagerAdapter.ImageViewHolder holder = pageHolder;
        // Two or more fingers always lock swiping. With one finger, swiping is allowed only while
        // k() on the page's zoomView returns false.
        if (event.getPointerCount() > 1 || holder.zoomView.k()) {
            holder.adapter.zoomActivity.viewPager.setUserInputEnabled(false);
            holder.adapter.zoomActivity.userInputEnabled = false;
        } else {
            holder.adapter.zoomActivity.viewPager.setUserInputEnabled(!holder.zoomView.k());
            holder.adapter.zoomActivity.userInputEnabled = !holder.zoomView.k();
        }
        // Returning true consumes every event, so the view's own onTouchEvent is never called.
        return true;
    }
}
