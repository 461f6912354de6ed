package app.strings;

import android.content.Context;

public final class ParamsBuilder {
    private ParamsBuilder() {
    }

    /** Appends the string resource to the builder and returns the whole text. */
    public static String appendString(Context context, int resId, StringBuilder builder) {
        return builder.append(context.getString(resId)).toString();
    }
}
