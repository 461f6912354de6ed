/*
 * Wraps the package's default SharedPreferences file with typed getters and setters.
 */
package prefs

import android.content.Context

/** The app's default preferences, for the settings a screen keeps between launches. */
class AppPreferences(context: Context) {
    /**
     * packageName + "_preferences" is the file name PreferenceManager uses for default
     * preferences, so both read the same values.
     */
    private val prefs = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    /**
     * apply() writes asynchronously; the new value is visible in memory at once.
     */
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getString(key: String, defaultValue: String): String = prefs.getString(key, defaultValue) ?: defaultValue

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()
}
