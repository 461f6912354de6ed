package animatable;

import java.util.List;

import keyframe.Keyframe;

/** The keyframes of one animated property; type tells what kind of value they hold. */
public final class AnimatableKeyframes {
    public final int type;
    public final List<? extends Keyframe<?>> keyframes;

    public AnimatableKeyframes(int type, List<? extends Keyframe<?>> keyframes) {
        this.type = type;
        this.keyframes = keyframes;
    }
}
