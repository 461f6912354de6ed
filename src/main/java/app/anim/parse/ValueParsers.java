/*
 * Low-level readers shared by the value parsers. valueOf reduces a number or an array to one
 * float. parsePoint builds a scaled PointF from either the array or the object form, using valueOf
 * for each object field.
 */
package app.anim.parse;

import android.graphics.PointF;

import json.JsonParseException;
import json.JsonTokenReader;

/** Reads numbers and points the way the animation JSON writes them. */
public final class ValueParsers {
    private ValueParsers() {
    }

    /** A number, or the first number of an array. */
    public static float valueOf(JsonTokenReader reader) throws JsonParseException {
        if (reader.peek() != JsonTokenReader.Token.BEGIN_ARRAY) {
            return (float) reader.nextDouble();
        }
        reader.beginArray();
        float value = (float) reader.nextDouble();
        // Only the first element is kept; the rest are skipped so the reader ends up past the
        // closing bracket.
        while (reader.hasNext()) {
            reader.skipValue();
        }
        reader.endArray();
        return value;
    }

    /** A point written as [x, y] or as {"x": .., "y": ..}, scaled. */
    public static PointF parsePoint(JsonTokenReader reader, float scale) throws JsonParseException {
        // In the object form, a missing "x" or "y" key leaves that coordinate at 0.
        float x = 0;
        float y = 0;
        // The array form takes the first two numbers as x and y and skips any extra entries. For
        // example, [3, 4] with scale 2 gives (6, 8).
        if (reader.peek() == JsonTokenReader.Token.BEGIN_ARRAY) {
            reader.beginArray();
            x = (float) reader.nextDouble();
            y = (float) reader.nextDouble();
            while (reader.hasNext()) {
                reader.skipValue();
            }
            reader.endArray();
        } else {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("x")) {
                    x = valueOf(reader);
                } else if (name.equals("y")) {
                    y = valueOf(reader);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        return new PointF(x * scale, y * scale);
    }
}
