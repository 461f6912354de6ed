/*
 * Reads one variable-length integer of one to eight bytes, whose length is marked in its first
 * byte. read fetches the first byte and works out the length, then checks it against maxLength. It
 * reads the rest into the shared 8-byte buffer and joins the bytes with the first byte highest.
 * state records whether the first byte has already been read.
 */
package varint;

import input.ByteSource;

public final class VarintReader {
    public final byte[] buffer;
    public static final long[] MASKS = new long[]{128, 64, 32, 16, 8, 4, 2, 1};
    public int length;
    public int state;

    // The first set bit of the first byte, counted from the top, gives the length in bytes.
    public static int findLength(int firstByte) {
        for (int i = 0; i < MASKS.length; i++) {
            if ((firstByte & MASKS[i]) != 0) {
                return i + 1;
            }
        }
        // A zero byte has no set bit, so no length is found.
        return -1;
    }

    /**
     * For example, bytes 0x40 0x05 with length 2 and unset true: clearing bit 64 from 0x40 leaves
     * 0, then (0 << 8) | 5 = 5.
     */
    public static long decodeVarint(byte[] buffer, int length, boolean unset) {
        long result = buffer[0] & 0xFF;
        if (unset) {
            // Clear the length marker bit.
            result &= ~MASKS[length - 1];
        }
        for (int i = 1; i < length; i++) {
            result = (result << 8) | (buffer[i] & 0xFF);
        }
        return result;
    }
    public VarintReader() {
        this.buffer = new byte[8];
    }

    public final long read(ByteSource source, boolean byShortName, boolean hasDynamicCheck, int maxLength) {
        if (state == 0) {
            boolean readOk = source.readFully(buffer, 0, 1, byShortName);
            if (!readOk) {
                // -1 means the first byte could not be read; state stays 0.
                return -1;
            }
            length = findLength(buffer[0] & 0xFF);
            if (length == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            // If reading the remaining bytes throws, state stays 1, so the next call reuses the
            // length and the first byte already in buffer.
            state = 1;
        }
        // A length above maxLength returns -2 and resets state without reading the remaining
        // bytes.
        if (length > maxLength) {
            state = 0;
            return -2;
        }
        if (length != 1) {
            source.readFully(buffer, 1, length - 1, false);
        }
        state = 0;
        return decodeVarint(buffer, length, hasDynamicCheck);
    }
}
