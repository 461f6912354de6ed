/*
 * Wraps one private SharedPreferences file for subclasses: the file, a single shared editor and a
 * Gson instance are each created on first use, and every write helper stages its change on that
 * editor and then calls apply.
 */
package app.base

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcelable

import com.google.gson.Gson

abstract class PrefsStore(context: Context, prefName: String?) {

    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    }

    val editor: SharedPreferences.Editor by lazy {
        prefs.edit()
    }

    val gson: Gson by lazy {
        Gson()
    }

    fun clearAll(){
        editor.clear()
        editor.apply()
    }

    fun putString(key: String?, value: String) {
        editor.putString(key, value)
        editor.apply()
    }

    fun getString(key: String?, default: String): String {
        return prefs.getString(key, default) ?: default
    }

    fun putBoolean(key: String?, value: Boolean) {
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }

    fun savePushData(data: Any?) {
        // Gson writes a null argument as the text null, so the key is set rather than removed.
        putString("push_data", gson.toJson(data))
    }

}
