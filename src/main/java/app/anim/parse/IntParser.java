package app.anim.parse;

import json.JsonParseException;
import json.JsonTokenReader;

/** Reads a number times scale, rounded to an Integer. */
public final class IntParser implements ValueParser {
    public static final IntParser INSTANCE = new IntParser();

    @Override
    public Object parse(JsonTokenReader reader, float scale) throws JsonParseException {
        return Math.round(ValueParsers.valueOf(reader) * scale);
    }
}
