package app.strings;

import android.content.Context;

public final class ParamsBuilder {
    private ParamsBuilder() {
    }

    /** Appends the string resource to the builder and returns the whole text. */
    public static String appendString(Context context, int resId, StringBuilder builder) {
        return builder.append(context.getString(resId)).toString();
    }

    /** The prefix followed by the number: join(-2, "negative size: ") gives "negative size: -2". */
    public static String join(int value, String prefix) {
        return prefix + value;
    }
}
