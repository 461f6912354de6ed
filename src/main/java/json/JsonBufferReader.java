/*
 * Adapts Android's JsonReader to the JsonTokenReader contract, so callers see only
 * JsonParseException. Each method forwards to the wrapped reader and turns any IOException into a
 * JsonParseException. Callers use the usual pull-parsing order: peek or hasNext before consuming a
 * token, and beginObject/endObject and beginArray/endArray in matching pairs.
 */
package json;

import android.util.JsonReader;

import java.io.IOException;
import java.io.Reader;

/** A {@link JsonTokenReader} over a character stream, read with Android's JsonReader. */
public final class JsonBufferReader extends JsonTokenReader {
    private final JsonReader reader;

    public JsonBufferReader(Reader in) {
        reader = new JsonReader(in);
    }

    /**
     * A JsonParseException passes through unchanged, keeping its message and cause. Any other
     * IOException is wrapped, with its message and itself as the cause.
     */
    private static JsonParseException fail(IOException e) {
        return e instanceof JsonParseException ? (JsonParseException) e : new JsonParseException(e.getMessage(), e);
    }

    @Override
    public Token peek() throws JsonParseException {
        try {
            // Maps by constant name, which relies on Token declaring the same names as Android's
            // JsonToken; a name missing from Token would make valueOf throw
            // IllegalArgumentException.
            return Token.valueOf(reader.peek().name());
        } catch (IOException e) {
            throw fail(e);
        }
    }

    @Override
    public void beginArray() throws JsonParseException {
        try {
            reader.beginArray();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    @Override
    public void endArray() throws JsonParseException {
        try {
            reader.endArray();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    @Override
    public void beginObject() throws JsonParseException {
        try {
            reader.beginObject();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    @Override
    public void endObject() throws JsonParseException {
        try {
            reader.endObject();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    @Override
    public boolean hasNext() throws JsonParseException {
        try {
            return reader.hasNext();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    @Override
    public String nextName() throws JsonParseException {
        try {
            return reader.nextName();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    @Override
    public double nextDouble() throws JsonParseException {
        try {
            // Android's reader throws NumberFormatException for a value it cannot parse as a
            // number, so both exceptions are caught and wrapped directly rather than through fail.
            return reader.nextDouble();
        } catch (IOException | NumberFormatException e) {
            throw new JsonParseException(e.getMessage(), e);
        }
    }

    @Override
    public void skipValue() throws JsonParseException {
        try {
            reader.skipValue();
        } catch (IOException e) {
            throw fail(e);
        }
    }
}
