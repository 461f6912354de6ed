/*
 * Builds animatable keyframe collections from JSON. Each helper hands the reader to
 * InteractionListener.parseKeyframes with a scale factor, a per-value parser and a flag, then
 * wraps the returned list in the matching animatable type. Dp-scaled values take their factor from
 * ScreenMetrics.dpScale(), while plain floats, ints and gradients use 1.0. Gradient keyframes get
 * a second pass so both ends of each keyframe share the same stop positions. The class is also a
 * ValueParser of its own, and it reads every value as a point.
 */
package app.anim.parse;

import animatable.AnimatableGradientKeyframes;
import animatable.AnimatableIntKeyframes;
import animatable.AnimatableKeyframes;
import animatable.AnimatableScaledKeyframes;
import composition.Composition;
import gradient.GradientStops;
import json.JsonBufferReader;
import json.JsonParseException;
import json.JsonTokenReader;
import keyframe.Keyframe;
import screen.ScreenMetrics;

import java.util.ArrayList;
import java.util.Arrays;

public final class FloatKeyframeParsers implements ValueParser {
   /**
    * Shared instance; the class holds no other fields, so one object serves every caller.
    */
   public static final FloatKeyframeParsers INSTANCE = new FloatKeyframeParsers();

   public static AnimatableKeyframes parseFloatKeyframes(JsonBufferReader reader, Composition composition) throws JsonParseException {
      return new AnimatableKeyframes(0, InteractionListener.parseKeyframes(reader, composition, 1.0F, FloatParser.INSTANCE, false));
   }

   public static AnimatableScaledKeyframes parseScaledKeyframes(JsonTokenReader reader, Composition composition, boolean scaled) throws JsonParseException {
      float scale;
      // When scaled is false the factor is 1.0, so values pass through unchanged.
      if (scaled) {
         scale = ScreenMetrics.dpScale();
      } else {
         scale = 1.0F;
      }

      return new AnimatableScaledKeyframes(InteractionListener.parseKeyframes(reader, composition, scale, ScaledFloatParser.INSTANCE, false));
   }

   public static AnimatableGradientKeyframes parseGradientKeyframes(JsonBufferReader reader, Composition composition, int colorCount) throws JsonParseException {
      GradientParser parser = new GradientParser();
      // colorCount is set on the GradientParser before parsing starts, so every keyframe value is
      // read with it.
      parser.colorCount = colorCount;
      ArrayList keyframes = InteractionListener.parseKeyframes(reader, composition, 1.0F, parser, false);

      for(int index = 0; index < keyframes.size(); ++index) {
         Keyframe keyframe = (Keyframe)keyframes.get(index);
         GradientStops start = (GradientStops)keyframe.startValue;
         GradientStops end = (GradientStops)keyframe.endValue;
         // Keyframes that are missing either end are written back as they were.
         if (start != null && end != null) {
            float[] startPositions = start.positions;
            float[] endPositions = end.positions;
            // Only a length mismatch triggers the merge; two position lists of equal length but
            // with different values pass through untouched.
            if (startPositions.length != endPositions.length) {
               // merge both position sets into one sorted array without duplicates
               int total = startPositions.length + endPositions.length;
               float[] merged = new float[total];
               System.arraycopy(startPositions, 0, merged, 0, startPositions.length);
               System.arraycopy(endPositions, 0, merged, startPositions.length, endPositions.length);
               Arrays.sort(merged);
               // NaN never equals any float, so the first sorted value is always kept. Example:
               // start [0, 0.5, 1] and end [0, 1] sort to [0, 0, 0.5, 1, 1] and compact to [0,
               // 0.5, 1], with count 3.
               float last = Float.NaN;
               int count = 0;

               for(int i = 0; i < total; ++i) {
                  float value = merged[i];
                  if (value != last) {
                     merged[count] = value;
                     ++count;
                     last = merged[i];
                  }
               }

               float[] positions = Arrays.copyOfRange(merged, 0, count);
               GradientStops newStart = start.withPositions(positions);
               GradientStops newEnd = end.withPositions(positions);
               // The replacement keyframe takes the two new stop sets and the old start frame.
               keyframe = new Keyframe<>(newStart, newEnd);
               // The list still holds the original keyframe at this index, because the set below
               // has not run yet.
               keyframe.startFrame = ((Keyframe)keyframes.get(index)).startFrame;
            }
         }

         keyframes.set(index, keyframe);
      }

      return new AnimatableGradientKeyframes(0, keyframes);
   }

   public static AnimatableIntKeyframes parseIntKeyframes(JsonTokenReader reader, Composition composition) throws JsonParseException {
      return new AnimatableIntKeyframes(0, InteractionListener.parseKeyframes(reader, composition, 1.0F, IntParser.INSTANCE, false));
   }

   public static AnimatableKeyframes parsePixelKeyframes(JsonBufferReader reader, Composition composition) throws JsonParseException {
      // Unlike the other helpers, this one passes 1 to the wrapper and true to parseKeyframes, and
      // it reads values with PointParser at dp scale.
      return new AnimatableKeyframes(1, InteractionListener.parseKeyframes(reader, composition, ScreenMetrics.dpScale(), PointParser.INSTANCE, true));
   }

   @Override
   public Object parse(JsonTokenReader reader, float scale) throws JsonParseException {
      // Every value is read as a point with the given scale, whatever token comes next.
      return ValueParsers.parsePoint(reader, scale);
   }
}
