/*
 * Decodes a metadata buffer into one EventMessage made of two null-terminated strings, two longs
 * and then the remaining bytes as message data, wrapped in a Metadata with a single entry.
 */
package font.loader;

import app.view.TypefaceCompatBase;

import androidx.media3.common.Metadata;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.extractor.metadata.emsg.EventMessage;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class TypefaceDecoder extends TypefaceCompatBase {
    @Override
    public final Metadata createFromBuffer(MetadataInputBuffer decodeContext, ByteBuffer byteBuffer) {
        // Needs an array-backed buffer and reads its array from index 0 up to the buffer's limit.
        ParsableByteArray byteOrderReader = new ParsableByteArray(byteBuffer.array(), byteBuffer.limit());
        String nextUtf8 = byteOrderReader.readNullTerminatedString();
        // readNullTerminatedString returns null when no bytes are left, so on a truncated buffer
        // getClass throws NullPointerException here.
        nextUtf8.getClass();
        String nextUtf82 = byteOrderReader.readNullTerminatedString();
        nextUtf82.getClass();
        // Each readLong takes the next 8 bytes in big-endian order; fewer than 16 bytes left makes
        // the read fail.
        long nextLong = byteOrderReader.readLong();
        long nextLong2 = byteOrderReader.readLong();
        // Everything left after the two strings and two longs is the payload
        byte[] copyOfRange = Arrays.copyOfRange(byteOrderReader.getData(), byteOrderReader.getPosition(), byteOrderReader.limit());
        return new Metadata(new Metadata.Entry[]{new EventMessage(nextUtf8, nextUtf82, nextLong, nextLong2, copyOfRange)});
    }

    public TypefaceDecoder() {
        super(0);
    }
}
