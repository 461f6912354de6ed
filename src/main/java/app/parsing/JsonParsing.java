package app.parsing;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Reads JSON into objects, one parser per kind of object. */
public final class JsonParsing {
    private JsonParsing() {
    }

    /** Reads one JSON object into a value. */
    public interface ObjectParser {
        Object parse(JsonReader reader) throws IOException;
    }

    /** Reads a JSON array whose items the parser reads one by one. */
    public static List<Object> parseArray(JsonReader reader, ObjectParser parser) throws IOException {
        List<Object> items = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            items.add(parser.parse(reader));
        }
        reader.endArray();
        return items;
    }
}
