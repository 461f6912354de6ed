package app.anim.parse;

import json.JsonParseException;
import json.JsonTokenReader;

/** Reads a number as a Float, times scale. */
public final class FloatParser implements ValueParser {
    public static final FloatParser INSTANCE = new FloatParser();

    @Override
    public Object parse(JsonTokenReader reader, float scale) throws JsonParseException {
        return ValueParsers.valueOf(reader) * scale;
    }
}
