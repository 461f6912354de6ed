package plugins;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/** Errors that nothing else can deliver go to RxJava's global handler. */
public final class GlobalErrorHandler {
    private GlobalErrorHandler() {
    }

    public static void onError(Throwable error) {
        RxJavaPlugins.onError(error);
    }
}
