package font.loader;

import app.view.TypefaceCompatBase;

import decoder.DecodeContext;

import metadata.DecodedFont;

import parser.ByteOrderReader;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class TypefaceDecoder extends TypefaceCompatBase {
    @Override
    public final DecodedFont createFromBuffer(DecodeContext decodeContext, ByteBuffer byteBuffer) {
        // Uses the whole backing array from index 0 up to limit, ignoring position and
        // arrayOffset. The buffer must be array-backed, since array() throws for direct or
        // read-only buffers.
        ByteOrderReader byteOrderReader = new ByteOrderReader(byteBuffer.array(), byteBuffer.limit());
        String nextUtf8 = byteOrderReader.readNextUtf8();
        // Fails here with NullPointerException if either string is missing, before the longs are
        // read.
        nextUtf8.getClass();
        String nextUtf82 = byteOrderReader.readNextUtf8();
        nextUtf82.getClass();
        long nextLong = byteOrderReader.readNextLong();
        long nextLong2 = byteOrderReader.readNextLong();
        // Everything left after the two strings and two longs is the payload
        byte[] copyOfRange = Arrays.copyOfRange(byteOrderReader.mData, byteOrderReader.position, byteOrderReader.size);
        return new DecodedFont(new DecodedFont.MetadataEntry[]{new MessageEntry(nextUtf8, nextUtf82, nextLong, nextLong2, copyOfRange)});
    }

    public TypefaceDecoder() {
        super(0);
    }
}
