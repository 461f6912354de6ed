package encoding;

/** An {@link Encoder} that writes to a {@link ValueEncoderContext}. */
public interface ValueEncoder<T> extends Encoder<T, ValueEncoderContext> {}
