package app.exceptions

import platform.PlatformSupport

/**
 * A [PlatformSupport] implementation that attaches suppressed exceptions with
 * [Throwable.addSuppressed] unless the SDK version is known to be below 19.
 *
 * On older versions it delegates to the base implementation.
 */
open class ThrowableSuppressor : PlatformSupport() {

    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Only a known SDK below 19 takes the base path; an unknown version (null) uses
        // Throwable.addSuppressed directly.
        if (SdkVersion.sdkInt != null && SdkVersion.sdkInt!! < 19) {
            super.addSuppressed(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }

    object SdkVersion {
        // Read by reflection so this also works where android.os.Build is not available
        val sdkInt: Int? = run {
            val version = try {
                Class.forName("android.os.Build\$VERSION")
                        .getField("SDK_INT")
                        .get(null) as? Int
            } catch (e: Throwable) {
                // Any failure, including a missing class outside Android, yields null.
                null
            }
            // A zero or negative SDK_INT is treated as unknown.
            version?.takeIf { it > 0 }
        }
    }
}
