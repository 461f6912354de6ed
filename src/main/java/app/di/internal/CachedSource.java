/*
 * Memoizes a delegate InstanceSource with double-checked locking: the first get that returns
 * normally stores its result for every later call.
 */
package app.di.internal;

/** A source that asks its delegate once and hands out that one instance from then on. */
public final class CachedSource<T> implements InstanceSource<T> {
    /**
     * Private sentinel, so a null result still counts as cached.
     */
    private static final Object UNSET = new Object();

    private volatile InstanceSource<T> delegate;
    private volatile Object instance = UNSET;

    private CachedSource(InstanceSource<T> delegate) {
        this.delegate = delegate;
    }

    public static <T> InstanceSource<T> wrap(InstanceSource<T> delegate) {
        // An existing CachedSource is returned as is, not wrapped again.
        return delegate instanceof CachedSource ? delegate : new CachedSource<>(delegate);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        Object result = instance;
        if (result == UNSET) {
            synchronized (this) {
                result = instance;
                if (result == UNSET) {
                    result = delegate.get();
                    instance = result;
                    // The delegate is never read again, so its reference is released.
                    delegate = null;
                }
            }
        }
        return (T) result;
    }
}
