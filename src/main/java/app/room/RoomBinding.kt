package app.room

import android.view.View

/** Views of a document row: the root, its title, the card that takes clicks and its icon; kind names the row layout. */
class RoomBinding(
    @JvmField val root: View,
    @JvmField val title: View,
    @JvmField val card: View,
    @JvmField val icon: View,
    @JvmField val kind: Int
)
