package app.view

import H0.m_2
import android.graphics.Typeface
import java.io.IOException
import java.nio.ByteBuffer

abstract class TypefaceCompatBase {
    constructor()

    constructor(variant: Int)

    abstract fun createFromBuffer(context: k1.a_2, buffer: ByteBuffer): E0.u_2?

    abstract fun setTableData(index: Int, length: Int, data: ByteArray)

    abstract fun setFontWeight(weight: Int)

    abstract fun applyTypeface(typeface: Typeface, italic: Boolean)

    abstract val isLoaded: Boolean

    abstract fun clearEntries()

    abstract val signature: String

    @Throws(IOException::class)
    abstract fun readMetadata(buffer: S2.i_2, params: Map<*, *>): Ma.a_2?

    open fun loadFromSource(context: k1.a_2): E0.u_2? {
        val buf = context.d

        // Requires a buffer at position 0 that is backed by an array with zero offset before
        // createFromBuffer receives it.
        m_2.c(buf.position() == 0 && buf.hasArray() && buf.arrayOffset() == 0)

        return createFromBuffer(context, buf)
    }

    companion object {
        /**
         * Volatile so a value written on one thread is seen by readers on others.
         */
        @JvmField
        @Volatile
        var sharedInstance: z6.a_2.a? = null
    }
}
