/*
 * Writes a message at debug level to the Android log under the caller's tag.
 */
package app.util2;

import android.util.Log;

/** Logging for client-side items. */
public final class ClientItem {
    private ClientItem() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
