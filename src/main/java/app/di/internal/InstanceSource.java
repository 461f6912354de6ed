package app.di.internal;

/** Hands out an instance of T; whether it is a new one each time is up to the source. */
public interface InstanceSource<T> {
    T get();
}
