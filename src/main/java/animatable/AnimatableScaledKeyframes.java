package animatable;

import java.util.List;

import keyframe.Keyframe;

/** The keyframes of one animated number, already scaled. */
public final class AnimatableScaledKeyframes {
    public final List<? extends Keyframe<?>> keyframes;

    public AnimatableScaledKeyframes(List<? extends Keyframe<?>> keyframes) {
        this.keyframes = keyframes;
    }
}
