package app.view

import android.graphics.Typeface
import java.io.IOException

/**
 * The members that the shrunk build had merged into TypefaceCompatBase from other classes: no
 * subclass implements them and nothing calls them, and some name shrunk library types (S2, Ma, z6),
 * so they are kept here, apart from the decoder base.
 */
abstract class TypefaceCompatMembers {
    abstract fun setTableData(index: Int, length: Int, data: ByteArray)

    abstract fun setFontWeight(weight: Int)

    abstract fun applyTypeface(typeface: Typeface, italic: Boolean)

    abstract val isLoaded: Boolean

    abstract fun clearEntries()

    abstract val signature: String

    @Throws(IOException::class)
    abstract fun readMetadata(buffer: S2.i_2, params: Map<*, *>): Ma.a_2?

    companion object {
        /**
         * Volatile so a value written on one thread is seen by readers on others.
         */
        @JvmField
        @Volatile
        var sharedInstance: z6.a_2.a? = null
    }
}
