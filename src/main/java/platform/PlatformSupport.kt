package platform

/**
 * Platform-specific helpers. The base adds a suppressed exception through Throwable.addSuppressed
 * when the runtime has it, and does nothing otherwise.
 */
open class PlatformSupport {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        try {
            Throwable::class.java.getMethod("addSuppressed", Throwable::class.java)
                .invoke(cause, exception)
        } catch (e: ReflectiveOperationException) {
            // Runtimes without addSuppressed keep only the cause.
        }
    }
}
