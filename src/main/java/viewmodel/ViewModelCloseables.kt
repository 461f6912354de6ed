/*
 * Shared state for closing resources. closeLock guards the collections, closed is volatile for
 * unlocked reads, and both collections keep insertion order. closeQuietly ignores null and wraps
 * any Exception from close in a RuntimeException.
 */
package viewmodel

class ViewModelCloseables {

    @JvmField
    val closeLock = Any()

    @Volatile
    @JvmField
    var closed = false

    @JvmField
    val keyedCloseables: LinkedHashMap<String, AutoCloseable> = LinkedHashMap()

    @JvmField
    val closeables: LinkedHashSet<AutoCloseable> = LinkedHashSet()

    companion object {
        @JvmStatic
        fun closeQuietly(closeable: AutoCloseable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: Exception) {
                    throw RuntimeException(e)
                }
            }
        }
    }
}
