/*
 * Holds a shared reflected-method cache that starts null, plus an emptyCache instance whose three
 * methods are all null.
 */
package app.coroutines

import java.lang.reflect.Method

internal object MethodCacheHolder {
    internal class MethodCache(
        @JvmField val getMethod: Method?,
        @JvmField val setMethod: Method?,
        @JvmField val resumeMethod: Method?
    ) {

    }

    @JvmField
    val emptyCache = MethodCache(null, null, null)

    @JvmField
    var cache: MethodCache? = null
}
