/*
 * Ties a content observer on external images to a lifecycle. ON_CREATE registers it and ON_DESTROY
 * unregisters it and drops the handler, so callback runs only between those two events.
 */
package app.dispatch

import android.content.ContentResolver
import android.os.Handler
import android.provider.MediaStore

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class MediaStoreObserver(
    val resolver: ContentResolver,
    val callback: () -> Unit
) : LifecycleEventObserver {

    var observer: MediaChangeObserver? = null
    var handler: Handler? = null

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                // A handler set beforehand is kept. Otherwise Handler() binds to the looper of the
                // thread delivering lifecycle events, and change callbacks run there.
                handler = handler ?: Handler()
                val contentObserver = MediaChangeObserver(this, handler)
                observer = contentObserver
                // true: changes to the images URI and to its descendants are reported.
                resolver.registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    true,
                    contentObserver
                )
            }
            Lifecycle.Event.ON_DESTROY -> {
                observer?.let {
                    resolver.unregisterContentObserver(it)
                }
                observer = null
                // Clears queued deliveries so that none reaches callback after destruction.
                handler?.removeCallbacksAndMessages(null)
                handler = null
            }
            else -> Unit
        }
    }
}
