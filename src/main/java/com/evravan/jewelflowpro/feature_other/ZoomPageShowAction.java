/*
 * A Kotlin () -> Unit callback bound to one ZoomImage pager page holder. Invoking it switches that
 * page from its loading state to its player, and it keeps no state beyond the holder.
 */
package com.evravan.jewelflowpro.feature_other;

import android.view.View;

public final class ZoomPageShowAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {

    public final ZoomImage.ImagePagerAdapter.ImageViewHolder pageHolder;

    public ZoomPageShowAction(ZoomImage.ImagePagerAdapter.ImageViewHolder pageHolder) {
        this.pageHolder = pageHolder;
    }

    @Override
    public final kotlin.Unit invoke() {
        ZoomImage.ImagePagerAdapter.ImageViewHolder holder = pageHolder;
        holder.progressBar.setVisibility(View.GONE);
        holder.playerView.setVisibility(View.VISIBLE);
        return kotlin.Unit.INSTANCE;
    }
}
