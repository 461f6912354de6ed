package app.base

import net.rentarex.J_2
import net.rentarex.U_2
import net.rentarex.v_2
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import androidx.media3.exoplayer.source.i_2
import kotlin.jvm.internal.Ref
import app.window.SystemBarStyle
import java.util.Arrays
import java.util.Collections

/**
 * The three untyped values mean different things depending on which interface method is called.
 * Each method casts them, so a mismatched construction fails with ClassCastException.
 */
class CompositeCallback(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?
) : v_2, L3.j_2.a_2<SQLiteDatabase, Long>, H0.h_2<i_2> {

    override fun accept(listener: i_2) {
        val dispatcher = first as i_2.a_2
        listener.w(dispatcher.a, dispatcher.b, second as U0.i_2, third as U0.j_2)
    }

    override fun apply(database: SQLiteDatabase): Long {
        val eventStore = first as L3.j_2
        val pageCount =
            eventStore.v().compileStatement("PRAGMA page_count").simpleQueryForLong()
        // The database size in bytes is page_size times page_count, e.g. 4096 × 250 = 1,024,000.
        val databaseSize =
            eventStore.v().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
        val config = eventStore.d
        val maxSize = config.e()
        val event = second as E3.m_2
        // At or above the limit the event is not stored. eventStore.h gets CACHE_FULL and the
        // transport name, and -1 is returned instead of a row id.
        if (databaseSize >= maxSize) {
            eventStore.h(1L, H3.c_2.a_2.CACHE_FULL, event.k())
            return -1L
        }
        val transportContext = third as E3.j_2
        // An existing context row is reused. Otherwise a new one is inserted with next_request_ms
        // 0, and extras are Base64-encoded only when present.
        val existingContextId = L3.j_2.z(database, transportContext)
        val contextId: Long
        if (existingContextId != null) {
            contextId = existingContextId
        } else {
            val values = ContentValues()
            values.put("backend_name", transportContext.a)
            values.put("priority", O3.a_2.a(transportContext.c))
            values.put("next_request_ms", 0)
            val extras = transportContext.b
            if (extras != null) {
                values.put("extras", Base64.encodeToString(extras, 0))
            }
            contextId = database.insert("transport_contexts", null, values)
        }
        val maxBlobSize = config.d()
        val payload = event.d().b
        // Small payloads are stored inline, larger ones are split into chunks
        val inline = payload.size <= maxBlobSize
        val values = ContentValues()
        values.put("context_id", contextId)
        values.put("transport_name", event.k())
        values.put("timestamp_ms", event.e())
        values.put("uptime_ms", event.l())
        values.put("payload_encoding", event.d().a.a)
        values.put("code", event.c())
        values.put("num_attempts", 0)
        values.put("inline", inline)
        // Chunked events keep an empty payload in this row. Their bytes go to event_payloads.
        values.put("payload", if (inline) payload else ByteArray(0))
        values.put("product_id", event.i())
        values.put("pseudonymous_id", event.j())
        values.put("experiment_ids_clear_blob", event.f())
        values.put("experiment_ids_encrypted_blob", event.g())
        val eventId = database.insert("events", null, values)
        if (!inline) {
            // For example, 2500 bytes with a 1000-byte limit gives 3 chunks of 1000, 1000 and 500
            // bytes, numbered from 1.
            val chunkCount = Math.ceil(payload.size.toDouble() / maxBlobSize).toInt()
            for (i in 1..chunkCount) {
                val chunk = Arrays.copyOfRange(
                    payload,
                    (i - 1) * maxBlobSize,
                    Math.min(i * maxBlobSize, payload.size)
                )
                val chunkValues = ContentValues()
                chunkValues.put("event_id", eventId)
                chunkValues.put("sequence_num", i)
                chunkValues.put("bytes", chunk)
                database.insert("event_payloads", null, chunkValues)
            }
        }
        // One metadata row is written per entry, each keyed to the new event id.
        for (entry in Collections.unmodifiableMap(event.b()).entries) {
            val metadataValues = ContentValues()
            metadataValues.put("event_id", eventId)
            metadataValues.put("name", entry.key)
            metadataValues.put("value", entry.value)
            database.insert("event_metadata", null, metadataValues)
        }
        return eventId
    }

    @Suppress("UNCHECKED_CAST")
    override fun l(view: View, insets: U_2): U_2 {
        val insetsImpl = insets.a
        // Sizes and padding change only when insetsImpl.o holds for both 2 and 1. Otherwise the
        // insets pass through unchanged.
        if (insetsImpl.o(2) && insetsImpl.o(1)) {
            val barInsets = insetsImpl.f(7)
            // Size the bar backgrounds to the insets
            val topView = (first as Ref.ObjectRef<View?>).element
            val top = barInsets.b
            // Below API 35 no bar views are added, so this ref stays null and only the padding is
            // adjusted.
            if (topView != null) {
                val params = topView.layoutParams as ViewGroup.MarginLayoutParams
                params.height = top
                topView.layoutParams = params
            }
            val bottomView = (second as Ref.ObjectRef<View?>).element
            val bottom = barInsets.d
            if (bottomView != null) {
                val params = bottomView.layoutParams as ViewGroup.MarginLayoutParams
                params.height = bottom
                bottomView.layoutParams = params
            }
            val activity = third as BaseActivity
            // Top padding follows the bar only in DRAW_AFTER_SYSTEM_BAR or
            // DRAW_BEHIND_NAVIGATION_BAR, and bottom padding only in DRAW_AFTER_SYSTEM_BAR or
            // DRAW_BEHIND_STATUS_BAR. Dialog mode gets 0 for both.
            val topPadding =
                if ((activity.statusBarMode == SystemBarStyle.DRAW_AFTER_SYSTEM_BAR || activity.statusBarMode == SystemBarStyle.DRAW_BEHIND_NAVIGATION_BAR) && !activity.isDialogMode()) top else BaseActivity.ZERO_VALUE
            val bottomPadding =
                if ((activity.statusBarMode == SystemBarStyle.DRAW_AFTER_SYSTEM_BAR || activity.statusBarMode == SystemBarStyle.DRAW_BEHIND_STATUS_BAR) && !activity.isDialogMode()) bottom else BaseActivity.ZERO_VALUE
            view.setPadding(barInsets.a, topPadding, barInsets.c, bottomPadding)
        }
        return J_2.i(view, insets)
    }
}
