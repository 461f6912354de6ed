package parser;

import java.nio.charset.StandardCharsets;

/** Reads big-endian values and zero-terminated UTF-8 strings from a byte array, front to back. */
public final class ByteOrderReader {
    public final byte[] mData;
    public final int size;
    public int position;

    public ByteOrderReader(byte[] data, int size) {
        this.mData = data;
        this.size = size;
    }

    /** The string up to the next zero byte (or the end), which is skipped; null at the end. */
    public String readNextUtf8() {
        if (position >= size) {
            return null;
        }
        int end = position;
        while (end < size && mData[end] != 0) {
            end++;
        }
        String text = new String(mData, position, end - position, StandardCharsets.UTF_8);
        position = end < size ? end + 1 : end;
        return text;
    }

    public long readNextLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (mData[position++] & 0xFF);
        }
        return value;
    }
}
