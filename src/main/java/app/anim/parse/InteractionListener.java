/*
 * Turns an animated property into a list of keyframes. parseKeyframes walks the outer object and
 * hands either a static value or each keyframe object to parseKeyframe; both read values through
 * the given ValueParser. A final pass fills any missing end value from the next keyframe's start,
 * so the list must stay in file order.
 */
package app.anim.parse;

import java.util.ArrayList;

import composition.Composition;
import json.JsonParseException;
import json.JsonTokenReader;
import keyframe.Keyframe;

/**
 * Reads an animated property, {"k": value} or {"k": [keyframe, ...]}, into keyframes. A keyframe
 * is {"t": start frame, "s": start value, "e": end value, "h": 1 to hold}; one without an end
 * value ends where the next one starts. A plain value gives one keyframe that stays put.
 */
public final class InteractionListener {
    private InteractionListener() {
    }

    public static ArrayList<Keyframe<Object>> parseKeyframes(JsonTokenReader reader, Composition composition,
            float scale, ValueParser parser, boolean multiDimensional) throws JsonParseException {
        ArrayList<Keyframe<Object>> keyframes = new ArrayList<>();
        reader.beginObject();
        while (reader.hasNext()) {
            // Keys other than "k" are skipped. If "k" appears twice, the keyframes from both are
            // appended to the same list.
            if (!reader.nextName().equals("k")) {
                reader.skipValue();
                continue;
            }
            // A non-array value, such as one number or a point object, becomes a single keyframe
            // whose start and end are the same object.
            if (reader.peek() != JsonTokenReader.Token.BEGIN_ARRAY) {
                Object value = parser.parse(reader, scale);
                keyframes.add(new Keyframe<>(value, value));
                continue;
            }
            reader.beginArray();
            if (reader.peek() == JsonTokenReader.Token.NUMBER) {
                // An array of numbers is one static value, such as a point.
                Object value = parser.parse(reader, scale);
                keyframes.add(new Keyframe<>(value, value));
                while (reader.hasNext()) {
                    reader.skipValue();
                }
            } else {
                while (reader.hasNext()) {
                    keyframes.add(parseKeyframe(reader, scale, parser));
                }
            }
            reader.endArray();
        }
        reader.endObject();
        for (int i = 0; i < keyframes.size(); i++) {
            Keyframe<Object> keyframe = keyframes.get(i);
            if (keyframe.endValue == null) {
                // For example, keyframes at frames 0 and 10 without "e" give the first one the
                // second's start as its end. The last keyframe has no successor, so it ends on its
                // own start value.
                keyframe.endValue = i + 1 < keyframes.size() ? keyframes.get(i + 1).startValue : keyframe.startValue;
            }
        }
        return keyframes;
    }

    private static Keyframe<Object> parseKeyframe(JsonTokenReader reader, float scale, ValueParser parser)
            throws JsonParseException {
        float startFrame = 0;
        Object start = null;
        Object end = null;
        boolean hold = false;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "t":
                    startFrame = (float) reader.nextDouble();
                    break;
                case "s":
                    start = parser.parse(reader, scale);
                    break;
                case "e":
                    end = parser.parse(reader, scale);
                    break;
                case "h":
                    // Only exactly 1 counts as hold; 0 or any other number leaves the keyframe
                    // interpolating.
                    hold = reader.nextDouble() == 1;
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        // A held keyframe ignores any "e" and ends on its start value. A missing "t" leaves
        // startFrame at 0.
        Keyframe<Object> keyframe = new Keyframe<>(start, hold ? start : end);
        keyframe.startFrame = startFrame;
        return keyframe;
    }
}
