package app.util3

/** Small helper exposing the `force_location_on_startup` preference from [AppSession]. */
object StartupLocationFlag {
    val isForceLocationOnStartup: Boolean
        get() {
            // A missing setting defaults to "No", so the flag is true only for "Yes", ignoring
            // case.
            val value = AppSession.getInstance().settings["force_location_on_startup"] ?: "No"
            return value.equals("Yes", ignoreCase = true)
        }
}
