package urls;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import theme.ThemeColors;

/**
 * The small string, url and view helpers the screens share: an endpoint url is the builder that
 * already holds the base url plus the endpoint path; the other helpers join strings, tag, size,
 * colour and inflate views.
 */
public final class UrlBuilder {
    private UrlBuilder() {}

    /** The url of an endpoint: builder (base url already in it) + path. The config only says whose base it is. */
    public static String build(Object config, StringBuilder builder, String path) {
        return builder.append(path).toString();
    }
    public static String buildUrl(Object config, StringBuilder builder, String path) { return build(config, builder, path); }
    public static String buildApiUrl(Object config, StringBuilder builder, String path) { return build(config, builder, path); }
    public static String appendPath(Object config, StringBuilder builder, String path) { return build(config, builder, path); }
    public static String buildEndpoint(Object config, StringBuilder builder, String path) { return build(config, builder, path); }

    /** first + second. */
    public static String concat(String first, String second) { return first + second; }
    public static String build(String base, String path) { return concat(base, path); }
    public static String buildUrl(String base, String path) { return concat(base, path); }
    public static String appendPath(String base, String path) { return concat(base, path); }
    public static String append(String first, String second) { return concat(first, second); }
    public static String appendSuffix(String first, String second) { return concat(first, second); }
    public static String combine(String first, String second) { return concat(first, second); }
    public static String join(String first, StringBuilder second) { return first + second; }
    public static String join(String first, String second) { return concat(first, second); }

    /** A builder holding first + second + third, for the caller to go on appending. */
    public static StringBuilder joinWithSeparator(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    /** The builder with first and second appended, as a string. */
    public static String join(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
    public static String appendPath(StringBuilder builder, String first, String second) { return join(builder, first, second); }
    public static String appendAll(StringBuilder builder, String first, String second) { return join(builder, first, second); }
    public static String appendToString(StringBuilder builder, String first, String second) { return join(builder, first, second); }
    public static String appendAndToString(StringBuilder builder, String first, String second) { return join(builder, first, second); }
    public static String appendJoined(StringBuilder builder, String first, String second) { return join(builder, first, second); }
    public static String joinLines(StringBuilder builder, String first, String second) { return join(builder, first, second); }
    public static String joinWith(StringBuilder builder, String first, String second) { return join(builder, first, second); }
    public static String buildWithSuffix(StringBuilder builder, String first, String second) { return join(builder, first, second); }
    public static String buildFileName(StringBuilder builder, String first, String second) { return join(builder, first, second); }
    public static String buildPath(StringBuilder builder, String first, String second) { return join(builder, first, second); }

    /** The builder with a number and a closing character appended. */
    public static String appendDelimited(StringBuilder builder, int value, char end) {
        return builder.append(value).append(end).toString();
    }
    public static String appendIntAndChar(StringBuilder builder, int value, char end) { return appendDelimited(builder, value, end); }

    /** prefix + first + middle + second + suffix, e.g. "Minimum 6 or maximum 10 characters required". */
    public static String buildRangeError(int first, int second, String prefix, String middle, String suffix) {
        return prefix + first + middle + second + suffix;
    }

    /** A map of two request parameters. */
    public static HashMap<String, String> mapOf(String key1, String value1, String key2, String value2) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }
    public static HashMap<String, String> paramsOf(String key1, String value1, String key2, String value2) {
        return mapOf(key1, value1, key2, value2);
    }
    public static HashMap<String, String> buildParams(String key1, String value1, String key2, String value2) {
        return mapOf(key1, value1, key2, value2);
    }
    /** A map of one request parameter. */
    public static HashMap<String, String> mapOf(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
    public static HashMap<String, String> paramsOf(String key, String value) { return mapOf(key, value); }
    public static HashMap<String, String> newMap(String key, String value) { return mapOf(key, value); }
    public static HashMap<String, String> hashMapOf(String key, String value) { return mapOf(key, value); }
    public static HashMap<String, String> createParams(String key, String value) { return mapOf(key, value); }
    public static HashMap<String, String> createParamMap(String key, String value) { return mapOf(key, value); }
    public static HashMap<String, String> singleEntryMap(String key, String value) { return mapOf(key, value); }

    /** Tags a view with builder + key + index + suffix (the key its form reads it back by). */
    public static void tagView(StringBuilder builder, String key, int index, String suffix, View view) {
        builder.append(key).append(index).append(suffix);
        view.setTag(builder.toString());
    }
    public static void applyKey(StringBuilder builder, String key, int index, String suffix, View view) { tagView(builder, key, index, suffix, view); }
    public static void applyTag(StringBuilder builder, String key, int index, String suffix, View view) { tagView(builder, key, index, suffix, view); }
    public static void applySpinnerTag(StringBuilder builder, String key, int index, String suffix, View view) { tagView(builder, key, index, suffix, view); }
    public static void tagSpinner(StringBuilder builder, String key, int index, String suffix, View view) { tagView(builder, key, index, suffix, view); }

    /** Shows builder + text + suffix in the view, read as HTML (the suffix is often a red required marker). */
    public static void setJoinedText(StringBuilder builder, String text, String suffix, TextView view) {
        view.setText(Html.fromHtml(builder.append(text).append(suffix).toString(), Html.FROM_HTML_MODE_LEGACY));
    }
    public static void appendLabel(StringBuilder builder, String text, String suffix, TextView view) { setJoinedText(builder, text, suffix, view); }
    public static void appendLabelToView(StringBuilder builder, String text, String suffix, TextView view) { setJoinedText(builder, text, suffix, view); }
    public static void setHtmlText(StringBuilder builder, String text, String suffix, TextView view) { setJoinedText(builder, text, suffix, view); }

    /** A form label: its layout, its theme colour and its opacity. */
    public static void styleLabel(TextView view, ViewGroup.LayoutParams params, String colorKey, float alpha) {
        view.setLayoutParams(params);
        view.setTextColor(ThemeColors.getColor(colorKey));
        view.setAlpha(alpha);
    }

    /** Layout params of the given width and height, with margins. */
    public static LinearLayout.LayoutParams newLinearParams(int width, int height) { return new LinearLayout.LayoutParams(width, height); }
    public static LinearLayout.LayoutParams marginParams(int width, int height) { return newLinearParams(width, height); }
    public static LinearLayout.LayoutParams marginLayoutParams(int width, int height) { return newLinearParams(width, height); }
    public static LinearLayout.LayoutParams createMarginParams(int width, int height) { return newLinearParams(width, height); }

    /** prefix + value, the value as Java writes a double (1234.5 gives "1234.5"). */
    public static String format(String prefix, double value) { return prefix + value; }
    public static String formatAmount(String prefix, double value) { return format(prefix, value); }
    public static void appendText(StringBuilder builder, String text, String suffix, TextView view) { setJoinedText(builder, text, suffix, view); }
    public static void setFormattedText(StringBuilder builder, String text, String suffix, TextView view) { setJoinedText(builder, text, suffix, view); }

    /** Gives a field its share of a row (width, height, weight) and its text size. */
    public static void applyWeightedLayout(int width, int height, float weight, TextView view, float textSize) {
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height, weight));
        view.setTextSize(textSize);
    }
    public static void setupField(int width, int height, float weight, TextView view, float textSize) { applyWeightedLayout(width, height, weight, view, textSize); }
    public static void styleEditText(int width, int height, float weight, TextView view, float textSize) { applyWeightedLayout(width, height, weight, view, textSize); }

