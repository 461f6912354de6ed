package com.evravan.jewelflowpro.feature_other;

import android.view.View;

// Hides the loading bar and the cover image
public final class VideoControlsHideAction implements Rd.a_2 {

    public final VideoPlayerActivity activity;

    public VideoControlsHideAction(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        activity.loadingBar.setVisibility(View.GONE);
        activity.coverImage.setVisibility(View.GONE);
        return Dd.n_2.a;
    }
}
