/*
 * Reads an entire InputStream into one byte array. readStream fills a queue of growing chunks,
 * starting at 128 bytes, until end of stream or the array length limit. joinChunks then copies
 * them into a single array holding exactly the bytes read.
 */
package bytes;

import com.google.gson.internal.b_2;

import com.google.common.primitives.Ints;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

public final class ByteStreams {

    static {
        new OutputStream() {
            @Override
            public void write(int b) {
            }

            @Override
            public void write(byte[] b) {
                b.getClass();
            }

            @Override
            public void write(byte[] b, int off, int len) {
                b.getClass();
                b_2.checkFromToIndex(off, off + len, b.length);
            }

            @Override
            public String toString() {
                return "ByteStreams.nullOutputStream()";
            }
        };
    }


    /**
     * Expects the queue to hold at least totalLen bytes in order. If the first chunk is exactly
     * totalLen long, it is returned as is. Otherwise each later chunk contributes only what is
     * still needed, so a partly filled last chunk is cut short. For example, chunks of 128 and 512
     * bytes with totalLen 300 copy 128 bytes, then 172.
     */
    public static byte[] joinChunks(ArrayDeque<byte[]> chunks, int totalLen) {
        if (chunks.isEmpty()) {
            return new byte[0];
        }
        byte[] first = chunks.remove();
        if (first.length == totalLen) {
            return first;
        }
        int remaining = totalLen - first.length;
        byte[] result = Arrays.copyOf(first, totalLen);
        int offset = first.length;
        while (remaining > 0) {
            byte[] buffer = chunks.remove();
            int toCopy = Math.min(remaining, buffer.length);
            System.arraycopy(buffer, 0, result, offset, toCopy);
            offset += toCopy;
            remaining -= toCopy;
        }
        return result;
    }

    public static byte[] readStream(InputStream in) throws IOException {
        ArrayDeque<byte[]> bufs = new ArrayDeque<>(20);
        // highestOneBit(0) is 0, so this is max(128, 0) = 128, capped at 8192. The first chunk is
        // therefore 128 bytes.
        int bufSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
        int totalBytesRead = 0;
        while (totalBytesRead < MAX_ARRAY_LEN) {
            // Chunk sizes run 128, 512, 2048, 8192, 16384 and so on. Each is capped so the running
            // total never passes MAX_ARRAY_LEN.
            int chunkSize = Math.min(bufSize, MAX_ARRAY_LEN - totalBytesRead);
            byte[] buf = new byte[chunkSize];
            bufs.add(buf);
            int off = 0;
            while (off < chunkSize) {
                int n = in.read(buf, off, chunkSize - off);
                // At end of stream only totalBytesRead bytes are kept. An empty stream gives 0, so
                // the unused 128-byte chunk becomes an empty array.
                if (n == -1) {
                    return joinChunks(bufs, totalBytesRead);
                }
                off += n;
                totalBytesRead += n;
            }
            // Grow the next chunk fourfold while small, then double it.
            bufSize = Ints.saturatedCast((long) bufSize * (bufSize < 4096 ? 4 : 2));
        }
        // Once the limit has been read, one more byte means the data cannot fit in one array.
        if (in.read() != -1) {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }
        return joinChunks(bufs, MAX_ARRAY_LEN);
    }

    private static final int MAX_ARRAY_LEN = Integer.MAX_VALUE - 8;
}
