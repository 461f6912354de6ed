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
        if (event.getPointerCount() > 1 || holder.zoomView.k()) {
            holder.adapter.zoomImage.viewPager.setUserInputEnabled(false);
            holder.adapter.zoomImage.userInputEnabled = false;
        } else {
            holder.adapter.zoomImage.viewPager.setUserInputEnabled(!holder.zoomView.k());
            holder.adapter.zoomImage.userInputEnabled = !holder.zoomView.k();
        }
        return true;
    }
}
