/*
 * Reads one point from JSON in any of three forms: an array, an object, or a bare run of numbers.
 * Both coordinates are multiplied by the given scale.
 */
package app.anim.parse;

import android.graphics.PointF;

import json.JsonParseException;
import json.JsonTokenReader;

public final class PointParser implements ValueParser {
   public static final PointParser INSTANCE = new PointParser();

   @Override
   public final Object parse(JsonTokenReader reader, float scale) throws JsonParseException {
      JsonTokenReader.Token token = reader.peek();
      if (token == JsonTokenReader.Token.BEGIN_ARRAY) {
         return ValueParsers.parsePoint(reader, scale);
      } else if (token == JsonTokenReader.Token.BEGIN_OBJECT) {
         return ValueParsers.parsePoint(reader, scale);
      } else if (token == JsonTokenReader.Token.NUMBER) {
         // Java evaluates arguments left to right, so the first number becomes x and the second y.
         // With 3 and 4 at scale 2 this gives (6, 8).
         PointF point = new PointF((float)reader.nextDouble() * scale, (float)reader.nextDouble() * scale);

         while(true) {
            if (!reader.hasNext()) {
               return point;
            }

            // Any values after the first two are skipped and dropped, up to the end of the
            // enclosing container.
            reader.skipValue();
         }
      } else {
         // Strings, booleans and nulls raise IllegalArgumentException rather than
         // JsonParseException.
         throw new IllegalArgumentException("Cannot convert json to point. Next token is " + token);
      }
   }
}
