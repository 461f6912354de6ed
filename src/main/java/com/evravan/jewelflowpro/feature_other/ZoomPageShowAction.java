package com.evravan.jewelflowpro.feature_other;

import android.view.View;

public final class ZoomPageShowAction implements Rd.a_2 {

    public final ZoomImage.ImagePagerAdapter.ImageViewHolder pageHolder;

    public ZoomPageShowAction(ZoomImage.ImagePagerAdapter.ImageViewHolder pageHolder) {
        this.pageHolder = pageHolder;
    }

    @Override
    public final Object invoke() {
        ZoomImage.ImagePagerAdapter.ImageViewHolder holder = pageHolder;
        holder.progressBar.setVisibility(View.GONE);
        holder.playerView.setVisibility(View.VISIBLE);
        return Dd.n_2.a;
    }
}
