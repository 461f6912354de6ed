/*
 * Adapts one target object to several callback interfaces, with tag choosing the case where a
 * method has more than one, and each method casting target to the type it needs, so a mismatch
 * fails with ClassCastException. The task callbacks either complete a wakeful intent or pass a
 * success result on; provide runs a store operation; invoke hands a player event to a listener.
 * onAnalyticsAvailable connects Crashlytics to the analytics connector and installs a shared
 * breadcrumb receiver and event logger under the proxy's lock. send posts a gzip-compressed JSON
 * body and turns the reply, or a failure to send it, into a status, redirect URL and wait time.
 */
package app.dispatch

import android.util.Log
import com.google.android.gms.tasks.Task
import java.io.IOException
import android.content.Intent
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.encoders.EncodingException
import com.google.firebase.messaging.FirebaseMessaging
import crash.analytics.AnalyticsProxy
import crash.blocking.BlockingEventLogger
import crash.breadcrumbs.BreadcrumbReceiver
import crash.connector.AnalyticsBridge
import crash.events.EventLoggerAdapter
import crash.handlers.BreadcrumbHandler
import crash.listeners.AnalyticsEventListener
import crash.logging.CrashLogger
import deferred.Deferred
import resolver.Provider
import encoders.json.JsonEncoderConfig
import encoders.json.JsonEncoderContext
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import listeners.ListenerSet
import messaging.NotificationLog
import messaging.WakefulIntents
import playback.FrameSize
import playback.MediaInfo
import playback.PlayerEvents
import playback.analytics.PlaybackAnalytics
import relay.RelayedMessage
import storage.StoreOperation
import sync.SyncGuard
import transport.cct.CctBackend
import transport.logging.TransportLog
import transport.model.LogResponse

/**
 * The library cases of ListenerAdapter: the Crashlytics analytics
 * hand-over, the transport-runtime store guard and CCT upload, media3's player listener events,
 * and firebase-messaging's proxied-notification and wakeful-intent callbacks. They read internals
 * of those libraries (package-private or shrunk members, or Crashlytics, which no registry
 * serves), and nothing in the app constructs them. build/cannot-compile.txt leaves this file out.
 */
