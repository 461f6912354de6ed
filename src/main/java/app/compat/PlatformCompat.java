/*
 * Static one-call wrappers over platform APIs: building a job trigger content URI, wrapping a
 * collection in a spliterator with a fixed characteristics value, a method that does nothing, and
 * setting standalone capitalization on an ICU date format.
 */
package app.compat;

import android.app.job.JobInfo;
import android.icu.text.DateFormat;
import android.icu.text.DisplayContext;
import android.net.Uri;


import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;

public final class PlatformCompat {
    public static JobInfo.TriggerContentUri createTriggerContentUri(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }
    public static Spliterator spliteratorOf(final Collection col) {
        return Spliterators.spliterator(col, 1296);
    }
    public static void noop() {}
    public static void setStandaloneCapitalization(final DateFormat fmt) {
        fmt.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE);
    }
}
