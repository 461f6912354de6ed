/*
 * Wraps a source that must yield exactly limit bytes, keeping a running total in bytesRead across
 * calls. With enforceLimit, each read asks for no more than what is left and returns -1 at the
 * limit; otherwise requests pass through unchanged. Ending before the limit or going past it
 * throws IOException.
 */
package fileio.util

import okio.Buffer
import okio.ForwardingSource
import okio.Source
import java.io.IOException

internal class FixedLengthSource(delegate: Source, private val limit: Long, private val enforceLimit: Boolean) : ForwardingSource(delegate) {
    private var bytesRead: Long = 0L

    override fun read(sink: Buffer, byteCount: Long): Long {
        val bytesRead = this.bytesRead
        val remaining = when {
            bytesRead > limit -> 0L
            enforceLimit -> {
                val left = limit - bytesRead
                if (left == 0L) return -1L
                minOf(byteCount, left)
            }
            else -> byteCount
        }

        return super.read(sink, remaining).also {
            if (it != -1L) this.bytesRead += it

            if ((this.bytesRead < limit && it == -1L) || this.bytesRead > limit) {
                // Example: with limit 10 and 8 bytes already read, a 5-byte read makes 13, so the
                // last 3 bytes are cut from sink before the throw.
                if (it > 0 && this.bytesRead > limit) {
                    // Drop the bytes that went past the limit.
                    val bufferSize = sink.size - (this.bytesRead - limit)
                    val buffer = Buffer().apply { writeAll(sink) }
                    sink.write(buffer, bufferSize)
                    buffer.clear()
                }
                throw IOException("expected $limit bytes but got ${this.bytesRead}")
            }
        }
    }
}
