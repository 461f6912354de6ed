package keyframe;

/** A value an animated property goes from and the value it goes to, from a start frame on. */
public final class Keyframe<T> {
    public final T startValue;
    public T endValue;
    public float startFrame;

    public Keyframe(T startValue, T endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
    }
}
