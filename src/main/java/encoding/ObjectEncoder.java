package encoding;

import com.google.firebase.encoders.ObjectEncoderContext;

/** An {@link Encoder} that writes to an {@link ObjectEncoderContext}. */
public interface ObjectEncoder<T> extends Encoder<T, ObjectEncoderContext> {}
