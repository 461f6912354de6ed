package app.util3;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps the value at 999999 and refuses text that does not parse. Input is checked as if placed
 * into the old text at the cursor, replacing any selected text.
 */
public final class MaxValueInputFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Merge old value with new input
            String newVal = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());

            // Convert to double for comparison
            double input = Double.parseDouble(AppUtils.toDecimalString(newVal));

            // Allow if <= 999999
            if (input <= 999999) {
                return null; // keep input as is
            }
        } catch (NumberFormatException e) {
            // ignore invalid numbers
        }
        return ""; // reject input if > 999999 or invalid
    }
}
