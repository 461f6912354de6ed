/*
 * Input filter for a quantity field that works out the whole number an edit would produce and
 * clamps it to a minimum and an optional maximum. It then rewrites the edit so that the field
 * shows the clamped value. filter computes the value and stores it in lastValue; replacementFor
 * turns it back into the text to insert.
 */
package app.diamond.ui;

import android.text.InputFilter;
import android.text.Spanned;

import app.util3.AppLogger;
import app.util3.AppSession;
import app.util3.AppUtils;

public final class StepperInputFilter
  implements InputFilter
{
  public final int minQuantity;
  public final int maxQuantity;
  public final boolean hasMaxQuantity;
  public boolean editedByUser = false;
  public boolean valueIncreased;
  public int lastValue = Integer.MIN_VALUE;
  public final boolean ignoreMax;

  public StepperInputFilter(int minQuantity) {
    this.maxQuantity = -1;
    this.hasMaxQuantity = false;
    this.ignoreMax = false;
    this.minQuantity = minQuantity;
  }

  public StepperInputFilter(int minQuantity, int maxQuantity) {
    this.ignoreMax = false;
    this.minQuantity = minQuantity;
    this.maxQuantity = maxQuantity;
    this.hasMaxQuantity = true;
  }

  /**
   * Sets ignoreMax, so filter never applies the maximum given here.
   */
  public StepperInputFilter(int minQuantity, int maxQuantity, boolean hasMaxQuantity) {
    this.minQuantity = minQuantity;
    this.maxQuantity = maxQuantity;
    this.hasMaxQuantity = hasMaxQuantity;
    this.ignoreMax = true;
  }

  // Parses the full resulting text and returns the part of the adjusted quantity that replaces the edited range
  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    int parsedValue;
    int newValue = 0;
    try {
      String oldString = dest.subSequence(0, dstart).toString();
      String newString = oldString + source + dest.subSequence(dend, dest.length());
      AppLogger.logDebug("Stepper_INPUT_parsed", (parsedValue = Integer.parseInt(AppUtils.toSignedIntegerString(newString))) + "");

      this.valueIncreased = (parsedValue > this.lastValue);
    } catch (Exception e) {
      e.printStackTrace();
      // Returning an empty string drops the inserted text, while the replaced range of dest is
      // still removed.
      return "";
    }

    try {
      // Without allow_lessthan_moq, a value below the minimum rises to it unless editedByUser is
      // set and the value did not grow; newValue then stays 0. With the setting, values below 1
      // become 1 only while editedByUser is false.
      if (this.minQuantity > parsedValue) {
        if (!(AppSession.getInstance()).settings.get("allow_lessthan_moq").equalsIgnoreCase("Yes")) {
          if (!this.editedByUser || this.valueIncreased) {
            newValue = this.minQuantity;
          }
        } else if (1 > parsedValue) {
          if (!this.editedByUser) {
            newValue = 1;
          }
        } else {
          newValue = parsedValue;
        }
      } else {
        newValue = parsedValue;
      }
      if (this.hasMaxQuantity && this.maxQuantity < newValue && !this.ignoreMax) {
        newValue = this.maxQuantity;
      }
      this.lastValue = newValue;
      return replacementFor(dest.subSequence(0, dstart).toString(), dest.subSequence(dend, dest.length()).toString(), "" + newValue, dest.subSequence(dstart, dend));
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

  // Returns the text that turns prefix + result + suffix into target, or keeps the old range if that cannot be done
  private static CharSequence replacementFor(String prefix, String suffix, String target, CharSequence kept) {
    // Typing "0" after "12" with maximum 100 gives target "100", which does not start with "12",
    // so the empty old range is returned and "12" stays; typing "3" into an empty field with
    // minimum 5 returns "5".
    if (target.length() >= prefix.length() + suffix.length() && target.startsWith(prefix) && target.endsWith(suffix)) {
      return target.substring(prefix.length(), target.length() - suffix.length());
    }
    return kept;
  }
}
