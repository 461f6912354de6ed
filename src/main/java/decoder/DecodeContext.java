package decoder;

import java.nio.ByteBuffer;

/** The input a metadata decoder reads: the buffer holding one sample's bytes. */
public class DecodeContext {
    public ByteBuffer data;
}
