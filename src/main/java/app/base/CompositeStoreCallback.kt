/*
 * Writes one event into the given SQLite database and returns its row id, or -1 when the store is
 * full and nothing is written. The context row is looked up first and inserted only when missing.
 * Its id then ties the event row, any payload chunk rows and the metadata rows together. Nothing
 * here opens or ends a transaction, so the caller owns the database and its atomicity.
 */
package app.base

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import java.util.Arrays
import java.util.Collections

/**
 * The transport event-store branch of CompositeCallback: it names
 * transport-runtime internals (package-private, and members that the served 3.1.9 lacks), and
 * nothing in the app constructs it; the served library stores its events itself.
 */
class CompositeStoreCallback(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?
) : L3.j_2.a_2<SQLiteDatabase, Long> {

    override fun apply(database: SQLiteDatabase): Long {
        val eventStore = first as L3.j_2
        // The database size in bytes is page size times page count; for example, 4096-byte pages
        // times 250 pages gives 1,024,000 bytes, which is compared with config.e().
        val pageCount =
            eventStore.v().compileStatement("PRAGMA page_count").simpleQueryForLong()
        val databaseSize =
            eventStore.v().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
        val config = eventStore.d
        val maxSize = config.e()
        val event = second as E3.m_2
        // Reaching the limit exactly counts as full: eventStore.h gets 1, CACHE_FULL and the
        // transport name, and -1 tells the caller no row was added.
        if (databaseSize >= maxSize) {
            eventStore.h(1L, H3.c_2.a_2.CACHE_FULL, event.k())
            return -1L
        }
        val transportContext = third as E3.j_2
        // An existing context row is reused. A new one starts with next_request_ms 0 and stores
        // extras as Base64 with flags 0 only when extras is not null.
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
        // A chunked event keeps an empty payload in its own row; its bytes live only in
        // event_payloads.
        values.put("payload", if (inline) payload else ByteArray(0))
        values.put("product_id", event.i())
        values.put("pseudonymous_id", event.j())
        values.put("experiment_ids_clear_blob", event.f())
        values.put("experiment_ids_encrypted_blob", event.g())
        val eventId = database.insert("events", null, values)
        if (!inline) {
            // The chunk count is rounded up. For example, a 2500-byte payload with a 1000-byte
            // limit gives 3 chunks covering bytes 0-1000, 1000-2000 and 2000-2500, numbered 1 to
            // 3.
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
        // Each metadata entry becomes its own row under the new event id; an empty map adds none.
        for (entry in Collections.unmodifiableMap(event.b()).entries) {
            val metadataValues = ContentValues()
            metadataValues.put("event_id", eventId)
            metadataValues.put("name", entry.key)
            metadataValues.put("value", entry.value)
            database.insert("event_metadata", null, metadataValues)
        }
        return eventId
    }
}
