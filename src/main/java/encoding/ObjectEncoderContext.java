package encoding;

/** The context an {@link ObjectEncoder} writes its fields to. */
public interface ObjectEncoderContext {
}
