package viewmodel

class ViewModelCloseables {

    @JvmField
    val closeLock = H0.b_2(1)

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
                    a0.d_2.l(closeable)
                } catch (e: Exception) {
                    throw RuntimeException(e)
                }
            }
        }
    }
}
