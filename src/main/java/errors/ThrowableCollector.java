/*
 * An atomic holder that gathers errors until it is terminated.
 */
package errors;

import io.reactivex.rxjava3.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class ThrowableCollector extends AtomicReference<Throwable> {
    /**
     * A compare-and-set loop retries until it wins. The first error is stored alone, and later
     * ones are merged into a CompositeException. Once the holder is TERMINATED, the error goes to
     * RxJavaPlugins.onError and false is returned.
     */
    public final boolean add(Throwable ex) {
        for (;;) {
            Throwable curr = get();
            if (curr == ExceptionHelper.TERMINATED) {
                RxJavaPlugins.onError(ex);
                return false;
            }

            Throwable next;
            if (curr == null) {
                next = ex;
            } else {
                next = new CompositeException(curr, ex);
            }

            if (compareAndSet(curr, next)) {
                return true;
            }
        }
    }
}
