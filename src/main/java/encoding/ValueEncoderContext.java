package encoding;

import java.io.IOException;

/** The context a {@link ValueEncoder} adds its value to. */
public interface ValueEncoderContext {

  /** Adds a String value. */
  ValueEncoderContext add(String value) throws IOException;

  /** Adds a boolean value. */
  ValueEncoderContext add(boolean value) throws IOException;
}
