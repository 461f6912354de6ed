package app.window

/**
 * Information about an [Activity]'s change of its in-multi-window-mode state.
 */
class MultiWindowModeChangedInfo(
    val inMultiWindowMode: Boolean
)
