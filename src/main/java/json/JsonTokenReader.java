package json;

import java.util.Arrays;

/** Reads a JSON document token by token. */
public abstract class JsonTokenReader {
    public enum Token {
        BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT
    }

    /** A fixed list of names that selectName picks from. */
    public static final class Names {
        final String[] names;

        private Names(String[] names) {
            this.names = names;
        }

        public static Names of(String[] names) {
            return new Names(Arrays.copyOf(names, names.length));
        }
    }

    public abstract Token peek() throws JsonParseException;

    public abstract void beginArray() throws JsonParseException;

    public abstract void endArray() throws JsonParseException;

    public abstract void beginObject() throws JsonParseException;

    public abstract void endObject() throws JsonParseException;

    public abstract boolean hasNext() throws JsonParseException;

    public abstract String nextName() throws JsonParseException;

    public abstract double nextDouble() throws JsonParseException;

    public abstract void skipValue() throws JsonParseException;

    /** Reads the next name and gives its index in names, or -1 if it is not there. */
    public int selectName(Names names) throws JsonParseException {
        String name = nextName();
        for (int i = 0; i < names.names.length; i++) {
            if (names.names[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
