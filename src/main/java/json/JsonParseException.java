package json;

import java.io.IOException;

/** JSON that cannot be read: malformed, or not what the reader expected. */
public class JsonParseException extends IOException {
    public JsonParseException(String message) {
        super(message);
    }

    public JsonParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
