/*
 * Zero-argument callback that starts image list generation for the stored activity and images. It
 * passes an ImageActionLambda with selector 0, so the result is handled against this task's
 * activity.
 */
package app.fullscreen;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import app.util3.ImageListLauncher;

import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;

import java.util.ArrayList;

public final class MediaLoadTask implements Function0 {
    public final ArrayList images;
    public final FullScreenActivity activity;

    public MediaLoadTask(FullScreenActivity cx, ArrayList list) {
        this.activity = cx;
        this.images = list;
    }

    @Override
    public final Object invoke() {
        ArrayList m = this.images;
        FullScreenActivity cx = this.activity;

        // The lambda receives this task, not the activity, and reads the activity back through the
        // task's field.
        ImageListLauncher.INSTANCE.startImageListGeneration(cx, m, false, new ImageActionLambda(this, 0));

        return Unit.INSTANCE;
    }
}
