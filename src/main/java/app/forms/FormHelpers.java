package app.forms;

import android.widget.TextView;

import java.util.List;

/** Helpers of the screens' dynamic forms. */
public final class FormHelpers {
    private FormHelpers() {
    }

    /**
     * Marks the field with prefix + label as its error and hands back the form field at index,
     * whose key the caller uses to focus it.
     */
    public static <T> T setErrorAndGet(StringBuilder prefix, String label, TextView field, List<T> fields, int index) {
        field.setError(prefix.append(label).toString());
        return fields.get(index);
    }

    public static String concat(String first, String separator, String last) {
        return first + separator + last;
    }
}
