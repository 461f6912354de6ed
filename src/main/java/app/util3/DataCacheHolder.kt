package app.util3

import android.content.Context

/** The app's data cache (the files under the cache folder), cleared when a session ends. */
class DataCacheHolder {

    fun clearCache(context: Context) {
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    companion object {
        @JvmField var instance: DataCacheHolder? = null
    }
}
