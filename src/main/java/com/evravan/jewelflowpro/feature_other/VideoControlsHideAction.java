/*
 * A Kotlin () -> Unit callback tied to one VideoPlayerActivity, for code that expects a Kotlin
 * function object. Each invoke changes two of that activity's views and returns Unit.INSTANCE.
 */
package com.evravan.jewelflowpro.feature_other;

import android.view.View;

// Hides the loading bar and the cover image
public final class VideoControlsHideAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {

    public final VideoPlayerActivity activity;

    public VideoControlsHideAction(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final kotlin.Unit invoke() {
        activity.loadingBar.setVisibility(View.GONE);
        activity.coverImage.setVisibility(View.GONE);
        return kotlin.Unit.INSTANCE;
    }
}
