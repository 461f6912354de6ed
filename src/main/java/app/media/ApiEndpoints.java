package app.media;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.parsing.JsonParsing;

/**
 * Reads one JSON object, such as a stack frame of a thread record, into a map of its fields in
 * the order they come. Nested objects and arrays become maps and lists; numbers stay text.
 */
public final class ApiEndpoints implements JsonParsing.ObjectParser {
    public final int type;

    public ApiEndpoints(int type) {
        this.type = type;
    }

    @Override
    public Object parse(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT:
                Map<String, Object> fields = new LinkedHashMap<>();
                reader.beginObject();
                while (reader.hasNext()) {
                    fields.put(reader.nextName(), parse(reader));
                }
                reader.endObject();
                return fields;
            case BEGIN_ARRAY:
                List<Object> items = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()) {
                    items.add(parse(reader));
                }
                reader.endArray();
                return items;
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            default:
                return reader.nextString();
        }
    }
}
