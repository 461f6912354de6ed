package params;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;

import app.config2.ThemeConfig;
import prefs.PreferenceStore;
import urls.UrlBuilder;

/**
 * Request parameters and form keys: the signed-in user and company every request carries, a
 * form field's text under its key, the keys form views are kept under, and the small string and
 * image-option helpers the same screens use.
 */
public final class ParamsBuilder {
    private ParamsBuilder() {}

    /** Puts the signed-in user's id (session value settingKey) and the company code. */
    public static void putUserParams(Object session, String settingKey, HashMap params, String userKey, String companyKey) {
        params.put(userKey, PreferenceStore.PreferenceReader.getString(PreferenceStore.SessionPrefs, settingKey));
        params.put(companyKey, ThemeConfig.getBrandToken());
    }
    public static void initMap(Object session, String settingKey, HashMap params, String userKey, String companyKey) { putUserParams(session, settingKey, params, userKey, companyKey); }
    public static void addParams(Object session, String settingKey, HashMap params, String userKey, String companyKey) { putUserParams(session, settingKey, params, userKey, companyKey); }
    public static void putUserAndCompany(Object session, String settingKey, HashMap params, String userKey, String companyKey) { putUserParams(session, settingKey, params, userKey, companyKey); }
    public static void putSessionParams(Object session, String settingKey, HashMap params, String userKey, String companyKey) { putUserParams(session, settingKey, params, userKey, companyKey); }
    public static void putFromSession(Object session, String settingKey, HashMap params, String userKey, String companyKey) { putUserParams(session, settingKey, params, userKey, companyKey); }
    public static void addUserIdentity(Object session, String settingKey, HashMap params, String userKey, String companyKey) { putUserParams(session, settingKey, params, userKey, companyKey); }

    /** Puts a form field's text under its key. */
    public static void putText(TextView field, HashMap params, String key) {
        params.put(key, field.getText().toString());
    }
    public static void putField(TextView field, HashMap params, String key) { putText(field, params, key); }
    public static void putFieldValue(TextView field, HashMap params, String key) { putText(field, params, key); }

    /** Two parameters as a map. */
    public static HashMap<String, String> putFormatted(String key1, String value1, String key2, String value2) {
        return UrlBuilder.mapOf(key1, value1, key2, value2);
    }

    /** The key a form keeps a field's view tag under: its kind and its index, e.g. "Textfield3". */
    public static String buildKey(int index, String kind) { return kind + index; }
    public static String tagKey(int index, String kind) { return buildKey(index, kind); }
    public static String indexedKey(int index, String kind) { return buildKey(index, kind); }

    /** prefix + value, e.g. a day padded to "05". */
    public static String concat(int value, String prefix) { return prefix + value; }
    public static String pad(int value, String prefix) { return concat(value, prefix); }
    public static String join(int value, String prefix) { return concat(value, prefix); }

    /** Tags a field's view with builder + key + index + suffix. */
    public static void setFieldTag(StringBuilder builder, String key, int index, String suffix, View view) {
        UrlBuilder.tagView(builder, key, index, suffix, view);
    }
    public static void applyTag(StringBuilder builder, String key, int index, String suffix, View view) { setFieldTag(builder, key, index, suffix, view); }
    public static void tagEditText(StringBuilder builder, String key, int index, String suffix, View view) { setFieldTag(builder, key, index, suffix, view); }
    public static void setFieldKey(StringBuilder builder, String key, int index, String suffix, View view) { setFieldTag(builder, key, index, suffix, view); }
    public static void setIndexedTag(StringBuilder builder, String key, int index, String suffix, View view) { setFieldTag(builder, key, index, suffix, view); }
    public static void buildTag(StringBuilder builder, String key, int index, String suffix, View view) { setFieldTag(builder, key, index, suffix, view); }

    /** The message followed by a string resource. */
    public static String appendResource(Context context, int resId, StringBuilder message) {
        return message.append(context.getString(resId)).toString();
    }
    public static String appendString(Context context, int resId, StringBuilder message) { return appendResource(context, resId, message); }

    public static FragmentTransaction beginTransaction(FragmentManager manager, Object owner) {
        return manager.beginTransaction();
    }

    /** Image-load options showing the drawable while the image loads. */
    public static Object placeholder(int drawable) { return new RequestOptions().placeholder(drawable); }
    public static Object placeholderOf(int drawable) { return placeholder(drawable); }
    public static Object placeholderOptions(int drawable) { return placeholder(drawable); }
    public static Object getOptions(int drawable) { return placeholder(drawable); }
    public static Object param(int drawable) { return placeholder(drawable); }
    public static Object build(int drawable) { return placeholder(drawable); }
}
