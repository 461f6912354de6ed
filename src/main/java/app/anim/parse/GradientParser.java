package app.anim.parse;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import gradient.GradientStops;
import json.JsonParseException;
import json.JsonTokenReader;

/**
 * Reads a gradient written as one array: colorCount stops of position, red, green, blue (each 0
 * to 1), then optional opacity stops of position and alpha. An opacity stop at a colour stop's
 * position sets that colour's alpha.
 */
public final class GradientParser implements ValueParser {
    public int colorCount;

    @Override
    public Object parse(JsonTokenReader reader, float scale) throws JsonParseException {
        List<Float> numbers = new ArrayList<>();
        boolean isArray = reader.peek() == JsonTokenReader.Token.BEGIN_ARRAY;
        if (isArray) {
            reader.beginArray();
        }
        while (reader.hasNext()) {
            numbers.add((float) reader.nextDouble());
        }
        if (isArray) {
            reader.endArray();
        }
        float[] positions = new float[colorCount];
        int[] colors = new int[colorCount];
        for (int i = 0; i < colorCount && i * 4 + 3 < numbers.size(); i++) {
            positions[i] = numbers.get(i * 4);
            colors[i] = Color.rgb(
                    Math.round(numbers.get(i * 4 + 1) * 255),
                    Math.round(numbers.get(i * 4 + 2) * 255),
                    Math.round(numbers.get(i * 4 + 3) * 255));
        }
        for (int j = colorCount * 4; j + 1 < numbers.size(); j += 2) {
            for (int i = 0; i < colorCount; i++) {
                if (positions[i] == numbers.get(j)) {
                    int alpha = Math.round(numbers.get(j + 1) * 255);
                    colors[i] = Color.argb(alpha, Color.red(colors[i]), Color.green(colors[i]), Color.blue(colors[i]));
                }
            }
        }
        return new GradientStops(positions, colors);
    }
}
