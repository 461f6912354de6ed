package app.window

import androidx.core.util.Consumer as ValueConsumer

/**
 * Each added listener receives a MultiWindowModeChangedInfo carrying the new multi-window state.
 */
interface MultiWindowModeProvider {

    /**
     * Add a listener that will be called when the [Activity] changes to/from multi-window mode.
     */
    fun addOnMultiWindowModeChangedListener(
        listener: ValueConsumer<MultiWindowModeChangedInfo>
    )

    /**
     * Remove a listener that was previously added via [addOnMultiWindowModeChangedListener].
     */
    fun removeOnMultiWindowModeChangedListener(
        listener: ValueConsumer<MultiWindowModeChangedInfo>
    )
}
