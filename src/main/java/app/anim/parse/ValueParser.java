package app.anim.parse;

import json.JsonParseException;
import json.JsonTokenReader;

/** Reads one animated value, multiplied by scale where it is a length. */
public interface ValueParser {
    Object parse(JsonTokenReader reader, float scale) throws JsonParseException;
}
