/*
 * Forwards each change notification to the owning MediaStoreObserver's callback, whatever
 * selfChange is.
 */
package app.dispatch

import android.database.ContentObserver
import android.os.Handler

class MediaChangeObserver(
    val owner: MediaStoreObserver,
    handler: Handler?
) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        owner.callback()
    }
}
