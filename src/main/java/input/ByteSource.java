package input;

/** A source that VarintReader reads whole byte runs from. */
public interface ByteSource {
    /**
     * Reads length bytes into target at offset. Returns false if the input ended before the
     * first byte and allowEndOfInput is set.
     */
    boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput);
}
