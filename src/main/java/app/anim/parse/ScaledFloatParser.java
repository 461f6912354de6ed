package app.anim.parse;

import json.JsonParseException;
import json.JsonTokenReader;

/** Reads a length as a Float in the scale given, such as the screen's dp scale. */
public final class ScaledFloatParser implements ValueParser {
    public static final ScaledFloatParser INSTANCE = new ScaledFloatParser();

    @Override
    public Object parse(JsonTokenReader reader, float scale) throws JsonParseException {
        return FloatParser.INSTANCE.parse(reader, scale);
    }
}
