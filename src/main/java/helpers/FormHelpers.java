package helpers;

import android.widget.TextView;

import com.hbb20.CountryCodePicker;

import java.util.List;

/**
 * Small steps the dynamic forms share.
 */
public final class FormHelpers {
    private FormHelpers() {
    }

    /** Marks the field with the prefix followed by the field's name, and returns fields[index]. */
    public static <T> T setErrorAndGet(StringBuilder prefix, String name, TextView field, List<T> fields, int index) {
        prefix.append(name);
        field.setError(prefix.toString());
        return fields.get(index);
    }

    /** The prefix (e.g. "+") followed by the picker's selected dial code, e.g. "+91". */
    public static String appendCountryCode(CountryCodePicker picker, StringBuilder prefix) {
        prefix.append(picker.getSelectedCountryCode());
        return prefix.toString();
    }

    /** first, separator and last joined, e.g. a bucket name, "/" and its suffix. */
    public static String concat(String first, String separator, String last) {
        return first + separator + last;
    }
}
