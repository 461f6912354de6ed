/*
 * Adapts a java.io.OutputStream to Sink. write drains bytes from the buffer's head segments into
 * the stream, checking the timeout before each segment copy, and returns fully read segments to
 * the pool. flush and close pass straight through.
 */
package okio

import java.io.OutputStream

internal class OutputStreamSink(
    private val out: OutputStream,
    private val timeout2: Timeout
) : Sink, AutoCloseable {
    override fun timeout(): Timeout {
        return timeout2
    }

    override fun write(source: Buffer, byteCount: Long) {
        checkOffsetAndCount(source.size, 0, byteCount)
        var bytesLeft = byteCount
        while (bytesLeft > 0L) {
            timeout2.throwIfReached()
            val head: Segment = source.head!!
            // Copies at most the head segment's readable bytes. With 10 requested and 4 readable,
            // it writes 4 and loops for the rest.
            val toCopy = minOf(bytesLeft, (head.limit - head.pos).toLong()).toInt()
            out.write(head.data, head.pos, toCopy)

            head.pos += toCopy
            source.size -= toCopy.toLong()
            bytesLeft -= toCopy.toLong()

            if (head.pos == head.limit) {
                // We now own the first segment in the source buffer. Recycle it.
                source.head = head.pop()
                SegmentPool.recycle(head)
            }
        }
    }

    override fun flush() {
        out.flush()
    }

    override fun close() {
        out.close()
    }

    override fun toString(): String = "sink($out)"
}
