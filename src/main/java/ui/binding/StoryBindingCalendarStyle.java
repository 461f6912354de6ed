package ui.binding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;

import resources.AttributeResolver;
import resources.StyledResources;
import app.styleables.StyleableAttrs;

/**
 * The Context constructor of StoryBinding (only its name follows this
 * file): it is material's date-picker calendar style, built through CalendarItemStyle, a
 * package-private class of material 1.4.0. Nothing in the app calls it; the build leaves this
 * file out (build/cannot-compile.txt).
 */
final class StoryBindingCalendarStyle {
  /**
   * Loads the item styles from the context's theme.
   */
  public StoryBindingCalendarStyle(Context context) {
    // The indices read below are positions in StyleableAttrs.ATTR_SET_17. getResourceId returns 0
    // when an attribute is unset.
    TypedArray a =
            context.obtainStyledAttributes(
                    AttributeResolver.resolve(context, 2130969659,
                            com.google.android.material.datepicker.i_2.class.getCanonicalName()).data,
                    StyleableAttrs.ATTR_SET_17);

    this.header =
            com.google.android.material.datepicker.b_2.a(
                    context, a.getResourceId(4, 0));
    this.root =
            com.google.android.material.datepicker.b_2.a(
                    context, a.getResourceId(2, 0));
    this.progressBar =
            com.google.android.material.datepicker.b_2.a(
                    context, a.getResourceId(3, 0));
    this.thumbnail =
            com.google.android.material.datepicker.b_2.a(
                    context, a.getResourceId(5, 0));
    // Read before recycle, because the TypedArray cannot be used afterwards.
    ColorStateList foregroundColor =
            StyledResources.getColorStateList(context, a, 7);
    this.player =
            com.google.android.material.datepicker.b_2.a(
                    context, a.getResourceId(9, 0));
    this.progressView =
            com.google.android.material.datepicker.b_2.a(
                    context, a.getResourceId(8, 0));
    this.avatar =
            com.google.android.material.datepicker.b_2.a(
                    context, a.getResourceId(10, 0));
    // Here paint holds a Paint; in the other constructors the same field holds a TextView.
    paint = new Paint();
    ((Paint) paint).setColor(foregroundColor.getDefaultColor());
    // Must come after the last read from a.
    a.recycle();
  }
}
