package helpers;

import android.widget.EditText;

import com.hbb20.CountryCodePicker;

import java.util.List;

/**
 * Small steps the dynamic forms share.
 */
public final class FormHelpers {
    private FormHelpers() {
    }

    /** Marks the field with the prefix followed by the field's name, and returns fields[index]. */
    public static <T> T setErrorAndGet(StringBuilder prefix, String name, EditText field, List<T> fields, int index) {
        prefix.append(name);
        field.setError(prefix.toString());
        return fields.get(index);
    }

    /** The prefix (e.g. "+") followed by the picker's selected dial code, e.g. "+91". */
    public static String appendCountryCode(CountryCodePicker picker, StringBuilder prefix) {
        prefix.append(picker.getSelectedCountryCode());
        return prefix.toString();
    }
}