class ListenerAdapterLibraryCases(
    val target: Any,
    val tag: Int
) :
    Deferred.Handler,
    SyncGuard.CriticalSection,
    ListenerSet.Event,
    OnSuccessListener<Any?>,
    OnCompleteListener<Any?> {

    /**
     * eventTime is not kept; tag 7 falls to the else branch of invoke, so the delegate's frame
     * size reaches PlaybackAnalytics listeners.
     */
    constructor(eventTime: PlaybackAnalytics.EventTime, delegate: FrameSize) : this(tag = 7, target = delegate)

    override fun onComplete(result: Task<Any?>) {
        // Target must be the Intent; it is handed to WakefulIntents.complete whether the task
        // succeeded or failed.
        WakefulIntents.complete(target as Intent)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        val fragment = target
        when (tag) {
            16 -> {
                // Tags 16 and 17 act alike: target is a one-argument function called with the task
                // result, null included.
                val lambda = fragment as (Any?) -> Unit
                lambda(result)
            }
            17 -> {
                val lambda = fragment as (Any?) -> Unit
                lambda(result)
            }
            else -> {
                // Every other tag reads the result as a nullable RelayedMessage; a null message
                // does nothing.
                val message = result as RelayedMessage?
                val messaging = fragment as FirebaseMessaging
                if (message != null) {
                    NotificationLog.logReceived(message.intent)
                    messaging.e()
                }
            }
        }
    }

    /**
     * Target must be a StoreOperation; whatever its execute returns is returned unchanged.
     */
    override fun provide(): Any? = (this.target as StoreOperation).execute()

    override fun invoke(listener: Any) {
        val activity = target

        when (tag) {
            5 -> {
                // Tag 5 passes a field of the target, not the target itself, to the listener.
                activity as androidx.media3.exoplayer.d_2
                (listener as PlayerEvents.Listener).onStateUpdated(activity.O)
            }
            6 -> {
                // Tag 6 passes the target itself as the metadata.
                activity as MediaInfo
                (listener as PlayerEvents.Listener).onMetadataUpdated(activity)
            }
            else -> {
                // Every other tag, 7 from the secondary constructor included, treats target as the
                // frame size.
                activity as FrameSize

                (listener as PlaybackAnalytics).onFrameSizeChanged(activity)
                activity.width
            }
        }
    }

    override fun onAnalyticsAvailable(provider: Provider) {
        val activity = target as AnalyticsProxy
        // This logger is used for every message in this method.
        val logger: CrashLogger = CrashLogger.logger
        logger.debug("AnalyticsConnector now available.")
        val connector = provider.get() as AnalyticsBridge
        val eventLogger = EventLoggerAdapter(connector, 5)
        val analyticsListener = AnalyticsEventListener(3)
        var listener : Any? = connector.registerListener("clx", analyticsListener)
        // A null from registerListener means the "clx" origin was not taken, so the "crash" origin
        // is tried next, with a warning if that second try works.
        if (listener == null) {
            // Level 3 is Log.DEBUG, so this note is written only when debug logging is on for the
            // tag.
            if (android.util.Log.isLoggable("FirebaseCrashlytics", 3)) {
                android.util.Log.d(
                    "FirebaseCrashlytics",
                    "Could not register AnalyticsConnectorListener with Crashlytics origin.",
                    null as Throwable?
                )
            }
            listener = connector.registerListener("crash", analyticsListener)
            if (listener != null) {
                android.util.Log.w(
                    "FirebaseCrashlytics",
                    "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
                    null as Throwable?
                )
            }
        }
        // Non-null when either origin registered; both failing leaves the proxy's fields
        // untouched.
        if (listener != null) {
            logger.debug("Registered Firebase Analytics listener.")
            val receiver = BreadcrumbReceiver()
            val timeUnit = TimeUnit.MILLISECONDS
            val blockingLogger = BlockingEventLogger(eventLogger)
            // Draining the pending handlers and swapping the proxy's fields happen under the
            // proxy's lock, so code that also locks the proxy sees either the old pair or the new
            // one.
            synchronized(activity) {
                val it = activity.pendingHandlers.iterator()
                while (it.hasNext()) {
                    // Each pending handler must be a BreadcrumbHandler; all of them move to the
                    // new receiver.
                    receiver.register(it.next() as BreadcrumbHandler)
                }
                // The same receiver and blocking logger go to both the listener and the proxy.
                analyticsListener.breadcrumbReceiver = receiver
                analyticsListener.eventLogger = blockingLogger
                activity.breadcrumbSource = receiver
                activity.eventLogger = blockingLogger
            }
        } else {
            logger.warn("Could not register Firebase Analytics listener; a listener is already registered.", null as Throwable?)
        }
    }


    // Posts the request as gzip-compressed JSON and reads the server's wait time from a 200 response.
    @Throws(IOException::class)
    fun send(request: CctBackend.HttpRequest): CctBackend.HttpResponse {
        // Target must be the CctBackend, which supplies the read timeout and the data encoder.
        val backend = target as CctBackend
        val logTag = TransportLog.tag("CctTransportBackend")
        // Level 4 is Log.INFO.
        val loggable = Log.isLoggable(logTag, 4)
        val url = request.url
        if (loggable) {
            Log.i(logTag, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed, so a 301, 302 or 307 reaches the Location branch below and
        // is returned to the caller.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.apiKey
        // The key header is sent only when the request has one.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The nested use blocks close the gzip stream before the connection's stream, which
            // writes the compressed trailer.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    val encoder = backend.dataEncoder
                    val body = request.body
                    val writer = BufferedWriter(OutputStreamWriter(stream))
                    val config = encoder.config as JsonEncoderConfig
                    val context = JsonEncoderContext(
                        writer,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNulls
                    )
                    // The body is written as JSON with the backend encoder's configured encoders
                    // and null handling, then flushed into the gzip stream.
                    context.write(body)
                    context.finish()
                    context.jsonWriter.flush()
                }
            }
        } catch (e: ConnectException) {
            TransportLog.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return CctBackend.HttpResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLog.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return CctBackend.HttpResponse(500, null, 0L)
        } catch (e: EncodingException) {
            TransportLog.error(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return CctBackend.HttpResponse(400, null, 0L)
        } catch (e: IOException) {
            TransportLog.error(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return CctBackend.HttpResponse(400, null, 0L)
        }

        // Reading the status is outside the try, so an IOException here propagates to the caller.
        val responseCode = connection.responseCode
        val statusTag = TransportLog.tag("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        TransportLog.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                // Any other status returns with no URL and wait 0; a 503, for example, gives (503,
                // null, 0).
                return CctBackend.HttpResponse(responseCode, null, 0L)
            }
            connection.inputStream.use { inputStream ->
                val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                stream.use {
                    // A 200 returns the wait time parsed from the reply body.
                    val waitMillis = LogResponse.parse(BufferedReader(InputStreamReader(it))).waitMillis
                    return CctBackend.HttpResponse(responseCode, null, waitMillis)
                }
            }
        }
        val location = connection.getHeaderField("Location")
        // A redirect returns its status, the Location header as a URL and wait 0.
        return CctBackend.HttpResponse(responseCode, URL(location), 0L)
    }
}