    /** Colours a text view from the theme key, then finds the next view of the row. */
    public static View tintAndFind(String colorKey, TextView view, View parent, int id) {
        view.setTextColor(ThemeColors.getColor(colorKey));
        return parent.findViewById(id);
    }
    public static View tintAndFindView(String colorKey, TextView view, View parent, int id) { return tintAndFind(colorKey, view, parent, id); }
    public static View styleAndFind(String colorKey, TextView view, View parent, int id) { return tintAndFind(colorKey, view, parent, id); }
    public static View findStyledView(String colorKey, TextView view, View parent, int id) { return tintAndFind(colorKey, view, parent, id); }

    /** Gives a view the theme's background colour, then finds the next view of the screen. */
    public static View applyBackgroundAndFind(String colorKey, View view, View parent, int id) {
        view.setBackgroundColor(ThemeColors.getColor(colorKey));
        return parent.findViewById(id);
    }

    /** builder + the picker's selected country code ("+" then "91" gives "+91"). */
    public static String appendCountryCode(com.hbb20.CountryCodePicker picker, StringBuilder builder) {
        return builder.append(picker.getSelectedCountryCode()).toString();
    }

    /** Inflates a row layout for a list. */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /** True when the field holds no text but blanks. */
    public static boolean isEmpty(TextView field) { return field.getText().toString().trim().isEmpty(); }
    public static boolean isBlank(TextView field) { return isEmpty(field); }
    public static boolean isEmptyField(TextView field) { return isEmpty(field); }
    public static boolean isInvalidField(TextView field) { return isEmpty(field); }
}
